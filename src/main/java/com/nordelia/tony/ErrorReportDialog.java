/*
 * Modal error report window opened by ErrorReporter.report. It shows the error message, collects
 * an optional email and comment, and offers buttons to view the report, send it, exit without
 * sending, or get help. The message, trace and environment fields are package-visible so that the
 * view and send actions can read them and rebuild the same report through appendField. Once an
 * action hides the dialog, report resumes, writes the error log and exits.
 */
package com.nordelia.tony;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.TextField;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class ErrorReportDialog extends JDialog {
    
	private JFrame frame;
	/**
	 * Set once by the constructor; report has already put any buffered log text in front of the
	 * trace.
	 */
	String errorMessage = null;
	String stackTrace = null;
	/**
	 * Captured when the dialog is constructed, and sent unchanged by both report actions.
	 */
	String applicationInfo = AppInfo.getName() + " " + AppInfo.getBuildVersion();
	String license = LicenseManager.getLicenseDescription();
	String javaVersion = System.getProperty("java.version");
	String osName = System.getProperty("os.name");
	TextField emailField = new TextField(40);
    TextArea commentArea = new TextArea(8, 40);

	public ErrorReportDialog(String message, String trace) {
		super(GUIFrame.getInstance(), "Send Error Report", true);
		errorMessage = message;
		stackTrace = trace;
		frame = GUIFrame.getInstance();
		JPanel panel = new JPanel(new BorderLayout());
		JPanel infoPanel = new JPanel();
		StringBuilder info = new StringBuilder("<html><center>");
		info.append(AppInfo.getName());
		info.append(" has encountered an unexpected error<br>");
		// Newlines become <br> because the label renders HTML; a null message would throw here.
		info.append(message.replace("\n", "<br>"));
		info.append("<br><br><b>It is strongly recommended that you send<br>");
		info.append("an error report to the program developer.</b></html>");
		infoPanel.add(new JLabel(info.toString()));
		panel.add(infoPanel, BorderLayout.NORTH);

		JPanel labelPanel = new JPanel(new GridLayout(4, 1));
		labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.PAGE_AXIS));
		labelPanel.add(Box.createRigidArea(new Dimension(0,10)));
		JLabel emailLabel = new JLabel("Email address for a personal reply (optional)");
		emailLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		labelPanel.add(emailLabel);
		labelPanel.add(emailField);
		labelPanel.add(Box.createRigidArea(new Dimension(0,10)));
		JLabel commentLabel = new JLabel("Comments (optional)");
		commentLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		labelPanel.add(commentLabel);
		labelPanel.add(commentArea);
		labelPanel.add(Box.createRigidArea(new Dimension(0,10)));
		panel.add(labelPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(new ActionButton(new ViewReportAction(this)));
		buttonPanel.add(new ActionButton(new SendReportAction(this)));
		buttonPanel.add(new ActionButton(new ExitWithoutSendingAction(this)));
		buttonPanel.add(new ActionButton(new ErrorHelpAction(this)));
		panel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(panel);

		// F1 opens the help page while focus is anywhere inside the panel.
		InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(ErrorReporter.parseKeyStroke("F1"), "F1help");
		ActionMap actionMap = panel.getActionMap();
		actionMap.put("F1help", new ErrorHelpAction(this));

		// Lets the Right and Left keys move focus between the fields and buttons, as in the option
		// dialogs.
		ErrorReporter.addArrowFocusKeys(panel);
		pack();
	}

	/**
	 * Blocks until an action hides the dialog, because the dialog is modal.
	 */
	public final void showDialog() {
		this.setLocationRelativeTo(frame);
		this.setVisible(true);
	}
	
    /**
     * Encoded mode writes name=value with the value UTF-8 encoded, adding '&' only when asked.
     * Plain mode writes "name: value" plus a newline and ignores the separator flag. For example,
     * plain mode with ("OS", "Linux") gives "OS: Linux" and a newline.
     */
    static void appendField(StringBuilder builder, boolean encode, String name, String value, boolean prependSeparator) {
    	if (encode) {
            if (prependSeparator) builder.append('&');
            builder.append(name); builder.append("="); builder.append(ErrorReporter.encodeUtf8(value));    		
    	}
    	else {
    		builder.append(name); builder.append(": "); builder.append(value); builder.append("\n");
    	}

    }    
}
