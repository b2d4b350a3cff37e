/*
 * Running totals for one PitchTracker clarity computation; reset restores every starting value so
 * each call reuses the same instance.
 */
package com.nordelia.pitch;

final class Accumulator {

  double weightSum=0.0;

  double weightedSum=0.0;

  double total=0.0;

  double reference=0.0;

  double maxWeight=Double.NEGATIVE_INFINITY;

  public final void reset() {
    this.reference=0.0;
    this.total=0.0;
    this.weightedSum=0.0;
    this.weightSum=0.0;
    this.maxWeight=Double.NEGATIVE_INFINITY;
  }

} // Accumulator
