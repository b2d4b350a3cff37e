/*
 * Choice setting for the engine temperament; an accepted name raises grid, audio and then general
 * change notices, and a refused one raises none.
 */
package com.nordelia.tony;

final class EngineSetting extends ChoiceParameter {
	EngineSetting(String name, Object[] vals) { super(name, vals); }

	public final boolean matches(String s) {
		if (!Options.engine.setTemperament(s)) return false;
		Options.notifyGridChanged();
		Options.notifyAudioChanged();
		Options.notifyChanged();
		return true;
	}
	public final Object getValue() {
		return Options.engine.getTemperament();
	}
}
