package com.nordelia.pitch;

// Caches samples that the source track computes on demand
public final class CachedSeries extends ScaleBase {
	private PitchTrack source = null;
	
	public CachedSeries(Series xAxis, PitchTrack source) {
		this.source = source;
		
		updateBins(xAxis.getStep());
		setRange(0, 1000);
	}
	
	@Override
	public final boolean isLazy() {
		return true;
	}
	
	@Override
	public final double computeSample(long freq) {
		if (freq < startIndex || freq >= endIndex)
			return -1;
		
		double previous = getSample(freq);
		// Zero marks a sample not yet computed, and the source is asked to fill it.
		if (previous == 0.) {
			source.computeSample(freq);
			previous = getSample(freq);
		}
		
		return previous;
	}
	
	/**
	 * Zeroing every slot marks the whole window as uncomputed.
	 */
	public final void prefetch() {
		for (long freq = startIndex; freq < endIndex; ++freq)
			setSample(freq, 0);
	}

}
