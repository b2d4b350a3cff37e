/*
 * Action that shows the debug information of the frame passed as the second argument in a dialog
 * titled Status.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class StatusAction extends BaseAction {

    private MainFrame frame = null;

    StatusAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
        this.frame = frame;
    }

    @Override
    public final void perform(ActionEvent evt) {

        ErrorReporter.showErrorDialog(frame.getDebugInfo(), "Status");
    }

}
