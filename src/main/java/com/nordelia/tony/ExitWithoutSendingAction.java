/*
 * Button action that only hides the error report dialog; report, waiting on that modal dialog,
 * then writes the error log and exits.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExitWithoutSendingAction extends AbstractAction {

	private ErrorReportDialog dialog;
	public ExitWithoutSendingAction(ErrorReportDialog _dialog) {
		super("<html><center>Exit<br>without<br>sending</center></html>");
		dialog = _dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		dialog.setVisible(false);		
	}
}
