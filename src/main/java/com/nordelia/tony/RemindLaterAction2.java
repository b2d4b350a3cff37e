package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RemindLaterAction2 extends AbstractAction {
	private UpdatePromptDialog dialog;

	public RemindLaterAction2(UpdatePromptDialog dialog) {
		super("Remind me later");
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Drops the stored "lastversion" preference before closing the prompt.
		UpdateChecker2.prefs.remove("lastversion");
		dialog.setVisible(false);
	}
}
