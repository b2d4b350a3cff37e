package com.nordelia.pitch;

final class BackgroundPitchScanner implements AppInfo {

  private PitchTrack track;

  BackgroundPitchScanner(PitchTrack track) {
    this.track=track;
  }

  @Override
  public final boolean advance() {
    if (!PitchSearch.isActive()) return false;
    if (this.track.nextFrame<this.track.start) {
      this.track.nextFrame=this.track.start;
    }

    // Find the next frame not yet computed

    for (;;) {
      if (this.track.nextFrame>=this.track.end) return false;
      if (this.track.getSample(this.track.nextFrame)==0.0) break;
      this.track.nextFrame++;
    }

    // Compute frame

    this.track.pitchAt(this.track.nextFrame);
    return true;
  } // advance

  @Override
  public final String toString() { return "BackgroundPitch"; }

} // BackgroundPitchScanner
