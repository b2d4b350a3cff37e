/*
 * Prompt button that only hides its dialog; no update setting or preference changes.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DontCheckAction extends AbstractAction {
	private UpdatePromptDialog dialog;

	public DontCheckAction(UpdatePromptDialog dialog) {
		super("Don't check");
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.setVisible(false);
	}
}
