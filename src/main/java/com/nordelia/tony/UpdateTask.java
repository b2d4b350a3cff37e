package com.nordelia.tony;

/**
 * Wraps panel.updateView() so it can be queued and run later.
 */
final class UpdateTask implements Runnable {

	UpdateTask(GraphPanel graphpanel) {
		panel = graphpanel;
	}

	@Override
	public final void run() {
		panel.updateView();
	}

	private GraphPanel panel;
}
