/*
 * Action that cuts the selection by posting a CutTask to ProcessQueue; the task keeps this action
 * so it can reach the frame.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import com.nordelia.pitch.ProcessQueue;

final class CutAction extends BaseAction {

    /**
     * Package-visible so CutTask can read the frame whose selection it cuts.
     */
    MainFrame frame = null;

    CutAction(MainFrame main) {

        super(main, "Cut");
        frame = main;
        putValue(Action.SHORT_DESCRIPTION, "Delete the selection and put it in the cut buffer");
    }

    @Override
    public final void perform(ActionEvent evt) {
        // The cut runs through ProcessQueue, not inside this handler.
        ProcessQueue.postProcess(new CutTask(this));
    }

}
