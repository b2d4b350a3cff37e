package com.nordelia.tony;

final class InputRunner implements Runnable {

    /**
     * Only wraps the static AudioEngine.runInput call as a Runnable.
     */
    public final void run() {
        AudioEngine.runInput();
    }

}
