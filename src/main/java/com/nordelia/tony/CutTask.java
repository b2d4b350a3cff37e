/*
 * Queued work item that deletes the frame's selection after copying it; toString names the task
 * Cut.
 */
package com.nordelia.tony;

final class CutTask implements Runnable {

    private CutAction action = null;

    CutTask(CutAction that) {

        action = that;
    }

    @Override
    public final void run() {

        MainFrame.cutOrCopySelection(action.frame, true);
    }

    @Override
    public final String toString() {
        return "Cut";
    }
}
