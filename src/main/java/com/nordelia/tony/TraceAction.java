/*
 * Action that shows the accumulated log text in a dialog titled qTrace output.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class TraceAction extends BaseAction {

    TraceAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
    }

    @Override
    public final void perform(ActionEvent evt) {
        ErrorReporter.showErrorDialog(ErrorReporter.getLog(), "qTrace output");
    }

}
