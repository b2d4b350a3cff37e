package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements a menu-based FieldValidator.
*******************************************************************************/
final class CommandMenuAction extends BaseAction {
	private FieldValidator command = null;

	// constructor
	CommandMenuAction(
		MainFrame inFrame,
		FieldValidator inCommand)
	{// constructor
		// The action's label is the command's name.
		super(inFrame,inCommand.getName());
		command = inCommand;
	} // constructor

	// perform
	@Override
	public final void perform(ActionEvent e) {
		// Triggering the action runs the command's apply.
		command.apply();
	} // perform
} /* class CommandMenuAction */
