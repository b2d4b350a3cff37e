/*
 * Swing action labelled Cancel that marks its parameter dialog as not confirmed and hides it, so
 * showDialog then returns false.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction {

    private ParameterDialog owner = null;

    public CancelAction(ParameterDialog dialog) {
        super("Cancel");
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        owner.confirmed = false;
        owner.setVisible(false);
    }

}
