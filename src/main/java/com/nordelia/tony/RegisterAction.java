/*
 * Action, with a tooltip describing license info, that opens the license registration prompt.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.Action;

final class RegisterAction extends BaseAction {

    public RegisterAction(MainFrame main) {

        super(main, "Register");
        putValue(Action.SHORT_DESCRIPTION, "Display or update license info");
    }

    @Override
    public final void perform(ActionEvent evt) {

        LicenseManager.promptRegistration();
    }

}
