/*
 * Direct-mapped cache: index i uses slot i % size, which holds only its latest index.
 * SampledSeries values are read straight through; BufferedSeries values are computed on a miss and
 * cached; other series give null.
 */
package com.nordelia.tony;

import java.util.Arrays;

import com.nordelia.pitch.BufferedSeries;
import com.nordelia.pitch.ScaleBase;
import com.nordelia.pitch.Series;
import com.nordelia.pitch.SampledSeries;

public final class ValueCache {
	//maintains a cache of samples for implementations of
	//series that compute values on the fly

	private Series source = null;
	private int size = 0;
	private long[] keys = null;
	private Double[] values = null;

	/**
	 * size must be positive, since zero makes index % size throw.
	 */
	public ValueCache(int size, Series source) {
		this.size = size;
		this.source = source;
		keys = new long[size];
		Arrays.fill(keys, -1L);
		values = new Double[size];
	}

	public final int getSize() {return size;}

	public final Double getValue(long index) {
		if (index < source.getFirstIndex() || index >= source.getEndIndex()) return null;
		if (source instanceof SampledSeries)
			return source.getSample(index);
		// With size 8, indexes 3 and 11 share slot 3 and evict each other.
		int slot = (int) (index % size);
		if (keys[slot] == index && values[slot] != null) return values[slot];
		if (source instanceof BufferedSeries) {
			double value = source instanceof ScaleBase ? ((ScaleBase) source).computeSample(index) : source.getSample(index);
			// Zero results are never stored, so they are recomputed on every call.
			if (value != 0D) {
				keys[slot] = index;
				values[slot] = value;
				return values[slot];
				}
		}
		return null;
	}

	/**
	 * Resetting keys is enough because getValue checks the key before using a value.
	 */
	public final void invalidate(long start, long end) { //inclusive
		for (long i = start; i <= end; ++i) {
			int slot = (int) (i % size);
			keys[slot] = -1L;
		}
	}
}
