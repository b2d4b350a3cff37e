/*
 * Builds a form-encoded error report from the dialog's fields and posts it to the error report URL
 * while a progress dialog runs the task. The first field takes no separator, and every later field
 * is prefixed with '&'. The comment, license and email are included only when they are present.
 * The dialog is hidden, letting report write the log and exit, only after a reply starting with
 * "OK".
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.nordelia.pitch.HttpPostTask;

final class SendReportAction extends AbstractAction {

	private ErrorReportDialog dialog;
	public SendReportAction(ErrorReportDialog _dialog) {
		super("<html><center>Send<br>report<br>and exit</center></html>");
		dialog = _dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
      
        StringBuilder postBody = new StringBuilder();
        // Message comes first, so it is the only field written without a leading '&'.
        dialog.appendField(postBody, true, "Message", dialog.errorMessage, false);

        String comment = dialog.commentArea.getText();
        // An empty comment or email is left out entirely rather than sent as a blank field.
        if (comment.length() > 0) dialog.appendField(postBody, true, "Comment", comment, true);
        dialog.appendField(postBody, true, "Application", dialog.applicationInfo, true);
        if (dialog.license != null) dialog.appendField(postBody, true, "License", dialog.license, true);

        String email = dialog.emailField.getText();
        if (email.length() > 0) dialog.appendField(postBody, true, "Email", email, true);
        dialog.appendField(postBody, true, "JavaVersion", dialog.javaVersion, true);
        dialog.appendField(postBody, true, "OS", dialog.osName, true);
		dialog.appendField(postBody, true, "Trace", dialog.stackTrace, true);
		String text = postBody.toString();

		// Send the trace to the error report manager.

		HttpPostTask post = new HttpPostTask("Posting error", "Sending error message to developer", 
				ErrorReporter.toUrl(AppInfo.getErrorReportUrl()), text);
		ProgressDialog.runTask(post, false);

 		// On failure the dialog stays open, so the user can retry or exit without sending; the
 		// shown cause is the post error if there is one, otherwise the server reply.
 		if(post.isDone() && post.getResponse().startsWith("OK"))
			dialog.setVisible(false);

		else
			ErrorReporter.writeMessage("Send of error message failed.\n" + 
					"Please verify your internet connection.\n\n" +
					"Post error: " + (post.getError() != null ? post.getError().toString() : post.getResponse()) + "\n" +
					"Original error: " + dialog.errorMessage);
}
}
