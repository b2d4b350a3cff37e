/*
 * Series whose window [startIndex, endIndex) is counted in ticks from zero, each tick worth step,
 * so value = index·step with no offset.
 */
package com.nordelia.pitch;

public abstract class TickSeries extends StepSeries implements IndexedSeries {
	protected long startIndex = 0;
	protected long endIndex = 0;
	
	public int getCount() {
		return (int) (endIndex - startIndex);
	}
	
	@Override
	public final double getStart() {
		return startIndex * step;
	}
	
	@Override
	public final double getEnd() {
		return endIndex * step;
	}
	
	protected final void setStep(double step) {
		this.step = step;
	}
	
	public final double indexToValue(long index) {
		return index * step;
	}
	
	public final double indexToValue(double index) {
		return index * step;
	}
	
	/**
	 * Rounds to the nearest tick; for example, step 0.01 maps 0.126 to 13.
	 */
	public long valueToIndex(double value) {
		return (long) (value / step + 0.5);
	}
	
	/**
	 * A tolerance of 1e-05 ticks absorbs floating error at exact tick values.
	 */
	public final long ceilIndex(double value) {
		return (long) Math.ceil(value / step - 1e-05);
	}
	
	public final long floorIndex(double value) {
		return (long) Math.floor(value / step + 1e-05);
	}
		
	public final long getFirstIndex() {
		return startIndex;
	}
	
	public final long getEndIndex() {
		return endIndex;
	}

}
