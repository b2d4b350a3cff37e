package com.nordelia.tony;

/**
 * Carries a range and the animate flag to repaintRange when it runs later.
 */
final class AnimateTask implements Runnable {

	AnimateTask(GraphPanel graphpanel, double d, double d1, boolean flag) {
		panel = graphpanel;
		start = d;
		end = d1;
		animate = flag;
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
