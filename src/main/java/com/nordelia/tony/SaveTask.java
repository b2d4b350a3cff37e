/*
 * Writes an AudioSampleSource to a WAVE file as a background task. The data flows through a
 * SaveStream into a temporary file beside the target, and that file replaces the target only after
 * a complete write. On success the source is marked unmodified and the task done; failures set a
 * status or an error, and the temporary file is deleted.
 */
package com.nordelia.tony;

import com.nordelia.pitch.BackgroundTask;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/** Saves a time series onto an audio file path. */
final class SaveTask extends BackgroundTask {

    /** The target file for the Save operation. */
    private File target = null;

    /** The stream from which the saved data is read. */
    private SaveStream stream = null;

    /** The audio source from which samples are retrieved. */
    private AudioSampleSource source = null;

    public SaveTask (AudioSampleSource source, File target) {
        super ("Save", "Saving " + target.getName(), true);
        this.source = source;
        this.target = target;
    }

    @Override
    public final void run () {
        File tmpFile = null;
        try {
            // The file is created in the target's directory, so renameTo can later move it into
            // place.
            tmpFile  = File.createTempFile("Wav", null, target.getParentFile());
            stream = new SaveStream(source, source.format);
            AudioSystem.write(stream, AudioFileFormat.Type.WAVE, tmpFile);
            // Progress below 1 means fewer than byteCount bytes were read, as after an interrupt;
            // the target is left untouched.
            if (stream.getProgress() < 1) {
                setStatus("Error saving file -- Save was interrupted");
                return;
            }
            if (target.exists() && ! target.delete()) {
                setStatus("Error saving file -- File is read-only");
                return;
            }
            if (! tmpFile.renameTo(target)) {
                setStatus("Error saving file -- Cannot rename temp file");
                return;
            }
            // Cleared so the finally block does not delete the file now at the target path.
            tmpFile = null;

            source.modified = false;
            setDone(true);
        }
        catch (IOException e) {
            setError(e);
        }
        finally {
            if (tmpFile != null)
                tmpFile.delete();
        }
    }

    @Override
    public final double getProgress () {
        return (stream == null) ? 0 : stream.getProgress();
    }

    @Override
    public final String toString () {
        return "Save";
    }
}
