/*
 * Numeric setting tied to PitchTracker's bandwidth factor: notifyChange reads it, and isAccepted
 * writes it and refreshes the display only when the setter agrees.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchTracker;

final class BandwidthFactorSetting extends UnitValue {
	BandwidthFactorSetting(String name) { super(name); }

	public final double notifyChange() {
        return PitchTracker.getBandwidthFactor();
	}
	public final boolean isAccepted(double val) {
		if (!PitchTracker.setBandwidthFactor(val)) return false;
		Options.notifyDisplayChanged();
		return true;
	}
}
