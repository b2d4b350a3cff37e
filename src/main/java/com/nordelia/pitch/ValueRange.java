package com.nordelia.pitch;

/**
 * The lowest and highest value of a span of samples.
 */
public final class ValueRange {
	private final double min;
	private final double max;

	public ValueRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public double getExtent() {
		return max - min;
	}
}
