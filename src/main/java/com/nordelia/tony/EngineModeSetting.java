/*
 * Choice setting for the engine mode; a name setMode refuses returns false, and an accepted one
 * raises only the general change notice.
 */
package com.nordelia.tony;

final class EngineModeSetting extends ChoiceParameter {
	EngineModeSetting(String name, Object[] vals) { super(name, vals); }

	public final boolean matches(String s) {
		if (!Options.engine.setMode(s)) return false;
		Options.notifyChanged();
		return true;
	}
	public final Object getValue() {
		return Options.engine.getMode();
	}
}
