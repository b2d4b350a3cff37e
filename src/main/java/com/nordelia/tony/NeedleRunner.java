package com.nordelia.tony;

final class NeedleRunner implements Runnable {

    /**
     * Only wraps the static AudioEngine.runNeedle call as a Runnable.
     */
    public final void run() {
        AudioEngine.runNeedle();
    }

}
