package com.nordelia.pitch;

/**
 * Maps between integer indices and values spaced getStep apart.
 */
public interface Series {
	// Whether samples are computed on demand
	boolean isLazy();
	
	// Difference of values at subsequent indices
	double getStep();
	
	double indexToValue(long index);
	
	double indexToValue(double index);
	
	// Index the specified position corresponds to
	long valueToIndex(double position);
	
	long ceilIndex(double position);
	
	long floorIndex(double position);
	
	// Where the series range starts
	double getStart();
	
	// Where the series range ends
	double getEnd();
	
	// Upper bound of the value range
	double getMax();
	
	long getFirstIndex();
	
	/**
	 * One past the last index; valid indices run from getFirstIndex up to but not including this.
	 */
	long getEndIndex();
	
	// Direct access to sample/tick data
	double getSample(long index);
	
	// Copy samples corresponding to indices [start, start + n) to the buffer
	int copySamples(double[] output, long start, int n);
}
