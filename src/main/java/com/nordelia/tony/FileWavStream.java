package com.nordelia.tony;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import com.nordelia.pitch.ProcessQueue;

/**
 * Audio held in a temporary cache file. The song is a list of Segments linked by next in play
 * order and by cutNext in file order from head. Type 'S' marks song data, 'C' the clip in
 * selection and 'E' free space in freeList. Four 64 KiB CacheBlocks buffer file access.
 */
public final class FileWavStream extends AudioSampleSource
{
/* The instance of this class serving as data source */
static FileWavStream current = null;

/* The data source itself */
AudioInputStream audioInput = null;

/* The destination */

private int               writeLimit = 0;
/**
 * Next file offset fillFromSource writes; source data is copied in order until it reaches
 * writeLimit.
 */
private int               writePos = 0;
private File             tempFile = null;
private RandomAccessFile tempRaf = null;

/**
 * Set in initialize from durationMinutes; e.g. 74 minutes at 44100 Hz with 4-byte frames gives
 * 4440 * 44100 * 4 = 783,216,000.
 */
int cacheLimit = 0;                // byte size to cache
private int validEnd = 0;          /* end index of all valid cache data */

/* Maximize total cached data at this many minutes */
private static double durationMinutes = 74.0;

/*------------------------------------------------------------
    Segment Pool Management (not synchronized)
------------------------------------------------------------*/

Segment head = null;
Segment segments = null;

/* The clipboard */
Segment selection = null;

/* Unused segments in cache */
Segment freeList = null;

/**
 * Increasing use stamp; the block with the lowest lastUsed is evicted first.
 */
long blockCounter = 0;

private CacheBlock[] blocks = new CacheBlock[4];
private int nextBlock = 0;
private byte[] copyBuffer = new byte[65536];

/*------------------------------------------------------------
    Event Handler (not synchronized)
------------------------------------------------------------*/

private static FileWavStream activeStream = null;

/* The playback window or select range */
private static long playStart = 0;
private static long playEnd = 0;

private static byte[] sharedBuffer = null;

public FileWavStream(File inputFile)
    throws IOException, UnsupportedAudioFileException
{
    AudioFormat inputFormat;
    AudioFormat decodeFormat;

    /* Get the input format */
    fileFormat = AudioSystem.getAudioFileFormat(inputFile);

    // MP3 input is decoded to 16-bit signed little-endian PCM, so a frame is channels * 2 bytes.
    if (fileFormat.getType().getExtension().equalsIgnoreCase("mp3")) {
        audioInput = AudioSystem.getAudioInputStream(inputFile);
        inputFormat = audioInput.getFormat();

        /* Define output PCM format */
        decodeFormat = new AudioFormat (AudioFormat.Encoding.PCM_SIGNED,
            inputFormat.getSampleRate(), 16, inputFormat.getChannels(),
            inputFormat.getChannels() << 1, inputFormat.getSampleRate(),
            false);
        audioInput = AudioSystem.getAudioInputStream (decodeFormat,
            audioInput);

        /* Initialize data destination */
        Object obj;
        // The duration is in microseconds; e.g. 180,000,000 at 44100 frames per second gives
        // 7,938,000 frames. If neither lookup finds it, unboxing null throws NullPointerException.
        if ((obj = fileFormat.getProperty("duration")) == null)
            obj = fileFormat.properties().get("duration");
        initialize (decodeFormat,
            (int) ((((Long) obj).longValue()) / 1.0E6 *
            decodeFormat.getFrameRate()));
    } else {
        /* Initialize data destination */
        initialize(fileFormat.getFormat(), (int) fileFormat.getFrameLength());
        // getFrameLength may be AudioSystem.NOT_SPECIFIED (-1); initialize then starts with an
        // empty file, as for an unknown length.
        audioInput = AudioSystem.getAudioInputStream(inputFile);
    }

    /* Start background process to transfer data from file to cache */
    ProcessQueue.setInputTask(new BackgroundReader(this));
}

public FileWavStream() throws IOException, UnsupportedAudioFileException
{
    // No source stream and no reader task: the cache starts empty and grows only through writes.
    initialize(AudioEngine.getCurrentFormat(), 0);
}

private void initialize(AudioFormat fmt, int frameLength)
    throws IOException, UnsupportedAudioFileException
{
    applyFormat(fmt);

    /* Establish handle to class for as default data source */
    current = this;

    /* Create destination file */
    tempFile = File.createTempFile ("WavCache", null, null);

    /* Clean up garbage files if any left over */
    File tmpDir = new File(tempFile.getParent());
    for (String s : tmpDir.list (new TempFileFilter(this)))
        (new File(tmpDir, s)).delete();

    tempRaf = new RandomAccessFile(tempFile, "rw");

    // Backup only; closeFiles deletes the file when it closes it.
    tempFile.deleteOnExit();    /* Hope to delete temp file still being open */

    minByteIndex = 0;
    startIndex = 0;

    /* Limit all cached data by time and memory */
    cacheLimit = (int) Math.min (
        (long) (durationMinutes * 60.0 * sampleRate) * frameSize,
        Integer.MAX_VALUE - 4);

    /* If known, assign entire range of write buffer */
    if (frameLength > 0) {
        endIndex = frameLength;
        // The whole expected length is mapped at once. Reads beyond writePos pull data from the
        // source first (see findBlock).
        writeLimit = byteCount = frameLength * frameSize;

        // One song segment covers file bytes 0 to writeLimit; the rest of the cache room becomes a
        // single free segment right after it in file order.
        head = segments = new Segment(this, 'S', writeLimit, 0);

        /* create free list to expand list as needed */
        if (writeLimit < cacheLimit) {
            freeList = new Segment(this, 'E',
                cacheLimit - writeLimit, writeLimit);
            segments.cutNext = freeList;
        } else
            cacheLimit = writeLimit;
    } else {
        /* Leave file empty until data arrives */
        head = freeList = new Segment(this, 'E', cacheLimit, 0);

        byteCount = 0;
        writeLimit = 0;
        endIndex = 0;
    }
    maxByteIndex = endIndex * frameSize;

    selection = null;

    /* Initialize cache blocks */
    for (int i = 0; i < 4; i++)
        blocks[i] = new CacheBlock(this, i);
}

/*------------------------------------------------------------
    Reset etc
------------------------------------------------------------*/

@Override
public final boolean isEmpty()
{
    // True only when neither song data nor a clip remains.
    return (segments == null && selection == null) ? true : false;
}

@Override
public final void reset()
/* Close stream as soon as activeStream no longer points here */
{
    // The active stream keeps its files open because a later paste still reads from it; makeActive
    // closes it once another stream becomes active.
    if (activeStream != this)
        closeFiles();
}

private void closeFiles()
{
    try {
        if (audioInput != null) {
            audioInput.close();
            audioInput = null;
        }
        if(tempRaf != null) {
            tempRaf.close();
            tempFile.delete();
            tempRaf = null;
        }

        // Only the newest stream's reader holds the input slot, so an older stream leaves it be.
        if (current == this)
            ProcessQueue.setInputTask(null);
    } catch (Exception e) {
        ErrorReporter.reportDetailed(e, "WavStream: failed to close file");
    }
}

@Override public final void finalize()
{
    closeFiles();
}

/*------------------------------------------------------------
    Cache size limit
------------------------------------------------------------*/

public static double getDurationMinutes() {return durationMinutes;}

/*  Sets new limit in minutes
 */
public static boolean setDurationMinutes(double minutes)
{
    // With an open stream the limit is checked in bytes against the int range, and the resize is
    // posted to the process queue, where resizeCache must run. An unchanged value is accepted
    // without posting. Without a stream only the minutes are checked and stored. 0.16 minutes is
    // 9.6 seconds.
    if (current != null) {
        long byteLength = (long)
            (minutes * 60.0 * current.sampleRate * current.frameSize);

        if (minutes < 0.16 ||
            byteLength >= Integer.MAX_VALUE)
            return false;
        else if (durationMinutes == minutes)
            ;
        else {
            durationMinutes = minutes;
            ProcessQueue.postProcess(new DeferredCall((int) byteLength));
        }
        return true;
    } else if (minutes < 0.16 || minutes > 202.89)
        return false;
    else
        durationMinutes = minutes;
    return true;
}

/*------------------------------------------------------------
    Segment Management
------------------------------------------------------------*/

private Segment findSegment(long index)
{
    Segment s;

    // Returns null for an index before the first segment or at or after the song end.
    if ((s = segments) == null || index < s.songIndex)
        return null;
    else {
        while (s != null && index >= s.songEnd())
            s = s.next;
    }
    return s;
}

/**
 * Takes space from freeList first, then frees the clip, and otherwise reuses the oldest song bytes
 * at the head of segments. The returned 'S' segment may be shorter than size when its source is
 * shorter; callers loop on what they got.
 */
private Segment splitSegment(int size, Segment s)
    /* Cut or create use size bytes from freeList
       Inserts split segment after s
    */
{
    Segment p;

    if (freeList != null)
        p = freeList;   /* Up to size bytes from freeList */
    else if (selection != null) {
        clearSelection();
        p = freeList;
    } else if (segments == null)
        throw new RuntimeException("WavStream: no segments in file");
    else {
        /* Expand list by `size` bytes from segments */
        p = segments;

        /* Respect limit */
        if (this == activeStream &&  selection == null &&
            playStart < segments.songIndex + size)
            clearSelection();
    }

    // When p's file bytes directly follow s, s grows in place instead of gaining a new link, and
    // the consumed p is unlinked from whichever list it headed.
    if (s != null && s.cutNext == p) {
        /* Extend s by the bytes directly following it in the file */
        if (size >= p.length) {
            size = p.length;
            s.cutNext = p.cutNext;
            if (freeList == p)
                freeList = p.next;
            else if (segments == p)
                segments = p.next;
        } else {
            p.length -= size;
            p.fileIndex += size;
            p.songIndex += size;
        }
        s.length += size;
        p = s;
    } else {
        // Cut p down to exactly size bytes; a shorter p is used whole.
        if (size < p.length) {
            p.split(p.type, size);
            if (s == p)
                s = p.next;
        }

        if (p == freeList)
            freeList = p.next;
        else if (p == segments)
            segments = p.next;

        // A segment inserted at the front takes over the first songIndex, so recalc keeps
        // minByteIndex unchanged.
        if (s == null) {
            p.next = segments;
            if (segments != null)
                p.songIndex = segments.songIndex;
            else
                p.songIndex = 0;
            segments = p;
        } else {
            p.next = s.next;
            s.next = p;
        }
    }

    p.type = 'S';
    recalc();
    return p;
}

/*------------------------------------------------------------
    Background Processes
------------------------------------------------------------*/

final void fillFromSource()
{
    int  len;
    try {
        // At end of input the reader task is removed and the rest up to writeLimit is zero-filled,
        // so the declared length is fully backed; e.g. writeLimit 1,000,000 and writePos 990,000
        // write 10,000 zero bytes.
        // The read stops at writeLimit, so a source longer than its stated length cannot run on
        // into the free space after the song.
        len = audioInput.read (copyBuffer, 0, Math.min(65536, writeLimit - writePos));
        if (len < 0 || writePos == writeLimit) {
            audioInput.close();
            audioInput = null;

            ProcessQueue.setInputTask(null);

            if ((len = writeLimit - writePos) <= 0)
                return;

            /* Pad incomplete block with zeroes */
            if (copyBuffer.length < len)
                copyBuffer = new byte[len];
            Arrays.fill(copyBuffer, 0, len, (byte) 0);
        }

        tempRaf.seek(writePos);
        tempRaf.write(copyBuffer, 0, len);
        writePos += len;
        validEnd = Math.max(validEnd, writePos);

    } catch (Exception e) {
        throw new RuntimeException(
            "I/O error in WavStream\n" + e.getMessage(), e);
    }
}

/**
 * Returns the block whose 64 KiB window holds file offset index. The search starts at the last
 * hit. On a miss the least recently used block is flushed if dirty and refilled.
 */
private CacheBlock findBlock(int index)
{
    int i, j = 0;
    CacheBlock b, ret = null;

    /* Search circular buffer and track least recently used block */
    for (i = 0; i < 4; i++) {
        j = (nextBlock + i) % 4;
        if ((b = blocks[j]).free || index < b.start ||
            index >= b.start + 65536) {
            /* Remember least recently used block */
            if (ret == null || b.lastUsed < ret.lastUsed)
                ret = b;
            continue;
        }

        /* Start next search from this block */
        nextBlock = j;
        b.lastUsed = blockCounter++;
        return b;
    }

    /* Write changes to disk */
    try {
        if (ret.dirty) {
            tempRaf.seek(ret.start);
            tempRaf.write(ret.data, 0, ret.length);
            validEnd = Math.max(validEnd, ret.start + ret.length);
        }
        ret.dirty = false;

        /* Fill least recently used block with cached data */
        int start = (index / 65536) * 65536;

        // start is aligned down to a block boundary, e.g. index 200,000 gives 3 * 65536 = 196,608;
        // end stops at writeLimit.
        int end = Math.min(start + 65536, writeLimit);
        // Data not yet copied from the source is read first. fillFromSource zero-pads at end of
        // input, so writePos reaches writeLimit and the loop ends.
        if (end >= writePos && writePos < writeLimit) {
            // The wait cursor shows only when more than 1 MiB has to be read first.
            boolean wait = (end - writePos > 1048576);
            if (wait)
                GUIFrame.setWaitCursor(true);
            while (end >= writePos && writePos < writeLimit)
                fillFromSource();
            if (wait)
                GUIFrame.setWaitCursor(false);
        }

        int length = 0;
        if (start < validEnd) {
            tempRaf.seek(start);
            // A block near validEnd holds fewer than 65536 valid bytes; length records how many.
            length = Math.min (65536, validEnd - start);
            length = tempRaf.read(ret.data, 0, length);
        }
        ret.start = start;
        ret.length = length;
        ret.free = false;

        /* Start next search from this block */
        nextBlock = j;
        ret.lastUsed = blockCounter++;
        return ret;

    } catch (IOException e) {
        throw new RuntimeException(
            "I/O error in WavStream\n" + e.getMessage(), e);
    }
}

/*------------------------------------------------------------
    Cache Read
------------------------------------------------------------*/

private int readBytesFrom(long index, byte[] data, int start, int length,
    boolean nearRange)
/* called from worker thread
 */
{
    Segment s;
    int i, j;
    CacheBlock b;

    // Returns at most the bytes left in one segment and one cache block, and 0 past the data, so
    // callers loop. nearRange looks index up in the clip list instead of the song.
    ProcessQueue.checkOnProcessThread();

    if (nearRange)
        for (s = selection; s != null && index >= s.songEnd();
            s = s.next) ;
    else
        s = findSegment(index);
    if (s == null)
        return 0;

    // i is the offset within the segment and j the matching file offset.
    i = (int) (index - s.songIndex);
    j = s.fileIndex + i;
    i = Math.min(length, s.length - i);


    b = findBlock(j);
    j = j - b.start;
    i = Math.min(i, b.length - j);
    // Negative when the block holds no valid bytes at that offset.
    if (i < 0)
        return 0;

    System.arraycopy(b.data, j, data, start, i);
    return i;
}

@Override
public final int readBytes(long index, byte[] data, int start, int length)
{
    return readBytesFrom(index, data, start, length, false);
}

private void writeBytesFrom(byte[] data, int length, long index,
    boolean nearRange)
/* called from worker thread
 */
{
    Segment s;
    Segment segp;
    int target;
    int i, j, n;
    CacheBlock b;

    // nearRange overwrites existing song bytes in place; otherwise new space is spliced in at
    // index. Bytes go to cache blocks only and reach the file when a dirty block is evicted.
    ProcessQueue.checkOnProcessThread();

    // index equal to maxByteIndex is allowed and appends.
    if (index > maxByteIndex)
        throw new RuntimeException ("FileWavStream.putBytes: "
            + "target outside file");

    target = 0;
    while (length > 0) {
        segp = null;
        s = segments;
        /* Locate segment following index */
        while (s != null && index >= s.songEnd()) {
            segp = s;
            s = s.next;
        }

        if (!nearRange) {
            /* Insert new bytes at index */
            if (s != null && index > s.songIndex) {
                segp = s;
                s.splitAt('S', index);
            }
            s = splitSegment(length, segp);
        } else
            if (s == null) {
                nearRange = false;
                s = splitSegment(length, segp);
            }

        j = (int) (index - s.songIndex);    /* Index within segment */
        i = Math.min(length, s.length - j); /* Bytes from this segment */

        index += i;
        length -= i;

        while (i > 0) {
            /* Setup transfer up to the end of the block */
            int fi = s.fileIndex + j;
            b = findBlock(fi);

            /* Mark dirty for flush to disk */
            b.dirty = true;
            setModified(true);

            fi = fi - b.start;
            // A chunk never crosses the end of its 64 KiB block.
            n = Math.min(i, 65536 - fi);

            if (n <= 0)
                throw new RuntimeException(
                    "WavStream.putBytes: zero bytes copied");
            if (target < 0 || target + n > data.length ||
                fi < 0 || fi + n > b.data.length)
                throw new RuntimeException("WavStream.putBytes: "
                    + "index out of bounds");

            System.arraycopy(data, target, b.data, fi, n);
            b.length = Math.max(b.length, fi + n);

            j += n;
            target += n;
            i -= n;
        }
    }
}

@Override public final void fillBuffer(byte[] data, int length,
    long index)
{
    writeBytesFrom(data, length, index, true);
}

/* End of Cache Subsystem
------------------------------------------------------------*/
/*------------------------------------------------------------
    Event Dispatcher Support
*/

@Override public final boolean canPaste()
{
    return activeStream != null;
}

@Override public final int getClipLength()
{
    ProcessQueue.checkOnProcessThread();

    Segment s;
    int r = 0;

    // Clip or play-range length in bytes of the active stream; 0 without one.
    if (activeStream == null)
        return 0;
    else if (activeStream.selection != null) {
        /* Total size of linked segments in clip */
        for (s = activeStream.selection; s != null; s = s.next)
            r += s.length;
        return r;
    } else
        return (int) (playEnd - playStart);
}

@Override public final void cut(long first, long last)
    /* Move the frame range from segments into selection */
{
    // first must lie within the song; otherwise findSegment returns null and the split below
    // throws.
    ProcessQueue.checkOnProcessThread();

    long pos, vstart, vend;
    Segment s, p, rest;

    /* start and end of select range */
    vstart = first * frameSize;
    vend = last * frameSize;

    // The old clip goes back to freeList before the new clip is cut.
    clearSelection();
    makeActive(this);

    /* Find current segment */
    s = findSegment(vstart);
    if (vstart > s.songIndex) {
        /* Split current segment and assign new location to s */
        p = s;
        s = s.splitAt('C', vstart);
    } else {
        /* Reuse current location as select target */
        p = s.previousInSong();
    }
    selection = s;
    rest = null;
    s.type = 'C';

    /* Move select segments from segments to selection */
    while (vend > s.songEnd() && s.next != null) {
        s = s.next;
        s.type = 'C';
    }

    if (s != null) {
        if (vend < s.songEnd()) {
            /* Block end marks new linked list of non-clip segments */
            s.splitAt('S', vend);
        }
        rest = s.next;
        s.next = null;
    }

    /* Connect previous part of linked list to what remains */
    if (p != null)
        p.next = rest;
    else {
        // With no segment before the clip, the remainder becomes the head and the song restarts at
        // index 0.
        segments = rest;
        if (segments != null)
            segments.songIndex = 0;
    }
    recalc();

    /* Set clip positions as offset from 0 */
    pos = 0;
    // Clip positions restart at 0 so readBytesFrom can address the clip by offset.
    for (s = selection; s != null; s = s.next) {
        s.songIndex = pos;
        pos += s.length;
    }

    setModified(true);
}

@Override public final void copy(long first, long last)
/* Set the active play range without moving data */
{
    ProcessQueue.checkOnProcessThread();

    long vstart, vend;

    /* start and end of select range */
    vstart = first * frameSize;
    vend = last * frameSize;

    clearSelection();
    makeActive(this);

    // Only records the range; no bytes move until paste. A selection up to the song end ends one
    // frame past it, where there is nothing to read, so the range stops at the song end.
    playStart = vstart;
    playEnd = Math.min(vend, maxByteIndex);
}

@Override public final void paste(long frame, boolean overwrite)
    /* Paste the selection or play range of activeStream at frame;
       with overwrite the pasted bytes replace existing data
     */
{
    // Steps: evict the oldest song bytes if the paste would pass cacheLimit, splice back a clip
    // held by this stream, copy the active stream's range, then make the pasted range the new play
    // range.
    ProcessQueue.checkOnProcessThread();

    int clipLength, size, bytesEvicted, n;
    Segment p, s, rest;
    long heldRecordStart, heldRecordEnd, writePos, end;
    boolean nearRange, selfReverse;

    writePos = frame * frameSize;
    // getClipLength handles a missing active stream, so this can run before the check below.
    clipLength = getClipLength();

    if (activeStream == null ||
        (playStart == playEnd && activeStream.selection == null))
        return;

    /* Check compatibility of PCM formats */
    if (activeStream != this &&
        (channelCount != activeStream.channelCount ||
         bytesPerSample != activeStream.bytesPerSample ||
         sampleRate != activeStream.sampleRate ||
         this.bigEndian != activeStream.bigEndian)) {
        ErrorReporter.writeMessage("Audio formats are incompatible");
        return;
    }

    if (activeStream != this || selection == null) {
        /* Bytes the paste adds to the song */
        size = clipLength;
        if (overwrite)
            size = (int) (size - Math.min(size, maxByteIndex - writePos));
        if (byteCount + size > cacheLimit) {

            /* Number of bytes to trim */
            bytesEvicted = byteCount + size -
                Math.max(byteCount, cacheLimit);

            p = null;
            while (bytesEvicted > 0 && byteCount > 0) {
                // Cut the head so exactly the remaining bytesEvicted come off.
                if (bytesEvicted < segments.length)
                    segments.split('S', bytesEvicted);

                /* Split at the start of the active play range */
                if (activeStream == this && playEnd > playStart &&
                    playStart > segments.songIndex &&
                    playStart < segments.songEnd())
                    segments.splitAt('S', playStart);

                // Evicted bytes inside this stream's play range are kept as a clip and playStart
                // moves past them, so the range still gets copied below.
                if (activeStream == this && playEnd > playStart &&
                    playStart <= segments.songIndex) {
                    /* Move playback range to selection */
                    segments.type = 'C';
                    if (p == null)
                        selection = segments;
                    else
                        p.next = segments;

                    p = segments;
                    playStart = segments.songEnd();
                } else {
                    /* Bytes are added to free list */
                    segments.type = 'E';
                }

                /* reduce by segment size */
                bytesEvicted -= segments.length;
                segments = segments.next;

                /* cut link from selection */
                if (p != null)
                    p.next = null;

                recalc();
            }

            rebuildSegments();

            /* Paste no earlier than the remaining data */
            writePos = Math.max(writePos, minByteIndex);
        }
    }

    // Target range of the paste, restored as the play range at the end.
    heldRecordStart = writePos;
    heldRecordEnd = writePos + clipLength;

    /* Lift a clipboard clip back into the segments */
    if (selection != null) {
        p = null;
        for (s = segments; s != null && writePos > s.songEnd();
            s = s.next) {
            p = s;
        }

        if (s != null) {
            if (writePos > s.songIndex) {
                p = s;
                s = s.splitAt('S', writePos);
            }

            // Song bytes covering the clip's length after writePos are marked free and dropped by
            // rebuildSegments, so the clip replaces them.
            if (overwrite) {
                /* Free the existing data that the clip replaces */
                end = s.songIndex + getClipLength();
                for (rest = s; rest.next != null &&
                    end > rest.songEnd(); rest = rest.next)
                    rest.type = 'E';

                if (end < rest.songEnd())
                    rest.splitAt('S', end);

                rest.type = 'E';
                s = rest.next;
            }
        }

        if (p != null)
            p.next = selection;
        else
            segments = selection;

        for (rest = selection; ; ) {
            rest.type = 'S';
            writePos += rest.length;
            if (rest.next != null)
                rest = rest.next;
            else
                break;
        }
        rest.next = s;

        rebuildSegments();
        recalc();
        selection = null;
    }

    /* Copy the play range of activeStream into this stream */
    if (activeStream != this || playEnd > playStart) {
        /* Without a play range copy the whole selection of activeStream */
        nearRange = (activeStream != this && playEnd <= playStart);
        if (nearRange) {
            playStart = 0;
            playEnd = getClipLength();
        }

        /* Total size of copy job */
        size = (int) (playEnd - playStart);

        /* Inserting before the source within this stream shifts it */
        selfReverse = activeStream == this &&
            writePos < playStart && !overwrite;

        /* Pasting inside the source within this stream would overwrite or shift source bytes
           before they are read, so the source is read whole first */
        if (activeStream == this && writePos >= playStart && writePos < playEnd) {
            byte[] source = new byte[size];
            for (n = 0; n < size; n += readBytesFrom(playStart + n, source, n, size - n, false)) ;
            writeBytesFrom(source, size, writePos, overwrite);
            size = 0;
        }

        /* Transfer data from activeStream range to temp buffer */
        if (sharedBuffer == null)
            sharedBuffer = new byte[65536];
        while (size > 0) {
            n = activeStream.readBytesFrom(playStart,
                sharedBuffer, 0, Math.min(65536, size), nearRange);
            writeBytesFrom(sharedBuffer, n, writePos,
                overwrite);
            playStart += n;
            if (selfReverse)
                playStart += n;
            size -= n;
            writePos += n;
        }
        rebuildSegments();
    }

    /* Set new active select range */
    makeActive(this);
    playStart = heldRecordStart;
    playEnd = heldRecordEnd;

    setModified(true);
}

private void makeActive(FileWavStream clip)
/* Close the previous active stream unless it is this one or clip
 */
{
    // Together with reset, this closes a stream only after it stops being active.
    if (activeStream != clip && activeStream != this &&
        activeStream != null)
        activeStream.closeFiles();

    activeStream = clip;
}

private void clearSelection()
{
    Segment s;

    /* Free memory allocation in clipboard source */
    if (selection != null) {
        // The clip's segments become free space again.
        for (s = selection; s != null; s = s.next)
            s.type = 'E';
        rebuildSegments();
        selection = null;
    }

    /* Deactivate and clear the play range */
    makeActive(null);
    playEnd = 0;
    playStart = 0;
}

private void rebuildSegments()
/* Rebuild free list
   removes freed segments from list
   merges neighbors as availible
 */
{
    Segment s, p, nextLeft;

    /* Clear free list pointer */
    nextLeft = head;
    freeList = null;
    p = null;

    // Walks in file order, so freeList comes out sorted by file offset. File neighbours of the
    // same type merge; non-free ones merge only when they are also neighbours in play order, so
    // play order never changes. E.g. S at file 0..100 followed in both orders by S at 100..200
    // becomes one 200-byte segment.
    for (s = nextLeft; s != null; s = nextLeft) {
        /* Preserve free list when rebuild */
        if (s.type == 'E') {
            if (p == null)
                freeList = s;
            else {
                p.next = s;
            }
            p = s;
        }

        /* Merge following segments of the same type */
        nextLeft = s.cutNext;
        while (nextLeft != null && nextLeft.type == s.type) {
            if (s.type != 'E' && s.next != nextLeft)
                break;

            s.length += nextLeft.length;
            s.cutNext = nextLeft.cutNext;
            s.next = nextLeft.next;
            nextLeft = s.cutNext;
        }
    }

    if (p != null)
        p.next = null;
}

private void recalc()
{
    Segment s;
    long l;

    // The first songIndex is kept, so evicting the head does not shift later positions; e.g. first
    // index 1000 with lengths 500 and 300 gives minByteIndex 1000, maxByteIndex 1800, byteCount
    // 800.
    l = (segments != null) ? segments.songIndex : 0;
    minByteIndex = l;
    startIndex = minByteIndex / frameSize;
    s = segments;
    while (s != null) {
        s.songIndex = l;
        l += s.length;
        s = s.next;
    }

    if (segments != null)
        byteCount = (int) (l - segments.songIndex);
    else
        byteCount = 0;

    maxByteIndex = l;
    endIndex = maxByteIndex / frameSize;
}

public final String dump()
{
    StringBuilder buf = new StringBuilder();
    buf.append("minByteIndex= ").append(minByteIndex);
    buf.append(" maxByteIndex= ").append(maxByteIndex);
    buf.append(" songByteLength= ").append(byteCount);
    buf.append("\n");
    Segment s = head;
    // Segments are listed in file order.
    while (s != null) {
        buf.append(s.toString()).append("\n");
        s = s.cutNext;
    }
    return buf.toString();
}

/* Change the cache limit by growing or shrinking the free space at the
   end of the file
 */
final void resizeCache(int limit)
{
    ProcessQueue.checkOnProcessThread();

    int delta;
    Segment last, lastPrev, free, freePrev, s;

    // Growth lengthens the free segment at the file end, or appends a new one to both file order
    // and freeList. Shrinking acts only when the last file segment is also the free-list tail: it
    // shortens it, or drops it whole when the cut is at least its length. Otherwise only
    // cacheLimit changes.
    if ((delta = limit - cacheLimit) != 0) {
        cacheLimit = limit;

        /* Last segment in file order */
        lastPrev = null;
        // last is the final segment in file order; free below is the tail of freeList.
        for (last = head; last != null && last.cutNext != null;
            last = last.cutNext)
            lastPrev = last;

        /* Last segment of free list */
        freePrev = null;
        for (free = freeList; free != null && free.next != null;
            free = free.next)
            freePrev = free;

        if (delta > 0) {
            if (last != null && last == free) {
                free.length += delta;
                return;
            }
            if (last == null) {
                s = new Segment(this, 'E', delta, 0);
                head = s;
            } else {
                s = new Segment(this, 'E', delta,
                    last.fileIndex + last.length);
                last.cutNext = s;
            }
            if (free != null) {
                free.next = s;
                return;
            }
            freeList = s;
            return;
        }

        if (delta < 0 && last == free) {
            if (-delta < free.length) {
                free.length += delta;
                return;
            }
            if (lastPrev != null)
                lastPrev.cutNext = null;
            else
                head = null;
            if (freePrev != null) {
                freePrev.next = null;
                return;
            }
            freeList = null;
        }
    }
}

}
