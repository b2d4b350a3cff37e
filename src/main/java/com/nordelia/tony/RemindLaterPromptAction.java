/*
 * Remind-later action for the update prompt: with "lastversion" removed, the next onStartup treats
 * the run as a first run and prompts again.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RemindLaterPromptAction extends AbstractAction {
	private UpdatePromptDialog dialog;

	public RemindLaterPromptAction(UpdatePromptDialog dialog) {
		super("Remind me later");
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Drops the stored "lastversion" preference before closing the prompt.
		UpdateManager.prefs.remove("lastversion");
		dialog.setVisible(false);
	}
}
