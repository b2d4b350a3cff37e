/*
 * Caches value ranges of a series, either min and max or plus and minus RMS, in a fixed-size
 * direct-mapped table. Key k lives in slot k % size, and a new entry replaces whatever shared its
 * slot. On a miss, get loads the range at once through RangeLoader. TickSeries sources are the
 * exception: their load is posted to the GUI queue and reported to the panel later. RangeLoader
 * writes the slots and uses the scratch buffer kept here.
 */
package com.nordelia.tony;

import java.util.Arrays;

import com.nordelia.pitch.ProcessQueue;
import com.nordelia.pitch.Series;
import com.nordelia.pitch.TickSeries;
import com.nordelia.pitch.ValueRange;

public final class RangeCache
{
	Series source = null;
	int size = 0;
    private double threshold = 0.0;
    RangeEntry slots[] = null;
    boolean rms = false;
    double cachedPercentile = -1.0;
    
	public RangeCache(int size, Series source, double threshold, boolean rms)
	{
		this.size = size;
		this.source = source;
		this.threshold  = threshold;
		this.rms = rms;
		slots = new RangeEntry[size];
	}
	
	public final int getSize()
	{
		return size;
	}
    	
	public final double getThreshold()
	{
		return threshold;
	}

	public final ValueRange get(long key, double begin, double end, GraphPanel listener)
	{
		// Example: with size 64, key 130 maps to slot 2, and an entry stored there for key 66
		// counts as a miss.
		int index = (int) (key % size);
		RangeEntry entry = slots[index];
		if (entry != null && entry.key == key) return entry.range;
		// Requests lying entirely outside the series return null without loading.
		if (begin >= source.getEnd() || end <= source.getStart()) return null;
		RangeLoader loader = new RangeLoader(this, key, listener, begin, end);
		if (source instanceof TickSeries) {
			ProcessQueue.postGui(loader);
			// Null here means pending: the loader's run later fills the slot and calls
			// listener.setRange.
			return null;
		}
		entry = loader.load(index);
		if (entry == null) return null;
		return entry.range;
	}

	/**
	 * Scratch buffer shared by all loads; RangeLoader grows it when a request needs more samples.
	 */
	int capacity = 1024;
	double scratch[] = new double[capacity];
	
	/**
	 * Clears the slots for keys start through end inclusive; a span longer than size wraps and
	 * clears every slot. The percentile is reset because extents change.
	 */
	public final void invalidateRange(long start, long end)
	{
		for (long p = start; p <= end; p++) {
			int index = (int) (p % size);
			slots[index] = null;
		}
		cachedPercentile = -1.0;
	}
	
	/**
	 * Returns the 90th-percentile extent of the cached ranges and recomputes it only after a
	 * change: with 10 entries the sorted index is 10*9/10 = 9, the largest. An empty cache returns
	 * 0.0 without caching it.
	 */
	public final double getPercentile()
	{
		if (cachedPercentile >= 0.0) return cachedPercentile;
		int count = 0;
		for (int i = 0; i < size; i++) {
			if (slots[i] != null) count++;
		}
		if (count == 0) return 0.0;
		double sizes[] = new double[count];
		int pos = 0;
		for (int i = 0; i < size; i++) {
			RangeEntry entry = slots[i];
			if (slots[i] != null && pos < count)
				sizes[pos++] = entry.range.getExtent();
		}
		Arrays.sort(sizes);
		cachedPercentile = sizes[(pos * 9) / 10];
		return cachedPercentile;
	}
}
