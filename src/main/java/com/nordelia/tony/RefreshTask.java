package com.nordelia.tony;

/**
 * Runnable wrapper so AudioEngine.runOutput can be scheduled as a task.
 */
final class RefreshTask implements Runnable {
	@Override
	public void run() {AudioEngine.runOutput();}
}
