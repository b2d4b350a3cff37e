package com.nordelia.pitch;

import java.util.Arrays;

// State of spectral analysis at some point in time
public final class Spectrum extends SampledSeries {
	// Floor level in dB
	private double floorDb = PitchSettings.getFloorDb();
	
	// Size of FFT data window
	private int binCount = 0;
	
	// Sample rate this is computed for
	private double rate;
	
	private long frameId = 0;
	
	public Spectrum(int size, double rate) {
		binCount = size;
		this.rate = rate;
		
		configure(1 / (rate * size), 0);
		setRange(floorDb, 0);
		// Matches the FFT output of size samples: 1024 gives 513 bins.
		allocate(size / 2 + 1);
	}
	
	public Spectrum(Spectrum source) {
		super(source);
		
		binCount = source.binCount;
		rate = source.rate;
		
		setRange(floorDb, 0);
	}
	
	// Chooses if needs to reallocate based on currently owned size & rate
	public static Spectrum obtain(ScaleBase scale, Series xAxis, Spectrum currentSpec) {
		// Reuses the current spectrum only when bin count and rate match exactly.
		if (currentSpec == null || currentSpec.binCount != scale.getBinCount() || currentSpec.rate != xAxis.getStep())
			return new Spectrum(scale.getBinCount(), xAxis.getStep());
		
		return currentSpec;
	}
	
	public final void compute(double[] samples, double scale, boolean reverse, long frameId) {	
		this.frameId = frameId;
		
		double[] y = getSamples();
		Fft.transform(samples.length, samples, y);
		
		// Scale back to actual dimensions and floor
		// dB = 20 * log10(magnitude / raw)
		double raw = scale * samples.length;
		for (int i = 0; i < y.length; ++i) {
			// Zero magnitude would hit log10 of 0 and goes to the floor; raw / 10 gives -20 dB,
			// and lower values clamp to floorDb.
			if (y[i] <= 0)
				y[i] = floorDb;
			else
				y[i] = Math.max(Math.log10(y[i] / raw) * 20, floorDb);
		}
		
		setRange(floorDb, 0);
	}
	
	public final void reset() {
		Arrays.fill(getSamples(), floorDb);
	}
	
	public final long getFrameId() {
		return frameId;
	}
	
	public final void invalidate() {
		frameId = -1;
	}
}
