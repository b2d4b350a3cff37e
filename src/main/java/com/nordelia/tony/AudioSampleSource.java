package com.nordelia.tony;

import com.nordelia.pitch.Series;
import com.nordelia.pitch.ProcessQueue;
import com.nordelia.pitch.TickSeries;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Base class for sources of audio samples read from sound files.
 * <p/>
 * The subclass must call applyFormat() in order to initialize various attributes of this
 * superclass.
 */
public abstract class AudioSampleSource extends TickSeries implements Series {

    // The following attributes are set by applyFormat() but should be treated
    // as read-only by subclasses.

    /** The number of bytes in each frame. */
    protected int frameSize = 4;

    /** The number of channels. */
    protected int channelCount = 2;

    /** The number of bytes in each sample. */
    protected int bytesPerSample = 2;

    /** Indicates the order in which bytes are encoded for each multibyte sample. */
    protected boolean bigEndian = false;

    /** The sample rate, in samples per second. */
    protected double sampleRate = 0.0;

    // The following attributes may be set by subclasses.

    /** The format of the sound file. */
    protected AudioFormat format = null;

    /** The properties of the sound file. */
    protected AudioFileFormat fileFormat = null;

    /** The total number of bytes in the sound file. */
    protected int byteCount = 0;

    /** The minimum byte index for which data is available. */
    protected long minByteIndex = 0;

    /** The maximum byte index for which data is available. */
    protected long maxByteIndex = 0;

    /** Indicates whether this source has changes not yet saved. */
    protected boolean modified = false;

    /**
     * Sets the standard attributes and controls for this data source based on the format of
     * the underlying audio source. Subclasses must call this method from their constructors.
     */
    protected final void applyFormat (AudioFormat format)
               throws UnsupportedAudioFileException {
        // The order matters: frameSize and channelCount must be read before bytesPerSample can be
        // derived from them. Subclasses must call this before reading samples, because copySamples
        // and getCount divide by frameSize.
        this.format = format;
        this.frameSize = this.format.getFrameSize();
        this.channelCount = this.format.getChannels();
        // For example, a 16-bit stereo format has 4-byte frames and 2 channels, so bytesPerSample
        // is 4 / 2 = 2.
        this.bytesPerSample = this.frameSize / this.channelCount;
        this.bigEndian = this.format.isBigEndian();
        if (this.format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED)
            throw new UnsupportedAudioFileException("Audio format not supported");
        this.sampleRate = this.format.getSampleRate();
        // The step is seconds per sample. At 44100 samples per second it is about 22.7
        // microseconds.
        setStep(1.0 / this.sampleRate);
        // This is half the span of a signed sample. Two bytes give 1 << 15 = 32768, so the range
        // is -32768 to 32768, and getPeak and getRms divide by this maximum.
        int range = 1 << (this.bytesPerSample * 8 - 1);
        setRange(-range, range);
    }

    public abstract boolean isEmpty();

    public final AudioFormat getFormat() {
        return this.format;
    }

    /** Resets the data source to its initial state. */
    public abstract void reset();

    /**
     * Reads a given range of bytes into the buffer provided as a parameter.
     * @param startByte the index of the first byte to copy from the sound file.
     * @param byteBuffer the target buffer to receive the copied data.
     * @param offset the starting offset in the target buffer.
     * @param length the maximum number of bytes to copy from the sound file.
     * @return the number of bytes read.
     */
    public abstract int readBytes (long startByte, byte[] byteBuffer,
                                   int offset, int length);

    public final int getFrameSize () {
        return this.frameSize;
    }

    /** The buffer used by {@link copySamples(double[],long,int)}. */
    private byte[] byteBuffer = new byte[4096];

    /** Determines how the stereo channels are panned. Negative numbers indicate  left,
        zero signifies an equal mix, and positive numbers indicate right. */
    private static int panIndex = 0;

    /** The name of each stereo panning option. */
    private static String[] panLabels = { "Left", "Both", "Right" };

    /** Returns an array of all pan labels. */
    public static String[] getPanLabels () {
        return panLabels;
    }

    /** Returns the name of the current pan label. */
    public static String getPanName () {
        // panIndex runs from -1 to 1, so adding one gives label indexes 0 to 2.
        return panLabels[panIndex + 1];
    }

    /** Sets the pan index according to the supplied label. */
    public static boolean setPan (String panName) {
        // Labels match without regard to case. An unknown label returns false and leaves panIndex
        // unchanged. A null label throws NullPointerException.
        for (int i = 0; i < panLabels.length; ++i) {
            if (panName.equalsIgnoreCase(panLabels[i])) {
                panIndex = i - 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the given number of samples starting at a given index from the stored
     * data in this instance's internal format to double format, storing the samples in the
     * supplied buffer.
     * @param sampleBuffer the buffer to receive the copied samples -- the buffer
     *     must be at least <code>length</code> elements in size.
     * @param startSample the sample index of the first sample to be copied.
     * @param length the number of samples to be copied into the buffer.
     * @return the actual number of samples copied.
     */
    @Override
    public final int copySamples (double[] sampleBuffer, long startSample, int length) {
        // byteBuffer, singleSample and sampleBuffer are instance fields reused by every call, so
        // calls on one instance must not overlap.
        ProcessQueue.checkOnProcessThread();
        // For example, 1024 samples of 4-byte frames need 4096 bytes, which matches the initial
        // buffer. The buffer only ever grows.
        int byteLen = length * frameSize;
        if (byteBuffer.length < byteLen)
            byteBuffer = new byte[byteLen];

        // Read into the buffer, looping until completed.

        long index = startSample * frameSize;
        int byteCtr = 0;
        // readBytes may return fewer bytes than asked, so the loop repeats. It stops on a zero or
        // negative count, which leaves a short read.
        while (byteLen > 0) {
            int bytesRead = readBytes(index, byteBuffer, byteCtr, byteLen);
            if (bytesRead <= 0)
                break;
            index += bytesRead;
            byteCtr += bytesRead;
            byteLen -= bytesRead;
        }

        // Transform bytes in each frame (one per channel) into a sample.

        int frameCount = byteCtr / frameSize;
        // Only whole frames are converted. A trailing partial frame is dropped.
        int ctr = 0;
        // The channel sum is averaged. When panning, only one stereo channel contributes, so the
        // divisor is halved. With two channels it becomes 1, and the kept channel passes through
        // unscaled. A mono source is not panned.
        int pan = (channelCount > 1) ? panIndex : 0;
        float divisor = channelCount;
        if (pan != 0)
            divisor /= 2f;

        for (int i = 0; i < frameCount; ++i) {
            long frameValue = 0;
            for (int j = 0; j < channelCount; ++j) {

                // For mono or even channels by default, add both left and right into the result.
                // For odd (right) channels, during panning, exclude the value at left, and vice-versa.
                // Left, Both and Right get panIndex values of -1, 0, or 1 respectively.

                boolean include = ((pan * (2 * (j & 1) - 1)) >= 0);
                long sample = 0;
                for (int k = 0; k < bytesPerSample; ++k) {
                    // Bytes of excluded channels are still consumed, so ctr stays on frame
                    // boundaries.
                    long bOut = byteBuffer[ctr++];
                    if (include) {
                        // In big-endian data the first byte is the most significant.
                        int shift = bigEndian ? bytesPerSample - k - 1 : k;
                        // Widening a byte to long keeps its sign. Only the most significant byte
                        // should carry the sign, so the other bytes are masked to 0..255. For
                        // example, little-endian bytes 0x10, 0xFF give 0x10 | (-1 << 8) = -240.
                        if (shift != bytesPerSample - 1)
                            bOut &= 0xFFL;
                        sample |= bOut << (8 * shift);
                    }
                }
                frameValue += sample;
            }
            // For example, stereo channels holding 1000 and 3000 give 4000 / 2 = 2000. Panned
            // left, a 1000 gives 1000 / 1.
            sampleBuffer[i] = (double)frameValue / divisor;
        }
        // Entries in sampleBuffer past frameCount are not written.
        return frameCount;
    }

    /** The local buffer used by {@link getSample(long)} to store a single sample. */
    private double[] singleSample = new double [1];

    /**
     * Returns a single sample at a given index from the stored data in this
     * instance's internal format.
     */
    @Override
    public final double getSample (long sampleIndex) {
        ProcessQueue.checkOnProcessThread();
        // If no frame is read, singleSample keeps the value from the previous call.
        copySamples(singleSample, sampleIndex, 1);
        return singleSample[0];
    }

    /** The local buffer used to store samples for peak and RMS calculations. */
    private double[] sampleBuffer = new double [1024];

    /**
     * Returns the maximum absolute value between a given initial sample
     * and the number of samples specified by the length parameter, scaled by
     * the maximum value of this data source.
     * @param startIndex the starting sample index.
     * @param length the number of samples to include in the calculation.
     */
    public final double getPeak (long startIndex, int length) {
        ProcessQueue.checkOnProcessThread();
        // This buffer is shared with getRms and only ever grows.
        if (sampleBuffer.length < length)
            sampleBuffer = new double [length];
        // Only the frames actually read count, so a window past the end sees no stale entries.
        length = copySamples(sampleBuffer, startIndex, length);
        double peak = 0;
        for (int i = 0; i < length; ++i) {
            double absValue = Math.max(sampleBuffer[i], -sampleBuffer[i]);
            peak = Math.max(peak, absValue);
        }
        // A full-scale sample gives 1.0, because getMax is the range set in applyFormat.
        return peak / getMax();
    }

    /**
     * Returns the root mean square value of the samples spanning a given duration
     * centered at a given time, scaled by the maximum value of this data source.
     * The range is shifted to stay within the bounds of this object's set of samples.
     * @param centerTime the time at the centre of the range.
     * @param duration the duration of samples to include in the calculation.
     */
    public final double getRms (double centerTime, double duration) {
        ProcessQueue.checkOnProcessThread();
        double half = duration / 2;
        double min = getStart() + half;
        double max = getEnd() - half;
        // The center is clamped so that the window fits inside the series. If duration exceeds the
        // whole series, min passes max and the center lands on min. The two clips below then limit
        // both ends to the series.
        centerTime = Math.max(min, Math.min(max, centerTime));
        long newStart = valueToIndex(Math.max(getStart(), centerTime - half));
        long endSample = valueToIndex(Math.min(getEnd(), centerTime + half));

        // A zero-length window gives 0 / 0 below, so the result is NaN.
        int length = (int)(endSample - newStart);
        if (sampleBuffer.length < length)
            sampleBuffer = new double [length];
        copySamples(sampleBuffer, newStart, length);
        double sum = 0;
        for (int i = 0; i < length; ++i)
            sum += sampleBuffer[i] * sampleBuffer[i];
        sum /= length;
        sum = Math.sqrt(sum);
        return sum / getMax();
    }

    /**
     * Returns the total number of samples in this time series.
     */
    @Override
    public final int getCount () {
        // Only whole frames count. For example, 176400 bytes of 4-byte frames give 44100 samples.
        return byteCount / frameSize;
    }

    /**
     * Fills a byte buffer with data starting at a given position.
     * @param bytes the byte buffer to be filled.
     * @param bytesRead the number of bytes of the buffer to use.
     * @param position the position at which the buffer should be filled.
     */
    public abstract void fillBuffer (byte[] bytes, int bytesRead,
                            long position);

    /** Indicates whether this source has changes not yet saved. */
    public final boolean isModified () {
        return modified;
    }

    /** Marks this source as modified or saved. */
    public final void setModified (boolean state) {
        modified = state;
    }

    /** Indicates whether a cut or copied range can be pasted into this source. */
    public boolean canPaste () {
        // Subclasses that support pasting override this together with getClipLength.
        return false;
    }

    /** Returns the length in bytes of the range to paste. */
    public int getClipLength () {
        return 0;
    }

    /** Hook for subclasses; does nothing by default. */
    public void copy (long start, long end) { }

    /** Hook for subclasses; does nothing by default. */
    public void cut (long start, long end) { }

    /** Hook for subclasses; does nothing by default. */
    public void paste (long frame, boolean overwrite) { }

    /**
     * Returns a multi-line text description of that describes various properties of the
     * underlying audio stream.
     */
    public final String describe () {
        StringBuilder builder = new StringBuilder("Audio properties:\n");

        // This reads format directly, so applyFormat must have run first.
        builder.append("\nBig Endian: ").append(format.isBigEndian() ? "Yes" : "No");
        builder.append("\nChannels: ").append(format.getChannels());
        builder.append("\nEncoding: ");
        AudioFormat.Encoding enc = format.getEncoding();
        if (enc == AudioFormat.Encoding.ALAW)
            builder.append("a-law");
        else if (enc == AudioFormat.Encoding.PCM_SIGNED)
            builder.append("signed linear PCM");
        else if (enc == AudioFormat.Encoding.PCM_UNSIGNED)
            builder.append("unsigned linear PCM");
        else if (enc == AudioFormat.Encoding.ULAW)
            builder.append("u-law");
        else
            builder.append("unknown");
        builder.append("\nFrame Rate: ").append(format.getFrameRate()).append(" per second");
        builder.append("\nFrame Size: ").append(format.getFrameSize()).append(" bytes ");
        builder.append("\nSample Rate: ").append(format.getSampleRate()).append(" per second");
        builder.append("\nSample Size: ").append(format.getSampleSizeInBits()).append(" bits\n");

        // File properties appear only if a subclass has set fileFormat.
        AudioFileFormat info = this.fileFormat;
        if (info != null) {
            builder.append("\nFile properties:\n");
            builder.append("Type: ");
            AudioFileFormat.Type type = info.getType();
            if (type == AudioFileFormat.Type.AIFC)
                builder.append("AIFF-C");
            else if (type == AudioFileFormat.Type.AIFF)
                builder.append("AIFF");
            else if (type == AudioFileFormat.Type.AU)
                builder.append("AU");
            else if (type == AudioFileFormat.Type.SND)
                builder.append("SND");
            else if (type == AudioFileFormat.Type.WAVE)
                builder.append("WAVE");
            else
                builder.append("unknown");
            builder.append("\nByte length: ").append(info.getByteLength());
            builder.append("\nFrame length: ").append(info.getFrameLength());
        }
        return builder.toString();
    }

    public final String describeIndices () {
        return String.format("minByteIndex %d, maxByteIndex %d\n", minByteIndex, maxByteIndex);
    }
}
