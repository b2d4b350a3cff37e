/*
 * Computes the magnitude spectrum of a real signal by packing it into half as many complex values
 * (even samples as real parts, odd as imaginary), running an in-place radix-2 FFT, then splitting
 * the result into real-input bins 0 to size. One instance per power-of-2 size holds the
 * bit-reversal and twiddle tables; it is built once and kept in a static cache indexed by log2,
 * and lastSize skips the log2 search for a repeated size.
 */
package com.nordelia.pitch;

// Real-input FFT for power-of-2 sizes, producing magnitudes
public final class Fft {
	private static int lastSize = 0;
	private static int lastLog2 = 0;
	private static Fft[] cache = new Fft[20];

	public static void transform(int length, double[] realsIn, double[] magsOut) {
		// length reals become length/2 complex points; for example, 1024 samples give size 512,
		// log2 9 and 513 magnitudes.
		int size = length / 2;
		
		// Check if the size is a power of 2
		int remaining = size;
		int log2 = 0;
		
		if (remaining == lastSize)
			log2 = lastLog2;
		else {
			while (remaining > 0 && (remaining & 1) == 0) {
				remaining >>= 1;
				++log2;
			}
			
			if (remaining != 1)
				throw new RuntimeException("FFT size " + size + " is not a power of 2");
		
			// Need to grow cache
			if (cache.length <= log2) {
				Fft[] newCache = new Fft[log2 + 1];
				for (int i = 0; i < cache.length; ++i)
					newCache[i] = cache[i];
				
				cache = newCache;
			}
		
			if (cache[log2] == null)
				cache[log2] = new Fft(log2);
			
			lastSize = size;
			lastLog2 = log2;
		}
		
		if (realsIn.length < length)
			throw new RuntimeException("FFT input array is too short");
		
		if (magsOut.length < size + 1)
			throw new RuntimeException("FFT output array is too short");
	 	
		cache[log2].transformInto(realsIn, magsOut);
	}
	
	private int size;
	private int log2Size;
	private Complex[] buffer;
	private int[] bitReverse;
	private Complex[] twiddles;
	private Complex[] twiddlesInv;
	
	private Fft(int log2Size) {
		this.log2Size = log2Size;
		
		// Actual size
		this.size = 1;
		for (int i = 0; i < log2Size; ++i)
			this.size <<= 1;
		
		// Work buffer
		this.buffer = new Complex[size];
		for (int i = 0; i < size; ++i)
			buffer[i] = new Complex();
		
		bitReverse = new int[size];
		// Reverses the low log2Size bits of i; for size 4 the table is 0, 2, 1, 3.
		for (int i = 0; i < size; ++i) {
			int value = 0;
			int mask1 = this.size/2;
			int mask2 = 1;
			
			for (int j = 0; j < log2Size; ++j) {
				if ((i & mask1) != 0)
					value += mask2;
				
				mask2 <<= 1;
				mask1 >>= 1;
			}
			
			bitReverse[i] = value;
		}
		
		// Precompute complex exponentials
		twiddles = new Complex[size / 2];
		
		for (int i = 0; i < size / 2; ++i) {
			double angle = 2 * Math.PI * i / size;
			
			twiddles[i] = new Complex(Math.cos(angle), -Math.sin(angle));
		}
		
		twiddlesInv = new Complex[size];
		
		for (int i = 0; i < size; ++i) {
			// Entry k is -j·exp(-jπk/size), with j the imaginary unit; it is the factor that
			// separates the even and odd real halves of the packed transform.
			double angle = 2 * Math.PI * i / (2 * size);
			
			twiddlesInv[i] = new Complex(-Math.sin(angle), -Math.cos(angle));
		}
	}

	private Complex tmpProd = new Complex();
	private Complex tmpSum = new Complex();
	private Complex tmpDiff = new Complex();
	private Complex tmpConj = new Complex();
	private Complex tmpMag = new Complex();
	
	private void transformInto(double[] realIn, double[] magOut) {
		for (int i = 0; i < size; ++i)
			buffer[bitReverse[i]].set(realIn[2 * i], realIn[2 * i + 1]);
		
		int bSize = 1;
		int numB = size / 2;
		
		// Each stage doubles the butterfly span bSize and halves the twiddle stride numB; with
		// size 4, stage 0 uses only twiddle 0 and stage 1 uses twiddles 0 and 1.
		for (int i = 0; i < log2Size; ++i) {
			for (int j = 0; j < bSize; ++j) {
				Complex w = twiddles[j * numB];
				
				for (int k = 0; k < size; k += 2 * bSize) {
					Complex a = buffer[k + j];
					Complex b = buffer[k + j + bSize];
					
					// b receives a − w·b before a is updated, because both results need the old
					// value of a.
					Complex.multiply(w, b, tmpProd);
					Complex.subtract(a, tmpProd, b);
					Complex.add(a, tmpProd, a);
				}
			}
			
			bSize <<= 1;
			numB /= 2;
		}
		
		magOut[0] = buffer[0].magnitude();
		
		for (int i = 0; i < size; ++i) {
			if (i == 0) {
				Complex.conjugate(buffer[0], tmpConj);
			}
			else {
				Complex.conjugate(buffer[size - i], tmpConj);
			}
			
			// Real-input bin i is half of (Z[i] + conj Z[size−i]) plus the twiddlesInv factor
			// times their difference; bin 0 pairs Z[0] with its own conjugate.
			Complex.add(buffer[i], tmpConj, tmpSum);
			Complex.subtract(buffer[i], tmpConj, tmpDiff);
			Complex.multiply(twiddlesInv[i], tmpDiff, tmpDiff);
			Complex.add(tmpSum, tmpDiff, tmpMag);
			
			magOut[i] = 0.5 * tmpMag.magnitude();
		}
		
		// Nyquist bin
		magOut[size] = buffer[0].getRe() - buffer[0].getIm();
		
		if (magOut[size] < 0)
			magOut[size] = -magOut[size];
	}
}
