/*
 * Choice option kept in GraphPanel's label mode; a key GraphPanel rejects returns false with no
 * repaint, and an accepted one repaints now or when deferral ends.
 */
package com.nordelia.tony;

final class LabelPianoKeysOption extends ChoiceParameter {
	LabelPianoKeysOption(String name, Object[] choices) {
		super(name, choices);
	}

	@Override
	public boolean matches(String key) {
		if (!GraphPanel.setLabelMode(key)) return false;
		if (Options.deferring) Options.pendingDisplayRefresh = true;
			else ErrorReporter.repaintFrame();
		return true;
	}

	@Override
	public Object getValue() {return GraphPanel.getLabelMode();}
}
