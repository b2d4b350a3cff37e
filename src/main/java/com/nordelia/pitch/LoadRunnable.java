package com.nordelia.pitch;

final class LoadRunnable implements Runnable {
	@Override
	public final void run() {
		// ProcessQueue.instance is read when run executes, not when this is created.
		ProcessQueue.runLoop(ProcessQueue.instance);
	}
}
