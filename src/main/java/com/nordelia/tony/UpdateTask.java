package com.nordelia.tony;

/**
 * Wraps panel.applyPendingScroll() so it can be queued and run later.
 */
final class UpdateTask implements Runnable {

	UpdateTask(GraphPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.applyPendingScroll();
	}

	private GraphPanel panel;
}
