/*
 * Static pitch-range settings shared by the search code. The MIDI note limits, widened by a
 * margin, define the frequency band that PitchSearch and PitchTracker read. Each accepted setter
 * recomputes that band through updateFrequencies. Until one succeeds, the starting frequency
 * constants are used as they stand.
 */
package com.nordelia.pitch;

public final class PitchSettings {

  // Adjustable

  private static double floorDb=-20*Math.log10(131072);

  public static double getFloorDb() { return PitchSettings.floorDb; }

  public static boolean setFloorDb(double value) {
    floorDb=value; return true;
  }

  // MIDI key numbers: lowMidiNote<highMidiNote, values 0-127

  private static double lowMidiNote=55.0;

  public static double getLowMidiNote() { return PitchSettings.lowMidiNote; }

  /**
   * Each limit is checked against the other, so low stays strictly below high; equal values are
   * refused.
   */
  public static boolean setLowMidiNote(double value) {
    if (value<0) return false;
    if (value>127) return false;
    if (value >= PitchSettings.highMidiNote) return false;
    PitchSettings.lowMidiNote=value;
    PitchSettings.updateFrequencies(); return true;
  }

  private static double highMidiNote=91.0;

  public static double getHighMidiNote() { return PitchSettings.highMidiNote; }

  public static boolean setHighMidiNote(double value) {
    if (value<0) return false;
    if (value>127) return false;
    if (value <= PitchSettings.lowMidiNote) return false;
    PitchSettings.highMidiNote=value;
    PitchSettings.updateFrequencies(); return true;
  }

  /**
   * A reference that Pitch rejects leaves the band untouched.
   */
  public static boolean validateFrequency(double value) {
    if (!Pitch.setReference(value)) return false;
    PitchSettings.updateFrequencies(); return true;
  }

  // Derived

  private static double lowFrequency=174.614116;

  public static double getLowFrequency() { return PitchSettings.lowFrequency; }

  private static double highFrequency=1760.0;

  public static double getHighFrequency() { return PitchSettings.highFrequency; }

  /**
   * The band is widened by noteMargin on both sides: with notes 55 and 91 and margin 2, the
   * frequencies come from notes 53 and 93.
   */
  private static void updateFrequencies() {
    PitchSettings.lowFrequency=Pitch.midiToFreq(
    		PitchSettings.lowMidiNote-PitchSettings.noteMargin
    );
    PitchSettings.highFrequency=Pitch.midiToFreq(
    		PitchSettings.highMidiNote+PitchSettings.noteMargin
    );
  }

  private static double noteMargin=2.0;

  public static double getNoteMargin() { return PitchSettings.noteMargin; }

  public static boolean setNoteMargin(double value) {
    if (value<=0.0) return false;
    PitchSettings.noteMargin=value;
    PitchSettings.updateFrequencies(); return true;
  }

} // PitchSettings class
