/*
 * Button action that opens the help topic "man.Licensing" with the registration dialog as owner;
 * the nbsp rows pad its label to three lines.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class LicenseHelpAction extends AbstractAction {
	private RegistrationDialog owner;

	public LicenseHelpAction(RegistrationDialog owner) {
		super("<html>&nbsp;<br>Help<br>&nbsp;</html>");
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent e) {
        HelpAction.showHelp("man.Licensing", owner);
    }
}
