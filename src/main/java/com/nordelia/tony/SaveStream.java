/*
 * Feeds an AudioSampleSource to AudioSystem as an AudioInputStream, reading through readBytes from
 * minByteIndex onward rather than from the empty wrapped stream; the declared frame length is
 * byteCount / frameSize.
 */
package com.nordelia.tony;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

/**
 * An input stream implementation for saving audio files.
 */
final class SaveStream extends AudioInputStream {

    /** The byte index within the stream. */
    private long readPos = 0;

    /** The audio sample source of this stream. */
    private AudioSampleSource source = null;

    public SaveStream (AudioSampleSource source, AudioFormat format) {
        super(new ByteArrayInputStream(new byte[0]), format,
              source.byteCount / source.frameSize);
        this.source = source;
        readPos = source.minByteIndex;
    }

    @Override
    public final int available () {
        return (int)(source.maxByteIndex - readPos);
    }

    @Override
    public final int read (byte[] buff, int offs, int len) {
        long startPos = readPos;
        // Thread.interrupted also clears the flag; a zero-byte read from the source ends the loop
        // early.
        while (len > 0 && ! Thread.interrupted()) {
            int bytesRead = source.readBytes(readPos, buff, offs, len);
            if (bytesRead == 0)
                break;
            offs += bytesRead;
            len -= bytesRead;
            readPos += bytesRead;
        }
        // Returning -1 when nothing was read signals end of stream to the caller.
        if (readPos == startPos)
            return -1;
        return (int)(readPos - startPos);
    }

    public final double getProgress () {
        // Fraction of byteCount consumed; for example, 500 bytes past minByteIndex with a
        // byteCount of 1000 gives 0.5.
        return (double)(readPos - source.minByteIndex) / source.byteCount;
    }
}
