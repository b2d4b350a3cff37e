/*
 * Button action that opens the purchase URL from AppInfo in the browser and then shows a dialog
 * telling the user to come back and enter the key.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PurchaseAction extends AbstractAction {
	public PurchaseAction(RegistrationDialog owner) {
		// The html label renders as three centred lines, split at the br tags.
		super("<html><center>Purchase<br>License<br>Key</center></html>");
	}

    public final void actionPerformed(ActionEvent e) {
        ErrorReporter.openBrowser(AppInfo.getPurchaseUrl());
        ErrorReporter.showErrorDialog("Your browser will take you to a website\n" +
                "where you can purchase a license key.\n" +
                "When you receive your key, come back to this\n" +
                "screen, click \"I have a license key\",\n" +
                "and enter the required information.", "Purchase Key");
    }
}
