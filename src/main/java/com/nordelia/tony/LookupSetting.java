/*
 * Choice setting for the default algorithm: matches finds the case-insensitive entry in
 * Options.algorithmChoices and hands the peakModeChoices entry at the same index to
 * PitchSearch.setMode.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchSearch;

final class LookupSetting extends ChoiceParameter {
	LookupSetting(String name, Object[] vals) { super(name, vals); }

	public final boolean matches(String s) {
		for (int i = 0; i < Options.algorithmChoices.length; i++)
			if (s.equalsIgnoreCase(Options.algorithmChoices[i])) {
				if (!PitchSearch.setMode(Options.peakModeChoices[i])) return false;
				// Stores s as typed, so its letter case may differ from the entry in the choice
				// list.
				Options.defaultAlgorithm = s;
				Options.notifyDisplayChanged();
				return true;
			}
		return false;
	}
	public final Object getValue() {
		return Options.defaultAlgorithm;
	}
}
