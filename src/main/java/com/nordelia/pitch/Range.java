/*
 * Base for series that have a value range min..max, separate from the start and end positions that
 * subclasses report; getRange is max − min, and a series is eager unless isLazy is overridden.
 */
package com.nordelia.pitch;

public abstract class Range {
	// Bounds of the value range
	protected double min = 0;
	protected double max = 0;

	public abstract double getStart();
	public abstract double getEnd();

	protected final void setRange(double min, double max) {
		this.min = min;
		this.max = max;
	}
	
	public double getMin() {
		return min;
	}
	
	public double getMax() {
		return max;
	}
	
	public double getRange() {
		return max - min;
	}
	
	public boolean isLazy() {
		return false;
	}
}
