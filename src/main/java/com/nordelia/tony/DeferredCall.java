package com.nordelia.tony;

/**
 * Captures index now. resizeCache runs later against whatever FileWavStream.current is at run
 * time.
 */
final class DeferredCall implements Runnable {

	public DeferredCall(int x) {
		index = x;
	}

	@Override
	public final void run() {
		FileWavStream.current.resizeCache(index);
	}

	private int index;
}
