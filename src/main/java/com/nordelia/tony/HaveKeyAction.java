/*
 * Button action in the registration dialog that hides that dialog and then opens the license
 * dialog.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HaveKeyAction extends AbstractAction {
	private RegistrationDialog dialog;
	public HaveKeyAction(RegistrationDialog dialog) {
		// A label starting with html makes Swing render it as HTML, so the br tags split it into
		// three centred lines.
		super("<html><center>I have a<br>License<br>Key</center></html>");
		this.dialog = dialog;
	}

    public final void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        LicenseManager.showLicenseDialog();
    }
}
