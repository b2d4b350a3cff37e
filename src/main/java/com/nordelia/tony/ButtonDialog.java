/*
 * Builds a modal dialog owned by the main GUIFrame, with a message above a button row and an
 * always-check checkbox that starts checked only when UpdateManager.frequency is 2. Subclasses
 * call addButton for each action and then showDialog, which appends a Help button last, packs,
 * centers and, being modal, blocks until hidden.
 */
package com.nordelia.tony;

import java.awt.BorderLayout;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ButtonDialog extends JDialog {
	private JPanel buttonPanel = null;
	JCheckBox alwaysCheckBox = null;
	
	public ButtonDialog(String title, String message) {
		super(GUIFrame.getInstance(), title, true);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.add(new JLabel(message));
		JPanel southPanel = new JPanel(new BorderLayout(10, 10));

		buttonPanel = new JPanel();
		southPanel.add(buttonPanel, BorderLayout.NORTH);
		alwaysCheckBox = new JCheckBox(new AlwaysCheckAction(this));
		alwaysCheckBox.setSelected(UpdateManager.frequency == 2);
		southPanel.add(alwaysCheckBox);
		panel.add(southPanel, BorderLayout.SOUTH);
		// Empty panels on the other three sides act as padding around the message.
		panel.add(new JPanel(), BorderLayout.NORTH);
		panel.add(new JPanel(), BorderLayout.EAST);
		panel.add(new JPanel(), BorderLayout.WEST);
		getContentPane().add(panel);
		ErrorReporter.addArrowFocusKeys(panel);
	}

	public final void showDialog() {
		buttonPanel.add(new ActionButton(new UpdateHelpAction(this)));
		pack();
		setLocationRelativeTo(GUIFrame.getInstance());
		setVisible(true);
	}

	public final void addButton(AbstractAction action) {
		buttonPanel.add(new ActionButton(action));
	}
}
