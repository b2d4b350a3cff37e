/*
 * Prompt button that hides its dialog first, then starts an update check through
 * UpdateManager.checkForUpdates(true).
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CheckAction extends AbstractAction {
	private UpdatePromptDialog dialog;

	public CheckAction(UpdatePromptDialog dialog) {
		super("Check");
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.setVisible(false);
		UpdateManager.checkForUpdates(true);
	}
}
