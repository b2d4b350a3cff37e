/*
 * Queued work item that copies the frame's selection without deleting it; toString names the task
 * Copy.
 */
package com.nordelia.tony;

final class CopyTask implements Runnable {

    private CopyAction action = null;

    CopyTask(CopyAction that) {

        action = that;
    }

    @Override
    public final void run() {

            MainFrame.cutOrCopySelection(action.frame, false);
    }

    @Override
    public final String toString() {
        return "Copy";
    }
}
