package com.nordelia.tony;

/**
 * Carries a range and the animate flag to repaintRange when it runs later.
 */
final class AnimateTask implements Runnable {

	AnimateTask(GraphPanel panel, double start, double end, boolean animate) {
		this.panel = panel;
		this.start = start;
		this.end = end;
		this.animate = animate;
	}

	@Override
	public final void run() {
		panel.repaintRange(start, end, animate);
	}

	private GraphPanel panel;
	private final double start;
	private final double end;
	private final boolean animate;
}
