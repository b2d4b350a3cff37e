/*
 * Lazily filled pitch curve over a sound. Each frame index covers a hop of maxBin samples with a
 * window of binCount samples. A frame holds a MIDI pitch, -1 when no pitch was found, or 0 while
 * not yet computed, and its score goes to a separate CachedSeries. Display reads go through
 * computeSample, which queues a reusable PitchTask. pitchAt, computeRange and the background
 * scanner compute synchronously through computePitch, estimate and processFrame. A SeriesListener,
 * when present, is told of new spectra, histograms and ranges.
 */
package com.nordelia.pitch;

import java.util.ArrayList;

public final class PitchTrack extends ScaleBase {

  private CachedSeries listener=null;

  private Series source=null;

  SeriesListener consumer=null;

  public PitchTrack(Series sound, SeriesListener listener) {
    this.source=sound;
    this.consumer=listener;
    this.updateBins(this.source.getStep());
  } // PitchTrack constructor

  public final void setListener(CachedSeries listener) {
    this.listener=listener;
  }

  // Sample-producing method

  public final double pitchAt(long frame) {
    double sample=0.0;
    ProcessQueue.init();
    // Frames outside the visible range read as -1, the same as frames without a pitch.
    if (frame<this.startIndex||frame>=this.endIndex) return -1.0;
    sample=this.getSample(frame);
    if (sample==0.0) {
      this.computePitch(frame);
      sample=this.getSample(frame);
    } // not computed yet
    return sample;
  } // pitchAt


  // Sample accessors

  @Override
  public final double computeSample(long frame) {
    if (frame<this.startIndex||frame>=this.endIndex) return -1.0;
    double sample=this.getSample(frame);
    if (sample==0.0) {
      // Returns the current value at once, which is 0 while pending. The queued task writes the
      // result later and reports the frame's range to the consumer.
      ProcessQueue.postProcess(this.obtainTask(frame));
    } // not computed yet
    return sample;
  } // computeSample

  private ArrayList<PitchTask> pending=new ArrayList<PitchTask>();

  /**
   * Tasks are recycled once their run clears busy, so the list grows only when every existing task
   * is busy.
   */
  private PitchTask obtainTask(long frame) {
    // Find a non-busy task, or create a new one, given frame.

    for (PitchTask task:this.pending) {
      synchronized(this) {
	      if (!task.busy) {
  	      task.busy=true;
  	      task.frame=frame;
  	      return task;
		  }
      }
    }

    PitchTask task=new PitchTask(this,frame);
    task.busy=true;
    task.frame=frame;
    this.pending.add(task);
    return task;
  } // obtainTask

  private static int outerRepeats=0;

  public static int getOuterRepeats() { return PitchTrack.outerRepeats; }

  public static boolean setOuterRepeats(int value) {
    if (value<0) return false;
    PitchTrack.outerRepeats=value; return true;
  }

  private static int innerRepeats=0;

  public static int getInnerRepeats() { return PitchTrack.innerRepeats; }

  public static boolean setInnerRepeats(int value) {
    if (value<0) return false;
    PitchTrack.innerRepeats=value; return true;
  }

  private static int searchRepeats=0;

  public static int getSearchRepeats() { return PitchTrack.searchRepeats; }

  public static boolean setSearchRepeats(int value) {
    if (value<0) return false;
    PitchTrack.searchRepeats=value; return true;
  }

  // Workspace access

  private Spectrum workspace=null;

  public final Spectrum newWorkspace() {
    Spectrum spectrum=new Spectrum(
      this.binCount,this.source.getStep()
    );
    spectrum.reset();
    return spectrum;
  } // newWorkspace

  private PitchTracker tracker=null;

  private Histogram result=null;

  /**
   * Each repeat setting counts extra passes; with all three at 0, the frame is processed once and
   * searched once. The last search is returned. Null means the window ran past the end of the
   * sound.
   */
  public final PitchSearch estimate(Series sound, long frame)
  {
    ProcessQueue.init();
    int i=0;
    this.workspace=Spectrum.obtain(this,sound,this.workspace);
    this.tracker=PitchTracker.getOrCreate(
      this.workspace.getSampleCount(),this.tracker
    );

    this.result=Histogram.create(this.result);

    PitchSearch search;
    do {
      int j=0;
      do {
        if (!this.processFrame(sound,frame,this.binCount,this.workspace))
          return null;
        j++;
      } while (j<=PitchTrack.innerRepeats);
      j=0;
      do {
        search=new PitchSearch(this.workspace,this.tracker,result);
        j++;
      } while (j<=PitchTrack.searchRepeats);
      i++;
    } while (i<=PitchTrack.outerRepeats);

    // Show result

    if (this.consumer!=null) consumer.onHistogram(result);

    return search;
  } // estimate

  public final boolean computePitch(long frame) {
    // Frame index times hop gives the first sample of the window. setListener must have been
    // called, because both outcomes write to listener.
    final PitchSearch search=this.estimate(this.source,frame*this.maxBin);
    if (search==null) return false;

    double value=search.getPitch();

    if (value<=0.0) {
      this.setSample(frame,-1.0);
      this.listener.setSample(frame,-1.0);
      return false;
    } // cannot determine pitch

    this.setSample(frame,value);

    value=search.getScore();
    this.listener.setSample(frame,value);

    return true;
  } // computePitch

  /**
   * This buffer is shared by every track and is reallocated when the window size changes, so two
   * processFrame calls running at once would share it.
   */
  private static double[] scratch=null;

  private static WindowFunction smoother=new WindowFunction();

  private boolean processFrame(Series sound, long frame, int size, Spectrum container)
  {
    if (PitchTrack.scratch==null||PitchTrack.scratch.length!=size) {
      PitchTrack.scratch=new double[size];
    }
    // A short copy means the window runs past the available samples, and no spectrum is computed.
    if (sound.copySamples(PitchTrack.scratch,frame,size)!=size) return false;

    // Compute and smooth into spectrum

    PitchTrack.smoother.apply(PitchTrack.scratch);
    container.compute(PitchTrack.scratch,sound.getMax(),true,frame);

    // Invoke consumer using spectrum for display

    this.activeWorkspace=container;
    if (consumer!=null) consumer.onSpectrum(container);
    return true;
  } // processFrame

  // Scanner factory

  public final QueuedTask newBackgroundScanner() {
    return new BackgroundPitchScanner(this);
  } // newBackgroundScanner

  // User property accessors

  @Override
  public final int getBinCount() { return this.binCount; }

  public final int getHopSize() { return this.maxBin; }

  @Override
  public final double getMax() {
    // Display range in MIDI notes, the note limits widened by the margin: 53 to 93 with the
    // starting values.
    return PitchSettings.getHighMidiNote()+PitchSettings.getNoteMargin();
  } // getMax

  @Override
  public final double getMin() {
    return PitchSettings.getLowMidiNote()-PitchSettings.getNoteMargin();
  } // getMin

  // Selection and view adjustment

  public final void computeRange(long frame, int count) {
    // Picks frames whose window end falls after frame and at most at frame+count. With binCount
    // 2048, hop 512, frame 4096 and count 1024, first is 5 and last is 7, so frames 5 and 6 are
    // computed.
    long first=Math.max((frame-this.binCount+this.maxBin)/this.maxBin,0L);
    long last=(frame+count-this.binCount+this.maxBin)/this.maxBin;
    if (PitchSearch.isActive()&&last>first) {
      for (long currentFrame=first;currentFrame<last;currentFrame++) {
        this.computePitch(currentFrame);
      } // for currentFrame
    } // active and valid
    if (consumer!=null) {
		  this.consumer.onRange(
  		  this.indexToValue(first),this.indexToValue(last)
	    );
    } // consumer
  } // computeRange

  public final void refresh() {
    final long firstFrame=this.source.getFirstIndex();
    final long lastFrame=this.source.getEndIndex();

    // Restrict visibility
    
    final long first=(firstFrame+this.maxBin-1)/this.maxBin;
    final long last=(lastFrame-this.binCount+this.maxBin)/this.maxBin;
    this.resetRange(first,last);
    this.listener.resetRange(first,last);

    // Remove from display
    
    if (this.activeWorkspace!=null) {
      this.activeWorkspace.invalidate();
    }

    // Get ready to receive to display new view
    
    this.listener.prefetch();

    // Prepare background scanner

    this.nextFrame=this.startIndex;
  }

  public final void updateRange(long first, long last) {
    // Same rounding as in refresh, applied to a new sample range.
    first=(first+this.maxBin-1)/this.maxBin;
    last=(last-this.binCount+this.maxBin)/this.maxBin;
    this.advance(first,last);
    this.listener.advance(first,last);
  }

  // State properties

  private Spectrum activeWorkspace=null;

  // Selection

  public final Spectrum workspaceAt(double time, Spectrum workspace) {
    Spectrum spectrum=Spectrum.obtain(this,this.source,workspace);
    long frame=this.valueToIndex(time);
    if (frame<0) frame=0;
    if (frame>=this.endIndex) frame=this.endIndex-1;
    long position=frame*this.maxBin;
    // The spectrum already holds this frame, so the window is not computed again.
    if (position==spectrum.getFrameId()) return spectrum;
    this.processFrame(this.source,position,this.binCount,spectrum);
    return spectrum;
  } // workspaceAt

  public final Histogram estimateAtTime(Series sound, double time) {
    long frame=this.valueToIndex(time);
    this.estimate(sound,frame*this.maxBin);
    return this.result;
  } // estimateAtTime

  @Override
  public final boolean isLazy() { return true; }

  // Background scanning

  long nextFrame=0;

} // PitchTrack class
