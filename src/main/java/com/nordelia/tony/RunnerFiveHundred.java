package com.nordelia.tony;

final class RunnerFiveHundred implements Runnable {

    /**
     * Only wraps the static AudioEngine.access$500 call as a Runnable.
     */
    public final void run() {
        AudioEngine.access$500();
    }

}
