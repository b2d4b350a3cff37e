package com.nordelia.core;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import com.nordelia.pitch.KeyNames;

/**
 * The tuning that pitches are measured against: a key (tonic and minor flag), a temperament that
 * places each note of the octave relative to the tonic, and the completeness that decides which
 * notes the grid shows. All pitches are MIDI note numbers.
 */
public final class TuningEngine {
	// Offsets in cents from equal temperament of each step above the tonic
	private static final String[] temperaments = {"Equal", "Just", "Pythagorean"};
	private static final double[][] offsets = {
		{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
		{0, 11.73, 3.91, 15.64, -13.69, -1.96, -9.78, 1.96, 13.69, -15.64, -3.91, -11.73},
		{0, -9.78, 3.91, -5.87, 7.82, -1.96, 11.73, 1.96, -7.82, 5.87, -3.91, 9.78}};

	// Highest level drawn for each completeness choice
	private static final String[] modes = {"Tonic", "Triad", "Scale", "Chromatic"};
	private static final int[] modeLevels = {0, 2, 3, 5};

	private static final int[] majorScale = {0, 2, 4, 5, 7, 9, 11};
	private static final int[] minorScale = {0, 2, 3, 5, 7, 8, 10};

	private final ReentrantLock guard = new ReentrantLock();

	private int tonic = 9;
	private boolean minor = false;
	private int temperament = 0;
	private int mode = 3;
	private int[] levels = null;

	public TuningEngine() {
		updateLevels();
	}

	// The plain user edition offers the first two temperaments
	public static Object[] getTemperaments(boolean user) {
		return Arrays.copyOf(temperaments, user ? 2 : temperaments.length, Object[].class);
	}

	public static Object[] getCompletenessChoices() {
		return modes.clone();
	}

	public String getDescription() {
		return getKey() + (minor ? " minor, " : " major, ") + temperaments[temperament];
	}

	// Flat keys are spelled with flats: the major keys F, Bb, Eb, Ab, Db and their relative minors
	public boolean isAlternateNames() {
		int major = minor ? (tonic + 3) % 12 : tonic;
		return major == 5 || major == 10 || major == 3 || major == 8 || major == 1;
	}

	public String getKey() {
		return KeyNames.nameOf(tonic, isAlternateNames());
	}

	public boolean setKey(String name) {
		int index = KeyNames.indexOf(name);
		if (index < 0)
			return false;
		guard.lock();
		tonic = index;
		guard.unlock();
		return true;
	}

	public boolean isMinor() {
		return minor;
	}

	public void setMinor(boolean value) {
		guard.lock();
		minor = value;
		updateLevels();
		guard.unlock();
	}

	public Object getTemperament() {
		return temperaments[temperament];
	}

	public boolean setTemperament(String name) {
		int index = find(temperaments, name);
		if (index < 0)
			return false;
		temperament = index;
		return true;
	}

	public Object getMode() {
		return modes[mode];
	}

	public boolean setMode(String name) {
		int index = find(modes, name);
		if (index < 0)
			return false;
		mode = index;
		return true;
	}

	public int getMaxLevel() {
		return modeLevels[mode];
	}

	public void lock() {
		guard.lock();
	}

	public void unlock() {
		guard.unlock();
	}

	// Level of each step above the tonic: 0 tonic, 1 fifth, 2 third, 3 other scale notes, 5 the rest
	public int[] getLevels() {
		return levels;
	}

	// The tonic at or below the note, where the grid's octaves start
	public int tonicAtOrBelow(int midi) {
		return midi - stepOf(midi);
	}

	public double pitchOf(int midi) {
		return midi + offsets[temperament][stepOf(midi)] / 100;
	}

	// Steps of a note above the tonic below it, 0 to 11
	private int stepOf(int midi) {
		return Math.floorMod(midi - tonic, 12);
	}

	public String labelOf(int step) {
		return KeyNames.nameOf(tonic + step, isAlternateNames());
	}

	// Signed distance in semitones from the nearest note of the tuning
	public double deviationOf(double midi) {
		int note = (int) Math.round(midi);
		double best = midi - pitchOf(note);
		for (int i = note - 1; i <= note + 1; i += 2)
			if (Math.abs(midi - pitchOf(i)) < Math.abs(best))
				best = midi - pitchOf(i);
		return best;
	}

	private void updateLevels() {
		int[] scale = minor ? minorScale : majorScale;
		int[] newLevels = {0, 5, 5, 5, 5, 5, 5, 1, 5, 5, 5, 5};
		for (int i = 1; i < scale.length; i++)
			if (scale[i] != 7)
				newLevels[scale[i]] = i == 2 ? 2 : 3;
		levels = newLevels;
	}

	private static int find(String[] names, String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}
}
