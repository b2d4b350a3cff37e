/*
 * Runs an UpdateChecker primed with the saved ignored version; a found update is stored in
 * UpdateManager.pendingCheck before an event-thread task is queued.
 */
package com.nordelia.tony;

import javax.swing.SwingUtilities;

final class UpdateCheckTask extends UpdateChecker {
	public UpdateCheckTask() {
		super(UpdateManager.prefs.get("ignoreversion", null));
	}

	@Override
	public void run() {
		super.run(); //update checker
		if (isUpdateAvailable()) {
			UpdateManager.pendingCheck = this;
			SwingUtilities.invokeLater(new ShowUpdateDialogTask(this));
		}
	}
}
