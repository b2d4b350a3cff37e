/*
 * Action that runs the update check by calling UpdateManager.checkForUpdates with false.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class UpdateAction extends BaseAction {

    public UpdateAction(MainFrame parent) {

        super(parent, "Check for updates");
    }

    @Override
    public final void perform(ActionEvent evt) {

        UpdateManager.checkForUpdates(false);
    }

}
