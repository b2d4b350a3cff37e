package com.nordelia.pitch;

import java.util.ArrayList;

import com.nordelia.core.TuningEngine;

// Describes a note drawn in the note-based scale
public final class NoteInfo {
	// Note pitch as a MIDI note number
	public double pitch;

	// See TuningEngine.getLevels
	public int level;
	
	// In key signature
	public String label;

	private NoteInfo(double pitch, int level, String label) {
		this.pitch = pitch;
		this.level = level;
		this.label = label;
	}

	// Cache of the last listing
	private static int cachedStart = 0;
	private static int cachedEnd = 0;
	private static int cachedMaxLevel = 0;
	private static String cachedKey = null;
	private static ArrayList cachedList = null;
	
	public static ArrayList listNotes(TuningEngine tuning, int indexStart, int indexEnd) {
		// The shared cached list is returned when bounds, max level and tuning all match.
		if (cachedList != null && indexStart == cachedStart && indexEnd == cachedEnd && tuning.getMaxLevel() == cachedMaxLevel && tuning.getDescription().equals(cachedKey))
			return cachedList;

		int maxLevel = tuning.getMaxLevel();
			
		ArrayList list = new ArrayList();
		tuning.lock();
		int levels[] = tuning.getLevels();
		tuning.unlock();
		
		// Walks whole octaves from tonicAtOrBelow, keeping only indices within [indexStart,
		// indexEnd].
		for (int octaveStart = tuning.tonicAtOrBelow(indexStart); octaveStart <= indexEnd; octaveStart += 12)
			for (int index = 0; index < 12; ++index) {
				int i = octaveStart + index;
				
				// levels is indexed by position within the octave, so it needs 12 entries.
				int level = levels[index];
				
				if (i >= indexStart && i <= indexEnd && level <= maxLevel) {
					double pitch = tuning.pitchOf(i);
					// Only notes of level 3 or lower get a label.
					String label = level <= 3 ? tuning.labelOf(index) : null;
					
					list.add(new NoteInfo(pitch, level, label));
				}
			}
		
		cachedStart = indexStart;
		cachedEnd = indexEnd;
		cachedMaxLevel = maxLevel;
		cachedKey = tuning.getDescription();
		return cachedList = list;
	}
}
