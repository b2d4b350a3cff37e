/*
 * Numeric setting tied to ScaleBase's offset: notifyChange reads it, and isAccepted writes it and
 * refreshes the display only when the setter agrees.
 */
package com.nordelia.tony;

import com.nordelia.pitch.ScaleBase;

final class ScaleOffsetSetting extends UnitValue {
	ScaleOffsetSetting(String name) { super(name); }

	public final double notifyChange() {
        return ScaleBase.getOffset();
	}
	public final boolean isAccepted(double val) {
		if (!ScaleBase.setOffset(val)) return false;
		Options.notifyDisplayChanged();
		return true;
	}
}
