/*
 * Saves the checker's newest version text as the ignoreversion preference, which later checks
 * treat as up to date, then hides the dialog.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IgnoreAction extends AbstractAction {
	private UpdatesFoundDialog dialog;

	public IgnoreAction(UpdatesFoundDialog dialog) {
		super("Ignore");
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		UpdateManager.prefs.put("ignoreversion", dialog.checker.getNewestVersionText());
		dialog.setVisible(false);
	}
}
