/*
 * Queued work item that fills a PitchTrack lazily. Each step computes the first uncomputed frame
 * from nextFrame onward. It returns false once the search mode is None or the end of the range is
 * reached.
 */
package com.nordelia.pitch;

final class BackgroundPitchScanner implements QueuedTask {

  private PitchTrack track;

  BackgroundPitchScanner(PitchTrack track) {
    this.track=track;
  }

  @Override
  public final boolean step() {
    if (!PitchSearch.isActive()) return false;
    if (this.track.nextFrame<this.track.startIndex) {
      this.track.nextFrame=this.track.startIndex;
    }

    // Find the next frame not yet computed

    for (;;) {
      if (this.track.nextFrame>=this.track.endIndex) return false;
      // Zero marks a frame not yet computed.
      if (this.track.getSample(this.track.nextFrame)==0.0) break;
      this.track.nextFrame++;
    }

    // Compute frame

    this.track.pitchAt(this.track.nextFrame);
    return true;
  } // step

  @Override
  public final String toString() { return "BackgroundPitch"; }

} // BackgroundPitchScanner
