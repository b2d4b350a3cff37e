/*
 * Reloads options from the default options file, shows the options dialog again if it is already
 * open so its controls pick up the new values, and then refreshes the frame.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.Action;

final class ResetDefaultsAction extends BaseAction {

    private MainFrame frame = null;

    ResetDefaultsAction(MainFrame main) {

        super(main, "reset to Defaults");
        frame = main;
        putValue(Action.SHORT_DESCRIPTION, "Reset all options to their default values");
    }

    @Override
    public final void perform(ActionEvent evt) {

        MainFrame.readOptionsFile(frame, AppInfo.getDefaultOptionsFile(), true);
        if (frame.optionsDialog.isShowing()) {
            frame.optionsDialog.showDialog();
        }

        frame.doRefresh();
    }

}
