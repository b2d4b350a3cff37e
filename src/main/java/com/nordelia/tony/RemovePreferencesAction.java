package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.util.prefs.BackingStoreException;

/**
 * Developer action that removes the user preferences node, then asks whether to exit.
 */
final class RemovePreferencesAction extends BaseAction {

    RemovePreferencesAction(MainFrame frame, MainFrame frame2, String name) {
        super(frame, name);
    }

    @Override
    public final void perform(ActionEvent evt) {
        try {
            // If the preferences node cannot be removed, the catch below returns without asking
            // and without exiting.
            AppInfo.getUserPrefs().removeNode();
            if (!ErrorReporter.confirmYesNo("Exit?", "Exit?")) {
                return;
            }
            // Exit status 0 is used only after the user answers yes.
            System.exit(0);
        } catch (BackingStoreException e) {
            return;
        }
    }

}
