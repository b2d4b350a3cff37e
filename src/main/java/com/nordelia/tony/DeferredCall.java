package com.nordelia.tony;

/**
 * Captures index now. expandBufferList runs later against whatever FileWavStream.current is at run
 * time.
 */
final class DeferredCall implements Runnable {

	public DeferredCall(int x) {
		index = x;
	}

	@Override
	public final void run() {
		FileWavStream.expandBufferList(FileWavStream.current, index);
	}

	private int index;
}
