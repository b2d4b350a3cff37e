/*
 * Update dialog button that records a reminder in UpdateManager.frequency and hides the dialog;
 * UpdateChecker resets that reminder to 0 after its next successful check.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RemindLaterUpdateAction extends AbstractAction {
	private UpdatesFoundDialog dialog;

	public RemindLaterUpdateAction(UpdatesFoundDialog dialog) {
		super("Remind me later");
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// keep "always check" (2), otherwise remember the reminder (1)
		if (UpdateManager.frequency != 2)
			UpdateManager.frequency = 1;
		dialog.setVisible(false);
	}
}
