/*
 * Numeric setting for PitchTracker's threshold ratio; every value is stored and refreshes the
 * display, and none is reported as rejected.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchTracker;

final class ThresholdRatioSetting extends UnitValue {
	ThresholdRatioSetting(String name) { super(name); }

	public final double notifyChange() {
        return PitchTracker.getThresholdRatio();
	}
	public final boolean isAccepted(double val) {
		PitchTracker.setThresholdRatio(val);
		Options.notifyDisplayChanged();
		return true;
	}
}
