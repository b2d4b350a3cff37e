/*
 * Action that shows the system information text from ErrorReporter in a dialog titled System Info.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class SystemInfoAction extends BaseAction {

    SystemInfoAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
    }

    @Override
    public final void perform(ActionEvent evt) {
        ErrorReporter.showErrorDialog(ErrorReporter.getSystemInfo(), "System Info");
    }

}
