/*
 * Numeric setting for Options.zoomIncrement, read and written directly.
 */
package com.nordelia.tony;

final class ScaleProperty extends UnitValue {
	ScaleProperty(String name) { super(name); }

	public final double notifyChange() { return Options.zoomIncrement; }
	public final boolean isAccepted(double val) {
		// Any value of 1 or less, for example 1 or 0.5, is refused and leaves the increment as it
		// was; 1.5 is stored.
		boolean ok = !(val <= 1);
		if (ok) Options.zoomIncrement = val;

		return ok;
	}
}
