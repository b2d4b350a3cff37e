package com.nordelia.tony;

/**
 * Runnable wrapper so AudioEngine.flushPending can be scheduled as a task.
 */
final class RefreshTask implements Runnable {
	@Override
	public void run() {AudioEngine.flushPending();}
}
