/*
 * Choice setting for GraphPanel's shared redAlt colour; names NamedColor.byName cannot resolve
 * return false and leave the colour unchanged.
 */
package com.nordelia.tony;

final class RedAltColorSetting extends ChoiceParameter {
	RedAltColorSetting(String name, Object[] vals) { super(name, vals); }

	public final boolean matches(String s) {
        NamedColor p;
		if ((p = NamedColor.byName(s)) == null) return false;
		GraphPanel.redAltOption = p;
		Options.notifyChanged();
		return true;
	}
	public final Object getValue() {
		return GraphPanel.redAltOption;
	}
}
