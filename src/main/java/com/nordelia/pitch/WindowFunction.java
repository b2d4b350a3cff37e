/*
 * Applies a Hamming-shaped taper, 0.54 − 0.46·cos(2πi/(N−1)), to a sample array in place, divided
 * by the first normalizing divisor.
 */
package com.nordelia.pitch;

public final class WindowFunction extends Options {
	private static String[] names = { "Hamming", "Hanning", "Triangular", "Rectangular" };
	
	@Override
	public final String toString() {
		return names[0];
	}
	
	// Divisors used to normalize the window
	private double[] coefficients = { 1, 0.5, 0.5, 0.54 };

	public final void apply(double[] data) {
		int N = data.length;
		
		// Both end samples get 0.08 and the middle gets 1 before division.
		double div = 2 * Math.PI / (N - 1);
		for (int i = 0; i < N; ++i) {
			double x = i * div;
			double value = 0.54 - 0.46 * Math.cos(x);
			data[i] *= value / coefficients[0];
		}
	}
}
