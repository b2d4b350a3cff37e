package com.nordelia.pitch;

/**
 * Names of the twelve pitch classes from C, spelled with sharps or, in the alternate form, with
 * flats. The natural notes are the plain letters.
 */
public final class KeyNames {
	private static final String[] sharps =
		{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
	private static final String[] flats =
		{"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"};

	public static Object[] list(boolean alternate) {
		return (alternate ? flats : sharps).clone();
	}

	public static String nameOf(int pitchClass, boolean alternate) {
		return (alternate ? flats : sharps)[((pitchClass % 12) + 12) % 12];
	}

	// Pitch class of a name in either spelling, ignoring case; -1 if unknown
	public static int indexOf(String name) {
		for (int i = 0; i < 12; i++)
			if (sharps[i].equalsIgnoreCase(name) || flats[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}
}
