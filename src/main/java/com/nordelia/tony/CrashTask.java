/*
 * When run, writes to index 4 of a three-element array, which throws
 * ArrayIndexOutOfBoundsException.
 */
package com.nordelia.tony;

final class CrashTask implements Runnable {

    CrashTask(CrashAction that) {
    }

    @Override
    public final void run() {
        
        int [] broke = new int [3];
        broke [4] = 0;
    }
}
