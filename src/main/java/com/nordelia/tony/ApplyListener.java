package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the Apply button, shown only in non-centered dialogs.
 */
final class ApplyListener implements ActionListener {

    private ParameterDialog owner = null;

    ApplyListener(ParameterDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        
        owner.validateOptions();
        // The controls then show the values the model kept.
        owner.applyOptions();
    }
}
