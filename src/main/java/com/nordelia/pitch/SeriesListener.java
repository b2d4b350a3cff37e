/*
 * Callback for a new value range, spectrum or histogram from the analysis.
 */
package com.nordelia.pitch;

public interface SeriesListener {
	void onRange(double min, double max);

	void onSpectrum(Spectrum spectrum);
	
	void onHistogram(Histogram histogram);
}
