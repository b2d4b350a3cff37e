package com.nordelia.pitch;

// Buffered series whose bins are sized from the step and the lowest pitch
public abstract class ScaleBase extends BufferedSeries {
	// Actual number of bins per chosen frequency range
	protected int binCount = 0;
	
	// Number of bins actually used, reduced by the offset
	protected int maxBin = 0;
		
	// Scale factor used to size the bins
	private static double baseScale = 4;
	
	public static double getBaseScale() {
		return baseScale;
	}
	
	public static boolean setBaseScale(double value) {
		if (value < 1 || value > 1000)
			return false;
		
		baseScale = value;
		return true;
	}
	
	// The amount to shift the scale by; default is just half a bin
	private static double offset = 0.5;
	
	public static double getOffset() {
		return offset;
	}
	
	public static boolean setOffset(double newOffset) {
		// Offset stays in [0, 1) so 1 - offset keeps maxBin non-negative.
		if (newOffset < 0 || newOffset >= 1)
			return false;
		
		offset = newOffset;
		return true;
	}
	
	// Updates bin number and step to optimize the indexing of the range
	protected final void updateBins(double logStep) {
		double range = baseScale / Pitch.midiToFreq(PitchSettings.getLowMidiNote()) / logStep;
		// Doubles from 1 until it covers range, giving the smallest power of 2 not below it; range
		// 100 gives 128.
		binCount = 1;
		while (range > 1) {
			range /= 2;
			binCount <<= 1;
		}
		
		// Drops the offset share of bins: 128 bins with offset 0.5 keep 64, and the step spans
		// those 64.
		maxBin = (int)(binCount * (1 - offset));
		setStep(logStep * maxBin);
	}
	
	public int getBinCount() {
		return binCount;
	}
	
	@Override
	public final long valueToIndex(double freq) {
		return (long) (freq / step - offset);
	}
	
	public abstract double computeSample(long index);
}
