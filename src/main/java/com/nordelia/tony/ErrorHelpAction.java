/*
 * Help button action for ErrorReportDialog, opening the "man.Errors" topic.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ErrorHelpAction extends AbstractAction {

	private ErrorReportDialog dialog;
	public ErrorHelpAction(ErrorReportDialog _dialog) {
		// The html label adds blank lines above and below, making a taller button.
		super("<html>&nbsp;<br>Help<br>&nbsp;</html>");
		dialog = _dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Also bound to F1 inside the report dialog.
		HelpAction.showHelp("man.Errors", dialog);
	}
}
