/*
 * Numeric setting tied to ScaleBase's base scale: notifyChange reads it, and isAccepted writes it
 * and refreshes the display only when the setter agrees.
 */
package com.nordelia.tony;

import com.nordelia.pitch.ScaleBase;

final class BaseScaleSetting extends UnitValue {
	BaseScaleSetting(String name) { super(name); }

	public final double notifyChange() {
        return ScaleBase.getBaseScale();
	}
	public final boolean isAccepted(double val) {
		if (!ScaleBase.setBaseScale(val)) return false;
		Options.notifyDisplayChanged();
		return true;
	}
}
