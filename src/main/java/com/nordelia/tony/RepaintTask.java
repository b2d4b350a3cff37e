/*
 * Runnable that repaints the given graph panel when it is run.
 */
package com.nordelia.tony;

final class RepaintTask implements Runnable {

	RepaintTask(GraphPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.repaint();
	}

	private GraphPanel panel;
}
