/*
 * Runnable that stops an audio document and lets another thread block until the stop is done.
 */
package com.nordelia.tony;

final class CloseTask implements Runnable {

    private AudioDocument document = null;
    private boolean pending = true;

    public CloseTask(MainFrame main, AudioDocument doc) {
        document = doc;
    }

    @Override
    public final void run() {
        document.stop();
        // run clears pending and wakes waiters under the object's monitor, so waitUntilDone
        // returns only after document.stop has finished.
        synchronized(this) {
            pending = false;
            notifyAll();
        }
    }

    public final void waitUntilDone() {
        synchronized(this) {
            while (pending) {
                try {
                    // Interrupts are swallowed and the loop goes on waiting until run completes.
                    wait();
                }
                catch (InterruptedException e) {}
            }
        }
    }

    @Override
    public final String toString() {
        return "Close";
    }
}
