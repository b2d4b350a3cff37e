/*
 * Help button that opens the man.Updating help topic relative to the main frame.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UpdateHelpAction extends AbstractAction {
	public UpdateHelpAction(ButtonDialog dialog) {
		super("Help");
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		HelpAction.showHelp("man.Updating", GUIFrame.getInstance());
	}
}
