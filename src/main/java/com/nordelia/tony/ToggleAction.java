/*
 * Sets developer mode on or off to match the current check state of the developer-mode menu item,
 * keeping the item and the mode in step.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class ToggleAction extends BaseAction {

    private MainFrame frame = null;

    ToggleAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
        this.frame = frame;
    }

    @Override
    public final void perform(ActionEvent evt) {
        MainFrame.setDeveloperMode(frame, frame.developerModeItem.isSelected());
    }

}
