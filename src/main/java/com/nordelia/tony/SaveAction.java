/*
 * Action, with a tooltip, that asks the frame to save the open audio file to the file the music
 * file reports.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.Action;

final class SaveAction extends BaseAction {

    private MainFrame frame = null;

    SaveAction(MainFrame main) {

        super(main, "Save");
        frame = main;
        putValue(Action.SHORT_DESCRIPTION, "Save the currently open audio file");
    }

    @Override
    public final void perform(ActionEvent evt) {

        MainFrame.save(frame, frame.musicFile.getFile());
    }

}
