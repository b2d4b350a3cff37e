/*
 * Records a dialog button's index as the shared selected option, then hides the modal dialog so
 * the waiting caller can read it.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CloseDialogListener implements ActionListener {

    private JDialog dialog = null;
    private int optionIndex = 0;

    public CloseDialogListener(JDialog dialog, int optionIndex) {
        this.dialog = dialog;
        this.optionIndex = optionIndex;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // Stored before hiding, because hiding releases showOptionDialog, which returns this value
        // straight away.
        ErrorReporter.selectedOption = optionIndex;
        dialog.setVisible(false);
    }
}
