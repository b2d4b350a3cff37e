/*
 * Choice setting for GraphPanel's shared red colour; names NamedColor.byName cannot resolve return
 * false and leave the colour unchanged.
 */
package com.nordelia.tony;

final class RedColorSetting extends ChoiceParameter {
	RedColorSetting(String name, Object[] vals) { super(name, vals); }

	public final boolean matches(String s) {
        NamedColor p;
		if ((p = NamedColor.byName(s)) == null) return false;
		GraphPanel.redOption = p;
		Options.notifyChanged();
		return true;
	}
	public final Object getValue() {
		return GraphPanel.redOption;
	}
}
