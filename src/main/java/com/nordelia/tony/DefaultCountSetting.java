/*
 * Integer setting tied to PitchTracker's default count: notifyChange reads it, and acceptInt
 * writes it and refreshes the display only when the setter agrees.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchTracker;

final class DefaultCountSetting extends IntOption {
	DefaultCountSetting(String name) { super(name); }

	public final int notifyChange() {
        return PitchTracker.getDefaultCount();
	}
	public final boolean acceptInt(int val) {
		if (!PitchTracker.setDefaultCount(val)) return false;
		Options.notifyDisplayChanged();
		return true;
	}
}
