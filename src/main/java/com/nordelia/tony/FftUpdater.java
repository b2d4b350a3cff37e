/*
 * Runnable posted by AudioDocument.refresh that recomputes the FFT workspace at the timeline's
 * maximum value.
 */
package com.nordelia.tony;

import com.nordelia.pitch.Spectrum;

/**
 * update FFT in a background thread.
 */
final class FftUpdater implements Runnable
{
  private Spectrum fftState;
  private AudioDocument owner;

  FftUpdater(AudioDocument owner)
  {
    this.owner = owner;
    fftState = null;
  }

  @Override
  public final void run()
  {
    double center = owner.getTimeline().getMax();
    // The previous spectrum is passed back in and replaced by the returned one, so each run hands
    // its result to the next.
    fftState = owner.pitchTrack.workspaceAt(center, fftState);
  }

  @Override
  public final String toString()
  {
    return "showFFT";
  }
}
