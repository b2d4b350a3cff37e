/*
 * Update button that opens the platform's update URL (Windows, Mac, otherwise Linux) in the
 * browser, hides the dialog, shows a notice, then exits the application through GUIFrame.exit.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StartUpdateAction extends AbstractAction {
	private UpdatesFoundDialog dialog;

	public StartUpdateAction(UpdatesFoundDialog dialog) {
		super("Update");
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ErrorReporter.openBrowser(ErrorReporter.isWindows() ? AppInfo.getWinUpdateUrl() : ErrorReporter.isMac() ? AppInfo.getMacUpdateUrl() : AppInfo.getLinuxUpdateUrl());
		dialog.setVisible(false);
		ErrorReporter.showErrorDialog("The download will be initiated in your web browser.\nNordelia will now exit.", "Update started");
		GUIFrame.exit();
	}
}
