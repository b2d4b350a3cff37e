/*
 * Converts between frequency in Hz and fractional MIDI note numbers, with a settable reference
 * pitch for note 69; for example, 440 Hz gives 69 and 880 Hz gives 81.
 */
package com.nordelia.pitch;

public final class Pitch {
	public static double freqToMidi(double freq) {
		if (freq <= 0)
			return -1;
		else if (freq <= 1)
			return hzToMidi(1 / freq);		
		else
			return hzToMidi(freq);
	}
	
	// Customizable reference frequency
	private static double referenceHz = 440;
	
	public static double getReference() {
		return referenceHz;
	}
	
	public static boolean setReference(double newReference) {
		if (newReference < 400 || newReference > 800)
			return false;
		
		referenceHz = newReference;
		return true;
	}
	
	// Semitone in natural log
	private static final double semitoneLog = Math.log(2) / 12;
	
	private static double hzToMidi(double freq) {
		return Math.log(freq / referenceHz) / semitoneLog + 69;
	}
	
	public static double midiToFreq(double midi) {
		return referenceHz * Math.exp(semitoneLog * (midi - 69));
	}
}
