/*
 * Integer option backed by Options.keyboardSpacing; it accepts only 0, 1 or 2, leaves the value
 * unchanged otherwise, and repaints the frame now or when deferral ends.
 */
package com.nordelia.tony;

final class KeyboardSpacingOption extends IntOption {
	KeyboardSpacingOption(String name) {
		super(name);
	}

	@Override
	public int notifyChange() {return Options.keyboardSpacing;}

	@Override
	public boolean acceptInt(int value) {
		if (value < 0 || value > 2) return false;
		Options.keyboardSpacing = value;
		if (Options.deferring) Options.pendingDisplayRefresh = true;
			else ErrorReporter.repaintFrame();
		return true;
	}
}
