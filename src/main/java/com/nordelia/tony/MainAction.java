/*
 * Action that asks the frame passed as the second argument, not the main one, to print its library
 * paths.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class MainAction extends BaseAction {

    private MainFrame frame = null;

    MainAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
        this.frame = frame;
    }

    @Override
    public final void perform(ActionEvent evt) {
        MainFrame.printLibraryPaths(frame);
    }

}
