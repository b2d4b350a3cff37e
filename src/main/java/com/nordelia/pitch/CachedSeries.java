/*
 * Buffered scale whose samples are filled lazily: a stored 0 means not yet computed, so
 * computeSample asks the source track for that index and then reads the buffer again.
 */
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
	public final double computeSample(long index) {
		if (index < startIndex || index >= endIndex)
			return -1;
		
		double sample = getSample(index);
		if (sample == 0.) {
			source.computeSample(index);
			sample = getSample(index);
		}
		
		return sample;
	}
	
	/**
	 * Writing 0 to every in-window index marks each one as uncomputed for computeSample.
	 */
	public final void prefetch() {
		for (long index = startIndex; index < endIndex; ++index)
			setSample(index, 0);
	}

}
