/*
 * Background task that writes time, pitch and volume as tab-separated rows, one row per
 * pitch-track index, from the start's index up to but excluding the end's index. run advances the
 * shared counter that getProgress reads.
 */
package com.nordelia.tony;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import com.nordelia.pitch.BackgroundTask;

/**
 * Create a background thread to save a pitches table
 */
final class SavePitchesTask extends BackgroundTask
{
  private AudioDocument owner;
  private File      file = null;
  private long      startSample = 0,
                    endSample   = 0,
                    currentSample  = 0;


  public SavePitchesTask(AudioDocument owner, File file, double start, double end)
  {
    super("Saving Pitches", "Saving pitches to "+file.toString(), true);
    this.owner = owner;
    this.file = file;
    this.startSample = owner.pitchTrack.valueToIndex(start);
    this.endSample   = owner.pitchTrack.valueToIndex(end);
  }

  /** write the pitch table */
  @Override
  public final void run()
  {
    try {
      PrintWriter writer = new PrintWriter(new FileWriter(file));

      for (currentSample=startSample; currentSample<endSample; currentSample++) {
        String line = owner.pitchTrack.indexToValue(currentSample)+"\t"+ // write time
                      owner.pitchTrack.pitchAt(currentSample)+"\t"+      // write pitch
                      owner.volumeTrack.getSample(currentSample);        // write volume
        writer.println(line);

        // An interrupt stops the loop after the current row, but the writer is still closed and
        // the task is still marked done.
        if (Thread.interrupted()) {
          break;
        }
      }
      writer.close();

      setDone(true);
    }
    catch (IOException ex) {
      // PrintWriter swallows write errors, so only opening the file lands here, and in that case
      // setDone is skipped.
      setError(ex);
    }
  }

  /**
   * Reports fraction of completion progress.
   */
  @Override
  public final double getProgress()
  {
    // Gives the fraction of rows written; for example, indices 100 to 300 with currentSample at
    // 150 give 0.25.
    return ((double)currentSample-startSample) / ((double)endSample-startSample);
  }

  @Override
  public final String toString()
  {
    return "SavePitches";
  }
}
