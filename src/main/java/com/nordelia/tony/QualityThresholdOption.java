/*
 * Numeric option stored in GraphPanel.colorRange; any value is accepted unchecked and followed by
 * an immediate or deferred repaint.
 */
package com.nordelia.tony;

final class QualityThresholdOption extends UnitValue {
	QualityThresholdOption(String name) {
		super(name);
	}

	@Override
	public double notifyChange() {return GraphPanel.colorRange;}

	@Override
	public boolean isAccepted(double value) {
		GraphPanel.colorRange = value;
		if (Options.deferring) Options.pendingDisplayRefresh = true;
			else ErrorReporter.repaintFrame();
		return true;
	}
}
