/*
 * Numeric setting for PitchSettings' floor level; isAccepted stores every value and refreshes the
 * display, never reporting a rejection.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchSettings;

final class FloorDbSetting extends UnitValue {
	FloorDbSetting(String name) { super(name); }

	public final double notifyChange() {
        return PitchSettings.getFloorDb();
	}
	public final boolean isAccepted(double val) {
		PitchSettings.setFloorDb(val);
		Options.notifyDisplayChanged();
		return true;
	}
}
