/*
 * Holds a fixed number of frames in a byte ring buffer. fillBuffer writes incoming bytes at a
 * position taken modulo the buffer size, and readBytes copies from any position, negative
 * included, wrapping at the end. The source never reports empty and reset leaves the data alone,
 * so reads can cycle over the same bytes indefinitely.
 */
package com.nordelia.tony;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class LoopingAudioSource extends AudioSampleSource
{
    private byte[] buffer = null ;
    private int bufferSize = 0 ;

    public LoopingAudioSource(AudioFormat format, int count) throws UnsupportedAudioFileException
    {
        // applyFormat runs first because the buffer size is count times frameSize.
        applyFormat(format) ;

        this.bufferSize = count * frameSize ;
        this.buffer = new byte[this.bufferSize] ;
    }

    public final void resize(int count)
    {
        int n = count * frameSize ;
        if (n != bufferSize)
        {
            buffer = new byte[n] ;
            bufferSize = n ;
        }
    }

    public final int getFrameCount()
    {
        return buffer.length / frameSize ;
    }

    /**
     * Never reports empty.
     */
    public final boolean isEmpty()
    {
        return false ;
    }

    public final void reset()
    {
        // does nothing
    }

    public final int readBytes(long position, byte[] dst, int dstOffset, int dstLength)
    {
        // Shifts a negative position up by whole buffer lengths: with 100 bytes, -1 becomes 99,
        // -100 becomes 0 and -101 becomes 99.
        if (position < 0)
            position -= ((position + 1) / bufferSize - 1) * bufferSize ;

        int count = 0 ;
        while (dstLength > 0)
        {
            int offset = (int)(position % bufferSize) ;
            // A copy that crosses the end splits in two: offset 90 with 25 bytes copies 10, then
            // 15 from the start.
            int end = Math.min(offset + dstLength, bufferSize) ;
            int advance = end - offset ;

            System.arraycopy(buffer, offset, dst, dstOffset + count, advance) ;
            dstLength -= advance ;
            position += advance ;
            count += advance ;
        }

        return count ;
    }

    /**
     * The length bytes at the front of data are written circularly starting at position.
     */
    public final void fillBuffer(byte[] data, int length, long position)
    {
        int copied = 0 ;
        while (length > 0)
        {
            int offset = (int)(position % bufferSize) ;
            int end = Math.min(offset + length, bufferSize) ;
            int advance = end - offset ;

            System.arraycopy(data, copied, buffer, offset, advance) ;
            length -= advance ;
            position += advance ;
            copied += advance ;
        }

        // Marks the source modified after every fill.
        setModified(true) ;
    }
}
