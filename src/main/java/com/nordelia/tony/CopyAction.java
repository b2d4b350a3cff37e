/*
 * Action that copies the current selection by posting a CopyTask to ProcessQueue; the task keeps
 * this action so it can reach the frame.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import com.nordelia.pitch.ProcessQueue;

final class CopyAction extends BaseAction {

    /**
     * Package-visible so CopyTask can read the frame it copies from.
     */
    MainFrame frame = null;

    CopyAction(MainFrame main) {

        super(main, "Copy");
        frame = main;
        putValue(Action.SHORT_DESCRIPTION, "Copy the selection to the cut buffer");
    }

    @Override
    public final void perform(ActionEvent evt) {
        // The copy runs through ProcessQueue, not inside this handler.
        ProcessQueue.postProcess(new CopyTask(this));
    }

}
