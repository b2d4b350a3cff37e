/*
 * Unit tests of TuningEngine: deviation from the temperament's pitches, key spelling with sharps
 * or flats, and which notes the grid lists for each completeness.
 */
package com.nordelia.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.nordelia.pitch.NoteInfo;

class TuningEngineTest {
	@Test
	void deviationIsMeasuredFromTheNearestNoteOfTheTemperament() {
		TuningEngine tuning = new TuningEngine();
		// The default key is A in equal temperament: 69.3 is 0.3 above note 69, and 69.6 rounds to
		// 70 and is 0.4 below it.
		assertEquals(0.3, tuning.deviationOf(69.3), 1e-9);
		assertEquals(-0.4, tuning.deviationOf(69.6), 1e-9);
		assertTrue(tuning.setTemperament("just"));
		assertEquals("Just", tuning.getTemperament());
		// In A major the just major third, C#, lies 13.69 cents below the equal one
		assertEquals(0, tuning.deviationOf(73 - 0.1369), 1e-9);
		// 73 is four steps above tonic 9, so pitchOf adds the Just offset -13.69 / 100.
		assertEquals(73 - 0.1369, tuning.pitchOf(73), 1e-9);
		assertFalse(tuning.setTemperament("Meantone"));
		assertEquals("Just", tuning.getTemperament());
	}

	@Test
	void keysAreNamedWithSharpsOrWithFlatsAsTheirSignatureHas() {
		TuningEngine tuning = new TuningEngine();
		assertFalse(tuning.setKey("H"));
		assertEquals("A", tuning.getKey());
		assertTrue(tuning.setKey("A#"));
		assertTrue(tuning.isAlternateNames());
		assertEquals("Bb", tuning.getKey());
		tuning.setMinor(true); // B flat minor is written with flats too, G minor as well
		assertTrue(tuning.isAlternateNames());
		assertTrue(tuning.setKey("e"));
		// E minor's relative major is G (4 + 3 = 7), not a flat key, so labelOf(3) gives G.
		assertFalse(tuning.isAlternateNames());
		assertEquals("E minor, Equal", tuning.getDescription());
		assertEquals("G", tuning.labelOf(3));
	}

	@Test
	void theGridListsTheNotesOfTheChosenCompleteness() {
		TuningEngine tuning = new TuningEngine();
		tuning.setKey("C");
		assertTrue(tuning.setMode("Triad"));
		assertEquals(List.of("C 0", "E 2", "G 1", "C 0"), notes(tuning, 60, 72));
		tuning.setMinor(true);
		// C minor is relative to Eb major (0 + 3 = 3), so the third is spelled Eb.
		assertEquals(List.of("C 0", "Eb 2", "G 1", "C 0"), notes(tuning, 60, 72));
		assertFalse(tuning.setMode("Everything"));
		assertTrue(tuning.setMode("Chromatic"));
		assertEquals(13, notes(tuning, 60, 72).size());
		// In C minor, step 2 is a scale note at level 3 and step 3 is the third at level 2.
		assertEquals(List.of("D 3", "Eb 2"), notes(tuning, 62, 63));
	}

	static List<String> notes(TuningEngine tuning, int from, int to) {
		List<String> notes = new ArrayList<>();
		for (Object o : NoteInfo.listNotes(tuning, from, to)) {
			NoteInfo n = (NoteInfo) o;
			notes.add(n.label + " " + n.level);
		}
		return notes;
	}
}
