package com.nordelia.tony;

import com.nordelia.pitch.ProcessQueue;

final class ShowVolumeTask implements Runnable
{
  /** time to show the volume at */
  private double  position = 0;

  /** owner to query samples from */
  private AudioDocument owner;


  public ShowVolumeTask(AudioDocument audio, double position)
  {
    super();
    owner = audio;
    this.position = position;
  }

  /**
   * Show the peak level around the position.
   */
  @Override
  public final void run()
  {
    AudioSampleSource resampled = owner.audio;
    double windowSize   = AudioEngine.getUpdateInterval();

    // cancel pending updates
    ProcessQueue.drainGui();

    // center a window of the update interval on the position, kept inside the audio
    double frameSlop   = (windowSize / 2);
    // The centre is clamped so the window stays inside the audio, e.g. audio 0 to 10 with interval
    // 0.2 moves 9.95 to 9.9.
    double minTime     = resampled.getStart() + frameSlop;
    double maxTime     = resampled.getEnd() - frameSlop;
    // If the audio is shorter than the interval, minTime exceeds maxTime and the centre becomes
    // minTime; the index bounds below still clip to the audio.
    double startTime   = Math.max(minTime, Math.min(maxTime, position));

    // compute the peak signal level
    long startIndex = resampled.valueToIndex(Math.max(resampled.getStart(), startTime - frameSlop));
    long endIndex   = resampled.valueToIndex(Math.min(resampled.getEnd(), startTime + frameSlop));
    // The window spans about one update interval, and the index difference is cast to int.
    int  sampleSize = (int)(endIndex - startIndex);
    double peak = resampled.getPeak(startIndex, sampleSize);

    // update the display
    GUIFrame.setLevel(peak);
  }

  /**
   * Return a descriptive name.
   */
  @Override
  public final String  toString()
  {
    return "ShowVolume";
  }
}
