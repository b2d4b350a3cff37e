package com.nordelia.tony;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.SwingUtilities;

import com.nordelia.pitch.BackgroundTask;
import com.nordelia.pitch.CachedSeries;
import com.nordelia.pitch.Histogram;
import com.nordelia.pitch.IndexedSeries;
import com.nordelia.pitch.PitchSearch;
import com.nordelia.pitch.PitchTrack;
import com.nordelia.pitch.SeriesListener;
import com.nordelia.pitch.Spectrum;
import com.nordelia.pitch.StepSeries;
import com.nordelia.pitch.ProcessQueue;

/**
 * Audio document holding the audio source, its pitch and volume tracks and their views.
 */
public final class AudioDocument extends StepSeries implements SeriesListener, IndexedSeries
{

  // audio source for reading and writing samples
  AudioSampleSource  audio           = null;
  private Viewport timeline        = null;

  // audio data structures
  PitchTrack      pitchTrack     = null;
  private Viewport   pitchView       = null;
  CachedSeries           volumeTrack    = null;
  private Viewport   volumeView      = null;
  private Viewport   selectionView   = null;
  private Viewport   spectrumView    = null;
  Viewport       measureView     = null;
  private File            file            = null;
  /**
   * Graph panel that gets range, repaint and scroll calls; it is package-visible because
   * RecomputeTask calls resetView on it.
   */
  GraphPanel              listener        = null;
  /**
   * Shared by all documents. It is also the minimum timeline length in init, and setDefaultScale
   * keeps it above 1.
   */
  private static double defaultScale  = 10.0;
  /**
   * Frame index of the next live samples when not paused; advance moves it forward by the frames
   * it receives.
   */
  private long            recordPosition  = 0;


  /** create an audio document (optionally from file) with a graph panel listener */
  public AudioDocument(GraphPanel listener) throws IOException, UnsupportedAudioFileException
  {
    // initialize audio stream
    audio  = new FileWavStream();

    // initialize data buffer
    buffer = new LoopingAudioSource(audio.getFormat(), (int)(4/audio.getStep()));

    this.listener = listener;

    // initialize data and notifiers
    init();
  }

  /**
   * Same as the no-file constructor, but it reads from the file and keeps it for getFile. The
   * looping buffer holds 4/getStep() frames, e.g. 4000 for a step of 0.001.
   */
  public AudioDocument(File file, GraphPanel listener) throws IOException, UnsupportedAudioFileException
  {
    // initialize audio stream
    audio  = new FileWavStream(file);

    // initialize data buffer
    buffer = new LoopingAudioSource(audio.getFormat(), (int)(4/audio.getStep()));

    this.listener = listener;
    this.file     = file;

    // initialize data and notifiers
    init();
  }

  /**
   * Initialize timelines.
   */
  private void init()
  {
    // cache the frame size
    frameSize = audio.getFrameSize();

    // time axis
    timeline = new Viewport(audio, null, defaultScale);
    // An empty or short source still gets a timeline at least defaultScale units long.
    timeline.setEnd(Math.max(audio.indexToValue(audio.getCount()), defaultScale));
    timeline.markDirty(true);

    // pitch track over the audio source
    pitchTrack = new PitchTrack(audio, this);
    pitchView  = new Viewport(pitchTrack, timeline, 0);

    // volume track listens to the pitch track
    volumeTrack         = new CachedSeries(audio, pitchTrack);
    // Pitch track updates feed the volume track, so it has to be attached before updateRange
    // computes the first pitches below.
    pitchTrack.setListener(volumeTrack);
    volumeView = new Viewport(volumeTrack, timeline, 0);

    // selection view reuses this document as its series
    selectionView = new Viewport(this, timeline, 0, true, true);

    // create histogram models for analysis
    measureView  = new Viewport(pitchTrack.newWorkspace());
    spectrumView = new Viewport(Histogram.create((Histogram)null));

    // compute pitch samples *after* creating dependent views
    pitchTrack.updateRange(audio.getFirstIndex(), audio.getEndIndex());

    // schedule an initial background pitch scanning pass
    ProcessQueue.setPitchTask(pitchTrack.newBackgroundScanner());
  }

  /**
   * Forwards a range change to the graph panel listener.
   */
  @Override
  public final void onRange(double start, double end)
  {
    // The range is not stored here; it is passed straight to the graph panel.
    listener.setRange(start, end);
  }

  /**
   * Process a spectrum. Stores it in the measure view and repaints the graph panel.
   *
   * @param data     to graph, not null
   */
  @Override
  public final void onSpectrum(Spectrum data)
  {
    measureView.setModel(data);
    listener.copyModelAndRepaint();
  }

  /**
   * Process a histogram. Stores it in the spectrum view and repaints the graph panel.
   *
   * @param data     to graph, not null
   */
  @Override
  public final void onHistogram(Histogram data)
  {
    spectrumView.setModel(data);
    listener.copyModelAndRepaint();
  }

  /** create a task saving the audio to the given file */
  public final BackgroundTask createExportTask(File destination)
  {
    // The current source is handed to the task as is; nothing is converted here.
    AudioSampleSource resampled = audio;
    return new SaveTask(resampled, destination);
  }

  /** reset the audio source */
  public final void stop()
  {
    audio.reset();
    ProcessQueue.setPitchTask(null);
  }

  /** change the displayed values (macro) */
  public final void refresh(double value, boolean align, boolean scroll,
                            boolean record, boolean fast)
  {
    // align
    if (align) {
      listener.alignToValue(value, timeline);
    }

    // scroll the display to the value
    if (scroll) {
      listener.scrollToValue(value, record);
    }

    // queue refresh tasks unless incremental recording
    if (!record) {
      // advance always passes record=true, so live samples only move the view and never queue
      // volume, FFT or spectrum tasks.
      ProcessQueue.postProcess(new ShowVolumeTask(this, value));

      if (PitchSearch.isActive()) {
        // recompute the FFT unless fast, or when the measure view is displayed
        if (!fast || (listener.getModel() == measureView)) {
          ProcessQueue.postProcess(fftTask);
        }
      }

      if (PitchSearch.isActive()) {
        // recompute the spectrum histogram unless fast, or when the spectrum view is displayed
        if (!fast || (listener.getModel() == spectrumView)) {
          ProcessQueue.postProcess(qSpectrumTask);
        }
      }
    }
  }

  /** change displayed values (micro) */
  public final void refreshAt(long sample, boolean align, boolean scroll, boolean record, boolean fast)
  {
    // The align, scroll and record arguments are not used: this always aligns and scrolls, and
    // never refreshes in record mode.
    double time = audio.indexToValue(sample);
    refresh(time, true, true, false, fast);
  }

  /**
   * Compute an FFT for the selected or current time.
   */
  private Runnable fftTask = new FftUpdater(this);

  /** update spectrum histogram for selected or current time */
  private Runnable qSpectrumTask = new QSpectrumUpdater(this);

  /** return current default zoom scale */
  public static double getDefaultScale()
  {
    return defaultScale;
  }

  /** set the default zoom scale; values up to 1 are rejected */
  public static boolean setDefaultScale(double scale)
  {
    if (scale <= 1.0) {
      return false;
    }

    defaultScale = scale;
    return true;
  }

  /** get the displayed filename */
  public final File getFile()
  {
    return file;
  }

  /** set the source filename */
  public final void setFile(File file)
  {
    this.file = file;
  }

  /** test if the audio source has changes not yet saved */
  public final boolean isModified()
  {
    return audio.isModified();
  }

  /** get the audio source */
  public final AudioSampleSource getAudio()
  {
    return audio;
  }

  /** get the time axis model */
  public final Viewport getTimeline()
  {
    return timeline;
  }

  /** get the pitch view */
  public final Viewport getPitchView()
  {
    return pitchView;
  }

  /** get the volume view */
  public final Viewport getVolumeView()
  {
    return volumeView;
  }

  /** get the selection view */
  public final Viewport getSelectionView()
  {
    return selectionView;
  }

  /** get histogram view */
  public final Viewport getSpectrumView()
  {
    return spectrumView;
  }

  /** get FFT view */
  public final Viewport getMeasureView()
  {
    return measureView;
  }

  /**
   * Time bounds come from the audio source, while getMin, getMax and getRange come from the pitch
   * track.
   */
  @Override
  public final double getStart()
  {
    return audio.getStart();
  }

  @Override
  public final double getEnd()
  {
    return audio.getEnd();
  }

  @Override
  public final double getMax()
  {
    return pitchTrack.getMax();
  }

  @Override
  public final double getMin()
  {
    return pitchTrack.getMin();
  }

  @Override
  public final double getRange()
  {
    return pitchTrack.getRange();
  }

  /** get length in samples */
  public final double getLength()
  {
    return audio.getCount();
  }

  /** quantize a pitch, rounding to closest quantized pitch*/
  public final double quantizeView(double value)
  {
    // Converting to a track index and back snaps the value to the pitch track's own grid.
    long index   = pitchTrack.valueToIndex(value);
    double sample  = pitchTrack.computeSample(index);
    return sample;
  }

  /** quantize a volume, rounding to closest quantized volume */
  public final double quantizeVolume(double value)
  {
    long index   = volumeTrack.valueToIndex(value);
    double sample  = volumeTrack.computeSample(index);
    return sample;
  }

  /** size of an audio frame */
  private int frameSize;

  /** set the recording position */
  public final void setRecordPosition(long position)
  {
    recordPosition = position;
  }

  /** fraction of the window to scroll ahead */
  private static double zoomFactor = 0.25;

  /** load new samples */
  public final long advance(int bytesRead)
  {
    // Integer division drops partial frames, e.g. 1001 bytes at 4 bytes per frame gives 250
    // frames.
    int frameCount    = bytesRead / frameSize;
    long fromPosition;
      // pausePosition starts at 4 and only grows, so the value returned while paused is always
      // negative; writeSamples sends negative positions to the looping buffer.
      if (paused) {
        fromPosition = -pausePosition;
        pausePosition += frameCount;
      }
      else {
        double oldCursor  = audio.indexToValue(recordPosition);
        double newCursor  = audio.indexToValue(recordPosition + frameCount);
        // Visible window length in time units: the timeline size divided by its scale.
        double windowSize = timeline.getSize() / timeline.getScale();
        GraphPanel.getPanRatio();
        // margin before the end of the window is an eighth of the window
        double margin = (windowSize * 0.125);
        // With a window of 8 units, the end margin is 1 and the scroll step is 2.
        double scrollSize = windowSize * zoomFactor;
        // True when the new cursor comes within the margin of the timeline end; the refresh below
        // then skips its own scroll.
        boolean safeZone  = (newCursor > (timeline.getEnd() - margin));

        // load position, scrolling only while the cursor is away from the end
        refresh(newCursor, true, !safeZone, true, (bytesRead != 0));

        // scroll ahead with an animation when the cursor nears the end
        if (safeZone) {
          double oldStart = audio.getStart();
          // The new view start is past the cursor by the margin plus the scroll step, e.g. cursor
          // 10 with a window of 8 gives 13.
          double newStart = newCursor + margin + scrollSize;
          ScrollAnimation scroller = new ScrollAnimation(listener, newStart, oldStart, newCursor);
          // The animation runs later on the event thread, after this method has returned.
          SwingUtilities.invokeLater(scroller);
        }

        // notify the graph panel of the cursor move
        listener.handleClick(oldCursor, newCursor);

        // The live path returns the frame index where these samples start, then advances past
        // them.
        fromPosition = recordPosition;
        recordPosition += frameCount;
    }

    return fromPosition;
  }

  // recording buffer
   LoopingAudioSource buffer = null;
   /**
    * End of the samples already analysed in the looping buffer; a window is estimated only once
    * its start reaches this point.
    */
   private long  lastWrittenSample = 0;
  /**
   * Writes frames from advance. A negative position means the looping buffer at offset -position;
   * any other position means the audio source at that frame.
   */
  public final void writeSamples(byte[] data, int bytesRead, long position)
  {
    int frames = bytesRead / frameSize;

    if (position < 0) {
      // copy into circular buffer
      long recordingOffset = (-position);
      int fftSize = pitchTrack.getBinCount();
      // The byte offset is the frame offset times the frame size, e.g. frame 4 at 4 bytes per
      // frame is byte 16.
      buffer.fillBuffer(data, bytesRead, recordingOffset*frameSize);

      // handle live (recording) samples
      if (frames > 0) {
        // determine peak volume
        lastLevel = buffer.getPeak(recordingOffset, frames);
        GUIFrame.setLevel(lastLevel);

        // Start of a window of fftSize frames that ends at the newest frame, e.g. 4 + 1024 - 2048
        // = -1020. This fails the check below, so nothing is estimated until enough frames have
        // arrived.
        long bufferOffset = recordingOffset + frames - fftSize;

        // only compute pitches for samples not yet analyzed
        if (bufferOffset >= lastWrittenSample) {
          PitchSearch fftResult = pitchTrack.estimate(buffer, bufferOffset);
          // A null estimate leaves the previous pitch and score unchanged.
          if (fftResult != null) {
            lastPitch = fftResult.getPitch();
            lastScore = fftResult.getScore();

            if (listener.isBarChart()) {
              listener.setRange(audio.getEnd(), -GraphPanel.barWidth);
            }
          }

          // remember the end of the analyzed samples
          lastWrittenSample = recordingOffset + frames;
        }
      }
    }
    else {
      // only copy samples if we have some
      if (frames > 0) {
        audio.fillBuffer(data, bytesRead, position*frameSize);
        GUIFrame.setLevel(audio.getPeak(position, frames));
      }

      // update the ranges and computed samples
      pitchTrack.updateRange(audio.getFirstIndex(), audio.getEndIndex());
      pitchTrack.computeRange(position, frames);
    }
  }
  /** set the paused state */
  public final void setPaused(boolean paused)
  {
    this.paused = paused;
  }

  /** query paused state */
  public final boolean isPaused()
  {
    return paused;
  }

  /** get the last pitch estimate */
  public final double getLastPitch()
  {
    return lastPitch;
  }

  /** get the score of the last pitch estimate */
  public final double getLastScore()
  {
    return lastScore;
  }

  /** get the instantaneous level */
  public final double getLastLevel()
  {
    return lastLevel;
  }

  /** pull samples from the audio source */
  public final int readSamples(long offset, byte[] buffer, int off, int len)
  {
    return audio.readBytes(offset, buffer, off, len);
  }

  public final AudioFormat getFormat()
  {
    return audio.getFormat();
  }

  public final boolean isEmpty()
  {
    return audio.isEmpty();
  }

  public final void cut(long first, long last)
  {
    // The order matters: snapshot the bounds, change the source, then compare in refreshIfChanged.
    applySelectionChange();
    audio.cut(first, last);
    refreshIfChanged();
    GUIFrame.relayoutAll();
  }

  public final void copy(long first, long last)
  {
    // sets the bounds without refreshing the timeline
    audio.copy(first, last);
  }

  public final boolean canPaste()
  {
    return audio.canPaste();
  }

  /** paste the cut or copied range at the given frame, overwriting with overwrite set */
  public final void paste(long index, boolean overwrite)
  {
    applySelectionChange();
    audio.paste(index, overwrite);
    refreshIfChanged();
    GUIFrame.relayoutAll();
  }

  /** describe the recording state */
  public final String describe()
  {
    return String.format(
      "pausePostion %d samples, recordPosition %d samples\n" +
      "wavStream: %s",
      pausePosition, recordPosition, audio.describeIndices());
  }

  // track selection changes
  private double selectionStart = 0.0;
  private double selectionEnd   = 0.0;

  /**
   * Records the source bounds before a cut or paste so refreshIfChanged can detect a change.
   */
  private void applySelectionChange()
  {
    selectionStart = audio.getStart();
    selectionEnd   = audio.getEnd();
  }

  /** recompute timeline and pitch range if the audio bounds changed */
  private void refreshIfChanged()
  {
    // This is an exact comparison; any change in either bound resets the timeline and the pitch
    // range.
    if ((selectionStart != audio.getStart()) || (selectionEnd != audio.getEnd())) {
      timeline.setStart(audio.getStart());
      timeline.setEnd(audio.getEnd());
      pitchTrack.updateRange(audio.getFirstIndex(), audio.getEndIndex());
    }
  }

  /** buffer position while paused */
  private long  pausePosition = 4;
  /**
   * Set by setPaused; advance branches on it to choose between the looping buffer and the source.
   */
  private boolean paused        = false;

  /** last pitch estimate, its score and level */
  private double lastPitch   = 0;
  /**
   * Updated only by live buffer analysis in writeSamples.
   */
  private double lastScore = 0;
  private double lastLevel    = 0;

}
