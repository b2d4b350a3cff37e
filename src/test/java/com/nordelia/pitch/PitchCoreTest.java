/*
 * Checks the pitch-estimation core with a synthetic harmonic tone, passing it through track
 * estimation, spectrum, tracker and histogram search, and expecting the MIDI note the tone was
 * built on. Other tests check the FFT's magnitude scale and that the static settings refuse values
 * out of range. The settings are static and shared by every test, so an after-each hook puts the
 * search mode, note range and reference back after each one.
 */
package com.nordelia.pitch;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PitchCoreTest {
	/**
	 * The sample step is 1/RATE and the length is RATE samples, so every tone holds 44100 samples,
	 * one second.
	 */
	static final double RATE = 44100;

	/** One second of a tone with five harmonics falling as 1/h, at full scale 1. */
	static final class Tone extends SampledSeries {
		Tone(double hz) {
			// At level 0.3 the harmonics peak together at most 0.3 × (1 + 1/2 + 1/3 + 1/4 + 1/5) ≈
			// 0.685, inside the range -1..1.
			this(hz, 0.3);
		}

		Tone(double hz, double level) {
			configure(1 / RATE, 0);
			setRange(-1, 1);
			// The harmonics are summed with +=, so the loop depends on allocate handing back an
			// array of zeros.
			double[] x = allocate((int) RATE);
			// Harmonic h sits at h × hz with amplitude level/h. For 440 Hz that is 440 to 2200 Hz,
			// far below the 22050 Hz Nyquist limit.
			for (int i = 0; i < x.length; i++)
				for (int h = 1; h <= 5; h++)
					x[i] += level / h * Math.sin(2 * Math.PI * hz * h * i / RATE);
		}
	}

	@AfterEach
	void resetSettings() {
		PitchSearch.setMode("Inclusive");
		PitchSettings.setHighMidiNote(91);
		PitchSettings.setLowMidiNote(55);
		Pitch.setReference(440);
		PitchSettings.validateFrequency(440);
	}

	@Test
	void estimatesTheNoteOfAHarmonicTone() {
		PitchTrack track = new PitchTrack(new Tone(440), null);
		PitchSearch search = track.estimate(new Tone(440), 10000);
		// MIDI 69 is 440 Hz at the 440 reference, and 261.6256 Hz is MIDI 60. The tolerance of 0.1
		// semitone is 10 cents.
		assertEquals(69, search.getPitch(), 0.1);
		assertEquals(60, track.estimate(new Tone(261.6256), 10000).getPitch(), 0.1);

		// The exhaustive search takes each frame's own histogram peak, even a weaker one.
		PitchSearch.setMode("Exhaustive");
		assertEquals(69, track.estimate(new Tone(440), 10000).getPitch(), 0.1);
		// At level 0.03 the tone is ten times quieter than the default.
		assertEquals(60, track.estimate(new Tone(261.6256, 0.03), 10000).getPitch(), 0.1);
	}

	@Test
	void theSearchEndsOnTheClarityPeak() {
		// 215 Hz lies between semitones, near MIDI 56.6, so a result snapped to a whole note would
		// miss the clarity peak.
		Tone tone = new Tone(215);
		PitchTrack track = new PitchTrack(tone, null);
		double[] x = new double[track.getBinCount()];
		tone.copySamples(x, 0, x.length);
		new WindowFunction().apply(x);
		Spectrum spectrum = Spectrum.obtain(track, tone, null);
		spectrum.compute(x, 1, true, 0);
		PitchTracker tracker = PitchTracker.getOrCreate(spectrum.getSampleCount(), null);
		tracker.analyze(spectrum);
		double found = new PitchSearch(spectrum, tracker, Histogram.create(null)).getPitch();
		double best = found;
		// Scans ±0.1 semitone around the result in 0.0001 steps, about 2000 notes, keeping the
		// clearest one. The search must land within 0.001 of it.
		for (double note = found - 0.1; note < found + 0.1; note += 0.0001)
			if (tracker.computeClarity(Pitch.midiToFreq(note)) > tracker.computeClarity(Pitch.midiToFreq(best)))
				best = note;
		assertEquals(best, found, 0.001);
	}

	@Test
	void aHistogramFollowsTheNoteRange() {
		Histogram histogram = Histogram.create(null);
		assertTrue(PitchSettings.setLowMidiNote(43));
		assertTrue(PitchSettings.setHighMidiNote(79));
		// With the low note at 43, a histogram re-created from the earlier one starts at 41, two
		// notes lower.
		assertEquals(41, Histogram.create(histogram).getStart());
	}

	@Test
	void fftGivesTheMagnitudeOfItsBin() {
		double[] x = new double[64];
		for (int i = 0; i < 64; i++)
			x[i] = Math.sin(2 * Math.PI * 8 * i / 64);
		double[] mags = new double[33];
		Fft.transform(64, x, mags);
		// Eight whole cycles in 64 samples put all the energy in bin 8. An unnormalised transform
		// of a unit sine gives N/2 = 32 there and 0 in the next bin. The 33 magnitudes are N/2 +
		// 1.
		assertEquals(32, mags[8], 1e-9);
		assertEquals(0, mags[9], 1e-9);
		assertThrows(RuntimeException.class, () -> Fft.transform(48, new double[48], new double[25]));
	}

	@Test
	void settingsRefuseValuesOutOfTheirRules() {
		// A bound equal to the other bound is refused: low 91 against high 91, high 55 against low
		// 55.
		assertFalse(PitchSettings.setLowMidiNote(91));
		assertFalse(PitchSettings.setHighMidiNote(55));
		assertEquals(55, PitchSettings.getLowMidiNote());
		assertTrue(PitchSettings.setLowMidiNote(57));
		// The low frequency sits two semitones below the low note, so note 57 yields the frequency
		// of note 55.
		assertEquals(Pitch.midiToFreq(55), PitchSettings.getLowFrequency(), 1e-9);

		assertFalse(Pitch.setReference(399));
		assertFalse(Pitch.setReference(801));
		assertEquals(440, Pitch.getReference());
		assertEquals(69, Pitch.freqToMidi(440), 1e-9);

		// A factor of 1 or less would never raise the peak threshold.
		assertFalse(PitchTracker.setBandwidthFactor(1));
		// Factor 0 is accepted even though 1 is refused.
		assertTrue(PitchTracker.setBandwidthFactor(0));
		assertTrue(PitchTracker.setBandwidthFactor(Math.sqrt(2)));
	}
}
