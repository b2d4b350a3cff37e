package com.nordelia.pitch;

/**
 * Adapts ProcessQueue.clearAll to Runnable for callers that take a task.
 */
final class ClearRunnable implements Runnable {
	@Override
	public final void run() {
		ProcessQueue.clearAll();
	}
}
