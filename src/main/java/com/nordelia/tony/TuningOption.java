/*
 * Boolean option toggling Options.tuningEnabled; it sets GraphPanel.valueScale to 5.0 when on and
 * 1.0 when off, then requests both a frame repaint and a screen refresh, at once or deferred.
 */
package com.nordelia.tony;

final class TuningOption extends BooleanParameter {
	TuningOption(String name) {
		super(name);
	}

	@Override
	public boolean getValue() { return Options.tuningEnabled; }
	@Override
	public boolean setValue(boolean flag) {
		Options.tuningEnabled = flag;
		GraphPanel.valueScale = Options.tuningEnabled ? 5.0 : 1.0;
		if (Options.deferring) Options.pendingDisplayRefresh = true;
			else ErrorReporter.repaintFrame();
		if (Options.deferring) Options.pendingScreenRefresh = true;
		else GUIFrame.refresh();
		return true;
	}
}
