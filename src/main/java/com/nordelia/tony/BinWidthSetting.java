/*
 * Numeric setting tied to Histogram's bin width: notifyChange reads it, and isAccepted writes it
 * and refreshes the display only when the setter agrees.
 */
package com.nordelia.tony;

import com.nordelia.pitch.Histogram;

final class BinWidthSetting extends UnitValue {
	BinWidthSetting(String name) { super(name); }

	public final double notifyChange() {
        return Histogram.getBinWidth();
	}
	public final boolean isAccepted(double val) {
		if (!Histogram.setBinWidth(val)) return false;
		Options.notifyDisplayChanged();
		return true;
	}
}
