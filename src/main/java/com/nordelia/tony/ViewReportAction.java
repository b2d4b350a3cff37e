/*
 * Shows the user the same fields that SendReportAction posts, in the same order, but as plain
 * "Name: value" lines in a read-only message dialog. The report dialog stays open underneath.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ViewReportAction extends AbstractAction {

	private ErrorReportDialog dialog;
	public ViewReportAction(ErrorReportDialog _dialog) {
		super("<html><center>View<br>report<br>contents</center></html>");
		dialog = _dialog;
	}

    @Override
    public final void actionPerformed(ActionEvent ae) {
		// Stays empty if building the text throws, in which case an empty dialog is shown.
		String text = "";
		try {
			StringBuilder postBody = new StringBuilder();
	        // Plain mode ignores the separator flag, so each field is simply a line of its own.
	        dialog.appendField(postBody, false, "Message", dialog.errorMessage, false);

	        String comment = dialog.commentArea.getText();
	        if (comment.length() > 0) dialog.appendField(postBody, false, "Comment", comment, true);
	        dialog.appendField(postBody, false, "Application", dialog.applicationInfo, true);
	        if (dialog.license != null) dialog.appendField(postBody, false, "License", dialog.license, true);

	        String email = dialog.emailField.getText();
	        if (email.length() > 0) dialog.appendField(postBody, false, "Email", email, true);
	        dialog.appendField(postBody, false, "JavaVersion", dialog.javaVersion, true);
	        dialog.appendField(postBody, false, "OS", dialog.osName, true);
			dialog.appendField(postBody, false, "Trace", dialog.stackTrace, true);
			text = postBody.toString();
		} catch (Exception e) {}

		// A trace usually has more than 8 lines, so showOptionDialog shows it in a scrolling text
		// area rather than a label.
		ErrorReporter.showErrorDialog(text, "Error report contents");
    }
}
