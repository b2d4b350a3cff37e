/*
 * Action that makes both the audio file chooser and the options file chooser forget their
 * remembered directories.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class RefreshAction extends BaseAction {

    private MainFrame frame = null;

    RefreshAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
        this.frame = frame;
    }

    @Override
    public final void perform(ActionEvent evt) {
        frame.wavFileChooser.forgetDirectory();
        frame.optionsFileChooser.forgetDirectory();
    }

}
