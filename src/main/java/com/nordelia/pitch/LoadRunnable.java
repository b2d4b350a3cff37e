package com.nordelia.pitch;

final class LoadRunnable implements Runnable {
	@Override
	public final void run() {
		// Engine.state is read when run executes, not when this is created.
		Engine.process(Engine.state);
	}
}
