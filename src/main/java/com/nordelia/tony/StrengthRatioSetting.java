/*
 * Numeric setting tied to PitchSearch's strength ratio: notifyChange reads it, and isAccepted
 * writes it and refreshes the display only when the setter agrees.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchSearch;

final class StrengthRatioSetting extends UnitValue {
	StrengthRatioSetting(String name) { super(name); }

	public final double notifyChange() {
        return PitchSearch.getStrengthRatio();
	}
	public final boolean isAccepted(double val) {
		if (!PitchSearch.setStrengthRatio(val)) return false;
		Options.notifyDisplayChanged();
		return true;
	}
}
