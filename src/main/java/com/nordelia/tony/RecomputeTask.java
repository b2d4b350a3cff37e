package com.nordelia.tony;

/**
 * recompute analysis parameters in the background.
 */
final class RecomputeTask implements Runnable
{
  private AudioDocument owner;

  RecomputeTask(AudioDocument owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    // recompute the pitch track and its workspace
    owner.pitchTrack.refresh();
    // The new workspace replaces the measure view model only after the track has been refreshed.
    owner.measureView.setModel(owner.pitchTrack.newWorkspace());

    // if the recording buffer exists, resize it when needed
    if ((owner.buffer != null) ) {
      // Same sizing as the document constructors: 4/getStep() frames.
      int increment = (int)(4/owner.audio.getStep());

      // only allow the buffer to increase in size
      if (increment > owner.buffer.getFrameCount()) {
         owner.buffer.resize(increment);
      }
    }

    owner.listener.resetView();
  }

  @Override
  public final String toString()
  {
    return "recompute";
  }
}
