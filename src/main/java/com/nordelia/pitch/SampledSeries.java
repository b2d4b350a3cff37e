/*
 * Series backed by a fixed array in which sample i sits at position offset + i·step, with
 * positions mapped back to indices by rounding, ceiling or flooring. Subclasses call configure and
 * allocate to set up the grid, and the copy constructor copies the array so the new series is
 * independent.
 */
package com.nordelia.pitch;

import java.util.Arrays;

public class SampledSeries extends StepSeries implements Series {
	private double[] samples = null;
	
	private double offset = 0;
	
	public SampledSeries() {
	}
	
	public SampledSeries(SampledSeries series) {
		step = series.step;
		offset = series.offset;
		samples = Arrays.copyOf(series.samples, series.samples.length);
	}
	
	public final double indexToValue(int index) {
		return index * step + offset;
	}
	
	@Override
	public final double indexToValue(double index) {
		return index * step + offset;
	}
	
	public final int roundToIndex(double value) {
		// Rounds half up for positions at or above offset; for example, step 0.25 and offset 36
		// map 36.6 to index 2.
		return (int)((value - offset) / step + 0.5);
	}
	
	@Override
	public final double getStart() {
		return offset;
	}
	
	@Override
	public final double getEnd() {
		return offset + samples.length * step;
	}
	
	protected final void configure(double step, double offset) {
		this.step = step;
		this.offset = offset;
	}
	
	protected final double[] allocate(int n) {
		samples = new double[n];
		return samples;
	}
	
	public final double[] getSamples() {
		return samples;
	}
	
	public final int getSampleCount() {
		return samples.length;
	}
	
	@Override
	public final double indexToValue(long index) {
		return indexToValue((int) index);
	}
	
	@Override
	public final long valueToIndex(double value) {
		return roundToIndex(value);
	}
	
	@Override
	public final long ceilIndex(double value) {
		// The 1e-05 tolerance keeps a position that is only a rounding error past a grid point on
		// that point.
		return (int) Math.ceil((value - offset) / step - 1e-05);
	}
	
	@Override
	public final long floorIndex(double value) {
		return (int) Math.floor((value - offset) / step + 1e-05);
	}
	
	@Override
	public final long getFirstIndex() {
		return 0;
	}
	
	@Override
	public final long getEndIndex() {
		return samples.length;
	}
	
	@Override
	public final double getSample(long index) {
		return samples[(int) index];
	}
	
	@Override
	public final int copySamples(double[] y, long start, int n) {
		// Clamps n to the samples left after start, then throws when start is negative or y is
		// shorter than the clamped count.
		n = Math.min(n, samples.length - (int) start);
		int first = (int) start;
		if (first < 0 || first + n > samples.length || n > y.length)
			throw new RuntimeException("GetYs: index out of bounds");
		
		System.arraycopy(samples, first, y, 0, n);
		return n;
	}
}
