package com.nordelia.tony;


final class ScrollAnimation implements Runnable {

	ScrollAnimation(GraphPanel panel, double viewEnd, double viewStart, double cursor) {
		this.panel = panel;
		this.viewEnd = viewEnd;
		this.viewStart = viewStart;
		this.cursor = cursor;
	}

	@Override
	public final void run() {
		GUIFrame.refresh();
		panel.repaint();
		if (panel.state != null) {
			panel.state.setEnd(viewEnd);
			panel.state.setStart(viewStart);
			// Layout must be updated before the scroll bar is read, since the new bounds change the
			// column mapping.
			panel.updateLayout(false);
			double start = panel.columnToX(panel.horizontalBar.getValue());
			double len = panel
					.xToColumn(panel.horizontalBar.getValue()
							+ panel.horizontalBar.getVisibleAmount())
					- start;
			// Puts the cursor seven eighths of the way across. E.g. a span of 80 columns starts 70
			// before it.
			double newstart = cursor - len * 0.875D;
			panel.swapPendingX(-1D);
			panel.horizontalBar.setValue(panel.xToColumn(newstart));
		}
	}

	private GraphPanel panel;
	private final double viewEnd;
	private final double viewStart;
	private final double cursor;
}
