/*
 * Computes one RangeCache entry for the value interval low to high and stores it in that key's
 * slot. load converts the interval to sample indices clipped to the series and gathers samples
 * into the cache's scratch buffer. It then reduces them to min and max, or to plus and minus RMS.
 * run is the deferred form posted to the queue: it skips work if the slot already holds the key
 * and tells the listener once the range is loaded.
 */
package com.nordelia.tony;

import com.nordelia.pitch.ScaleBase;
import com.nordelia.pitch.ValueRange;

final class RangeLoader implements Runnable
{
	private GraphPanel listener;
	private double low, high;
	private long key;
    private RangeCache cache;
  
    public RangeLoader(RangeCache owner, long key, GraphPanel listener, double low, double high)
    {
    	cache = owner;
    	this.key = key;
    	this.listener = listener;
    	this.low = low;
    	this.high = high;
    }
    
    public final void run()
    {
		int index = (int) (key % cache.size);
		RangeEntry entry = cache.slots[index];
		if (entry != null && entry.key == key) return;
		if (load(index) == null) return;
		if (listener != null) listener.setRange(low, high);
    }
    
    public final RangeEntry load(int index)
    {
    	long startIndex = Math.max(cache.source.valueToIndex(low), cache.source.getFirstIndex());
    	long endIndex = Math.min(cache.source.valueToIndex(high), cache.source.getEndIndex());
    	// An empty or inverted index span yields null and leaves the slot untouched.
    	if (endIndex <= startIndex) return null;
    	double d, min, max, sumSquares = 0;
    	min = Double.MAX_VALUE;
    	max = -Double.MAX_VALUE;
    	final int num = (int) (endIndex - startIndex);
    	// The shared buffer grows to fit and is never shrunk.
    	if (num > cache.capacity) {
    		cache.capacity = num;
    		cache.scratch = new double[cache.capacity];
    	}
		if (cache.source instanceof ScaleBase) {
			for (int i = 0; i < num; i++) {
				d = ((ScaleBase)cache.source).computeSample(startIndex + i);
				// Any computed sample of zero or below aborts the whole load with null.
				if (d <= 0.0) return null;
				cache.scratch[i] = d;
			}
		}
		else if (cache.source.copySamples(cache.scratch, startIndex, num) != num) return null;
		for (int i = 0; i < num; i++) {
			d = cache.scratch[i];
			if (cache.rms) sumSquares += (d * d);
			else {
				min = Math.min(d, min);
				max = Math.max(d, max);
			}
		}
		// RMS mode gives a symmetric range: samples 3 and -4 give sqrt((9+16)/2) ≈ 3.54, so the
		// range is -3.54 to 3.54.
		if (cache.rms) {
			max = Math.sqrt(sumSquares / num);
			min = -max;
		}
		ValueRange range = new ValueRange(min, max);
		RangeEntry entry = new RangeEntry(cache, key, range);
		cache.slots[index] = entry;
		// Resets the percentile so getPercentile takes the new extent into account.
		cache.cachedPercentile = -1.0;
		return entry;
    }
    
	public final String toString()
	{
		return String.format("Range %d %.3f to %.3f", key, low, high);
	}   
}
