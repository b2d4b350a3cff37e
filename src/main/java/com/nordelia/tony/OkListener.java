/*
 * OK-button listener for a parameter dialog: it sets confirmed, commits every control, and hides
 * the dialog only when every commit succeeds.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

    private ParameterDialog owner = null;

    OkListener(ParameterDialog dialog) {

        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {

        owner.confirmed = true;

        // On failure the dialog stays open, with confirmed already set to true.
        if (owner.validateOptions()) owner.setVisible(false);
    }

}
