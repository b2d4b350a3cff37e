/*
 * Action that switches the main frame into developer mode; it only ever passes true, so it never
 * turns the mode off.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class DeveloperModeAction extends BaseAction {

    private MainFrame frame = null;

    DeveloperModeAction(MainFrame main) {

        super(main, "Developer Mode");
        frame = main;
    }

    @Override
    public final void perform(ActionEvent evt) {

        MainFrame.setDeveloperMode(frame, true);
    }

}
