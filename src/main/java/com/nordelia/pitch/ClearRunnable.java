package com.nordelia.pitch;

/**
 * Adapts Engine.flush to Runnable for callers that take a task.
 */
final class ClearRunnable implements Runnable {
	@Override
	public final void run() {
		Engine.flush();
	}
}
