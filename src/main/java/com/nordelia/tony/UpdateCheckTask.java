package com.nordelia.tony;

import javax.swing.SwingUtilities;

final class UpdateCheckTask extends UpdateChecker {
	public UpdateCheckTask() {
		// Passes in the stored ignored version, which the checker treats as up to date.
		super(UpdateChecker2.prefs.get("ignoreversion", null));
	}

	@Override
	public void run() {
		super.run(); //update checker
		if (isUpdateAvailable()) {
			UpdateChecker2.pendingCheck = this;
			SwingUtilities.invokeLater(new ShowUpdateDialogTask(this));
		}
	}
}
