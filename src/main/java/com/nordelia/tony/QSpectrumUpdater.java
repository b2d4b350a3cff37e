/*
 * Runnable posted by AudioDocument.refresh that runs the pitch track's estimate over the document
 * audio at the timeline's maximum value.
 */
package com.nordelia.tony;

/**
 * update spectrum histogram in a background thread.
 */
final class QSpectrumUpdater implements Runnable
{
  private AudioDocument owner;

  QSpectrumUpdater(AudioDocument owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    double center = owner.getTimeline().getMax();

    owner.pitchTrack.estimateAtTime(owner.audio, center);
  }

  @Override
  public final String toString()
  {
    return "showQSpectrum";
  }
}
