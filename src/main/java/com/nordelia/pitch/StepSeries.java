package com.nordelia.pitch;

// Abstract series with sample step
public abstract class StepSeries extends Range {
	/**
	 * Zero until a subclass sets it; divisions by step assume it has been set.
	 */
	protected double step = 0;
	
	public final double getStep() {
		return step;
	}
}
