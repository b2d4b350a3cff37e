package com.nordelia.tony;


final class ScrollAnimation implements Runnable {

	ScrollAnimation(GraphPanel graphpanel, double d, double d1, double d2) {
		panel = graphpanel;
		value = d;
		tfac = d1;
		ffac = d2;
	}

	@Override
	public final void run() {
		GUIFrame.refresh();
		panel.repaint();
		if (panel.state != null) {
			panel.state.setEnd(value);
			panel.state.setStart(tfac);
			// Layout must be updated before the scroll bar is read, since the time factor changes
			// the column mapping.
			panel.updateLayout(false);
			double start = panel.columnToX(panel.horizontalBar.getValue());
			double len = panel
					.xToColumn(panel.horizontalBar.getValue()
							+ panel.horizontalBar.getVisibleAmount())
					- start;
			// Puts column ffac seven eighths of the way across. E.g. a span of 80 columns starts
			// 70 before ffac.
			double newstart = ffac - len * 0.875D;
			panel.swapPendingX(-1D);
			panel.horizontalBar.setValue(panel.xToColumn(newstart));
		}
	}

	private GraphPanel panel;
	private final double value;
	private final double tfac;
	private final double ffac;
}
