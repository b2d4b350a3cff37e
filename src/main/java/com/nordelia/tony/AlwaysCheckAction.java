/*
 * Checkbox action for the update dialog: checking it sets UpdateManager.frequency to 2, and
 * unchecking drops it to 0 unless a pending reminder (1) is set, which is kept.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AlwaysCheckAction extends AbstractAction {
	private ButtonDialog dialog;

	public AlwaysCheckAction(ButtonDialog dialog) {
		super("Always check for updates on startup");
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// 2 = always check on startup, 1 = remind later, 0 = off
		if (dialog.alwaysCheckBox.isSelected())
			UpdateManager.frequency = 2;
		else if (UpdateManager.frequency != 1)
			UpdateManager.frequency = 0;
	}
}
