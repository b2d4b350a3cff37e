/*
 * Action that shows the application's about text in an error-style dialog whose title is "About"
 * followed by the application name.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class AboutAction extends BaseAction {

    AboutAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
    }

    @Override
    public final void perform(ActionEvent evt) {
        
        ErrorReporter.showErrorDialog(AppInfo.getAboutText(), "About " + AppInfo.getName());
    }

}
