package com.nordelia.tony;

import com.nordelia.pitch.BackgroundTask;

/**
 * Background task computing the pitch of every frame.
 */
final class MeasureTask extends BackgroundTask
{
  /** task owner to get sample data from */
  private AudioDocument owner;
  /**
   * Kept as a field so getProgress can report the loop index.
   */
  private int position = 0;


  /**
   * The cancellable argument is not read; the task is always created cancellable.
   */
  MeasureTask(AudioDocument owner, String title, String description, boolean cancellable)
  {
    super(title, description, true);
    this.owner = owner;
  }

  /**
   * Compute the pitches.
   */
  @Override
  public final void run()
  {
    // size of a FFT window
    int fftSize = owner.pitchTrack.getBinCount();

    int hopSize = owner.pitchTrack.getHopSize();
    double[] buffer = new double[fftSize];
    for (position=0; position<owner.pitchTrack.getCount(); position++) {
      // Interruption returns without setDone, so the task is never marked done.
      if (Thread.interrupted()) {
        return;
      }

      owner.audio.copySamples(buffer, hopSize, fftSize);
      owner.pitchTrack.computePitch(position);
    }

    setDone(true);
  }

  /**
   * Return the fraction of progress completed.
   */
  @Override
  public final double getProgress()
  {
    // E.g. 250 of 1000 frames gives 0.25; a track with no frames gives 0/0, which is NaN.
    return (double) position / owner.pitchTrack.getCount();
  }

  @Override
  public final String toString()
  {
    return "Measure";
  }
}
