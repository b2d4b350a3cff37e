package com.nordelia.tony;

import java.awt.event.ActionEvent;

import com.nordelia.pitch.ProcessQueue;

/**
 * Menu action whose only effect is to run a CrashTask on the task runner.
 */
final class CrashAction extends BaseAction {

    CrashAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
    }

    @Override
    public final void perform(ActionEvent evt) {

        // The task runs through ProcessQueue, so the exception is raised there, not in this handler.
        ProcessQueue.postProcess(new CrashTask(this));
    }

}
