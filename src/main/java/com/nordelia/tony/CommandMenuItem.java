package com.nordelia.tony;

import javax.swing.JCheckBoxMenuItem;

/*******************************************************************************
	This menu item runs a menu-based FieldValidator.
*******************************************************************************/
final class CommandMenuItem extends JCheckBoxMenuItem {
	private FieldValidator command = null;

	// constructor
	CommandMenuItem(
		MainFrame inFrame,
		FieldValidator inCommand)
	{// constructor
		// The check-box item is driven by a CommandMenuAction built from the same command.
		super(new CommandMenuAction(inFrame,inCommand));
		// Kept so getCommand can return the command behind this item.
		command = inCommand;
	} // constructor

	// getCommand
	public final FieldValidator getCommand()
	{// getCommand
		return command;
	} // getCommand
} /* class CommandMenuItem */
