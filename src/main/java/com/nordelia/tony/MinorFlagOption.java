/*
 * Boolean option mirroring the engine's minor flag; Options.engine must be set first, and every
 * change repaints now or when deferral ends.
 */
package com.nordelia.tony;

final class MinorFlagOption extends BooleanParameter {
	MinorFlagOption(String name) {
		super(name);
	}

	@Override
	public boolean getValue() {return Options.engine.isMinor();}
	@Override
	public boolean setValue(boolean value) {
		Options.engine.setMinor(value);
		if (Options.deferring) Options.pendingDisplayRefresh = true;
			else ErrorReporter.repaintFrame();
		return true;
	}
}
