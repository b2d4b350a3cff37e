package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the OK button.
 */
final class OkListener implements ActionListener {

    private OptionsDialog2 owner = null;

    OkListener(OptionsDialog2 dialog) {

        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {

        ((OptionsDialog2)owner).confirmed = true;

        // If validation fails the dialog stays open, with confirmed already true.
        if (owner.validateOptions()) owner.setVisible(false);
    }

}
