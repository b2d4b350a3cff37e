/*
 * Integer option stored directly in GraphPanel.barWidth; any value is accepted, with no repaint.
 */
package com.nordelia.tony;

final class TraceWidthOption extends IntOption {
	TraceWidthOption(String name) {
		super(name);
	}

	@Override
	public int notifyChange() {return GraphPanel.barWidth;}

	@Override
	public boolean acceptInt(int value) {
		GraphPanel.barWidth = value;
		return true;
	}

}
