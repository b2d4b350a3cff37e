/*
 * Builds the update dialog from the checker's HTML, clears any ignored version, adds Update,
 * Remind me later and Ignore, then shows it, blocking until it closes.
 */
package com.nordelia.tony;

final class UpdatesFoundDialog extends ButtonDialog {
	UpdateChecker checker = null;

	public UpdatesFoundDialog(UpdateChecker checker) {
		super("Updates Found", checker.buildUpdateMessage());
		this.checker = checker;
		UpdateManager.prefs.remove("ignoreversion");
		addButton(new StartUpdateAction(this));
		addButton(new RemindLaterUpdateAction(this));
		addButton(new IgnoreAction(this));
		showDialog();
	}
}
