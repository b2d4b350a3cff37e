package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/*******************************************************************************
	This base class for the Action class hierarchy.
*******************************************************************************/
abstract class BaseAction extends AbstractAction {
	// constructor for command with no icon
	public BaseAction(
		MainFrame initFrame, String name) { super(name); }

	// constructor for command with icon
	public BaseAction(
		MainFrame initFrame, String name, Icon icon) {
			// With an icon, the name argument is not given to AbstractAction, so only the icon is
			// set.
			super(null,icon);
	} // constructor

	// perform
	public abstract void perform(ActionEvent e);

	// actionPerformed
	@Override
	public void actionPerformed(ActionEvent e) { perform(e); }
} /* class BaseAction */
