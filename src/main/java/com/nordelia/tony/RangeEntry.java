/*
 * Pairs a cache key with its range so a slot hit can be confirmed against the requested key; the
 * owner argument is not kept.
 */
package com.nordelia.tony;

import com.nordelia.pitch.ValueRange;

final class RangeEntry
{
    long key;
    ValueRange range;
    
    public RangeEntry(RangeCache owner, long key, ValueRange range)
    {
    	this.key = key;
    	this.range = range;
    }
}
