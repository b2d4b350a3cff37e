/*
 * Runnable that stops playback and finishes the audio engine when run.
 */
package com.nordelia.tony;

final class StartupTask implements Runnable {
	StartupTask() {}
	public final void run() { AudioEngine.stopPlaybackAndFinish(); }
}
