package com.nordelia.tony;

/**
 * One 64 KiB window of the cache file; findBlock sets start to a multiple of 65536.
 */
final class CacheBlock
{
public byte[] data = new byte[65536];

public int length = 65536; /* Valid bytes of data */

public int start = 0;       /* Index of data[0] in wavStream */

public boolean free = true; /* Block is unassigned */

public boolean dirty = false;   /* Write back necessary */

public long lastUsed;       /* Use counter for least recently used eviction */

public CacheBlock(FileWavStream stream, int index)
{
    // Distinct starting stamps give unused blocks a defined eviction order.
    lastUsed = stream.blockCounter++;
}
}
