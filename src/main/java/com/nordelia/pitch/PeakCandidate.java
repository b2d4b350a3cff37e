package com.nordelia.pitch;

/**
 * The largest spectrum value found in a band: where it lies and how far above the floor it is.
 */
public final class PeakCandidate {
	private final double frequency;
	private final double strength;

	public PeakCandidate(double frequency, double strength) {
		this.frequency = frequency;
		this.strength = strength;
	}

	public double getFrequency() {
		return frequency;
	}

	public double getStrength() {
		return strength;
	}
}
