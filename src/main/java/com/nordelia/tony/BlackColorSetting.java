/*
 * Choice setting for GraphPanel's shared black colour; names NamedColor.byName cannot resolve
 * return false and leave the colour unchanged.
 */
package com.nordelia.tony;

final class BlackColorSetting extends ChoiceParameter {
	BlackColorSetting(String name, Object[] vals) { super(name, vals); }

	public final boolean matches(String s) {
        NamedColor p;
		if ((p = NamedColor.byName(s)) == null) return false;
		GraphPanel.blackOption = p;
		Options.notifyChanged();
		return true;
	}
	public final Object getValue() {
		return GraphPanel.blackOption;
	}
}
