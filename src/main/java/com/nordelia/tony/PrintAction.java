package com.nordelia.tony;

import java.awt.event.ActionEvent;


/**
 * Writes a dump of the frame's time mapper to the log.
 */
final class PrintAction extends BaseAction {

    private MainFrame frame = null;

    PrintAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
        this.frame = frame;
    }

    @Override
    public final void perform(ActionEvent evt) {
        // Throws ClassCastException unless timeMapper is a FileWavStream.
        ErrorReporter.log (((FileWavStream)frame.timeMapper).dump ());
    }

}
