package com.nordelia.tony;

final class RunnerSixHundred implements Runnable {

    /**
     * Only wraps the static AudioEngine.access$600 call as a Runnable.
     */
    public final void run() {
        AudioEngine.access$600();
    }

}
