/*
 * Help button listener for option dialogs: opens the stored help page through HelpAction.showHelp,
 * passing the dialog, and leaves it open.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class HelpLinkListener implements ActionListener {
	
	private final String page;
	private final JDialog dialog;
	
	HelpLinkListener(String p, JDialog d) {
		page = p;
		dialog = d;
	}
	@Override
	public final void actionPerformed(ActionEvent ae) {
		HelpAction.showHelp(page, dialog);
	}
}
