package com.nordelia.pitch;

final class PitchTask implements Runnable {

  long frame;

  public boolean busy;

  private PitchTrack owner;

  public PitchTask(PitchTrack track, long initialFrame) {
    this.owner=track;
    this.frame=initialFrame;
  } // PitchTask constructor

  @Override
  public final void run() {
    // Another path may have filled the frame already. The repaint happens only for a good value.
    if (this.owner.getSample(frame)==0.0) {
      if (this.owner.computePitch(this.frame)) {
        // Repaint
        if (this.owner.consumer!=null) {
          this.owner.consumer.onRange(
            this.owner.indexToValue(this.frame),
            this.owner.indexToValue(this.frame+1)
          );
        } // there are display listeners
      } // computed good value
    } // not computed yet
    // busy is cleared last, so obtainTask never reuses a task that is still running.
    this.busy=false;
  } // run

  @Override
  public final String toString() {
    return "Pitch "+this.frame;
  } // toString

} // PitchTask
