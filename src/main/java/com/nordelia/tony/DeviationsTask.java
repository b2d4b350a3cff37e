package com.nordelia.tony;

import com.nordelia.pitch.BackgroundTask;
import com.nordelia.core.TuningEngine;

/** Computes pitch deviation statistics over a time range. */
final class DeviationsTask extends BackgroundTask
{
  private AudioDocument  owner;
  private TuningEngine   tuning = null;
  private long           startSample = 0,
                         endSample   = 0,
                         currentSample  = 0;
  private double[]       results;
  private int            phase = 0;


  public DeviationsTask(AudioDocument owner, TuningEngine tuning,
    double start, double end, double[] results)
  {
    super("Calculating", "Calculating deviations", true);
    this.owner = owner;
    this.tuning = tuning;
    // Bounds are converted to track indices once, here; the end is exclusive in both passes.
    this.startSample = owner.pitchTrack.valueToIndex(start);
    this.endSample   = owner.pitchTrack.valueToIndex(end);
    this.results     = results;

    // initialize results
    results[3] = results[2] = results[1] = results[0] = 0;
  }

  /** compute the deviation statistics */
  @Override
  public final void run()
  {
    // pass 1: compute RMS throughout audio interval
    double rmsSum = 0;
    for (currentSample = startSample; currentSample < endSample; currentSample++) {
      double startValue = owner.pitchTrack.indexToValue(currentSample);
      double endValue   = owner.pitchTrack.indexToValue(currentSample + 1);
      double rms        = owner.audio.getRms(startValue, endValue - startValue);
      rmsSum += (rms * rms);

      // Interruption returns without setDone; results keep the zeros set in the constructor.
      if (Thread.interrupted()) {
        return;
      }
    }

    // threshold relative to the overall RMS
    double stdDev   = Math.sqrt(rmsSum / (endSample - startSample));
    // stdDev is the RMS of the per-frame RMS values, e.g. 0.3 and 0.4 give sqrt(0.25/2) ≈ 0.354.
    // An empty range gives NaN, so no frame passes the threshold.
    double rmsLimit = stdDev * Options.getVolumeThreshold();

    // pass 2: sum pitches of frames whose RMS reaches the threshold
    double deviationSum = 0, deviationSqSum = 0;
    int samples = 0;
    // Switches getProgress to the second, larger share of the bar.
    phase = 1;
    for (currentSample = startSample; currentSample < endSample; currentSample++) {
      double startValue = owner.pitchTrack.indexToValue(currentSample);
      double endValue   = owner.pitchTrack.indexToValue(currentSample + 1);
      double rms        = owner.audio.getRms(startValue, endValue - startValue);

      if (rms >= rmsLimit) {
        // use the pitch of frames loud enough
        double pitch = owner.pitchTrack.pitchAt(currentSample);
        // Frames with a pitch of 0 or less count as unpitched and are left out of every sum.
        if (pitch > 0) {
          samples++;

          // convert pitch and add to deviation sums
          double deviation = tuning.deviationOf(pitch);
          deviationSum += deviation;
          deviationSqSum += (deviation * deviation);
        }
      }

      if (Thread.interrupted()) {
        return;
      }
    }

    // compute and set results
    if (samples > 0) {
      // Mean, spread and coverage stay 0 when no frame qualifies; results[2] is set either way.
      results[0] = (deviationSum / samples);
      // The standard deviation of the converted pitches about their mean, e.g. 2 and 4 give 1. A
      // rounding error below zero counts as no spread.
      results[1] = Math.sqrt(Math.max(deviationSqSum / samples - results[0] * results[0], 0));
      // Fraction of frames in the range that were counted, e.g. 30 of 120 gives 0.25.
      results[3] = (((double)samples) / (endSample - startSample));
    }
    results[2] = stdDev;

    setDone(true);
  }

  /**
   * Reports fraction of completion progress.
   */
  @Override
  public final double getProgress()
  {
    // Pass one covers 0 to 0.1 and pass two covers 0.1 to 1.0, so halfway through pass two reports
    // 0.55.
    double value = ((double)currentSample-startSample) / ((double)endSample-startSample);
    if (phase == 0) {
      return value * 0.1;
    }
    else {
      return 0.1 + (value * 0.9);
    }
  }

  @Override
  public final String toString()
  {
    return "Deviations";
  }
}
