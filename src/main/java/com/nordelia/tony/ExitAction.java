/*
 * Menu action for exit that asks the frame to close everything through doExit(true); it keeps its
 * own frame reference because the BaseAction constructor does not store the frame it is given.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/*******************************************************************************
	This action object implements the Exit action.
*******************************************************************************/
final class ExitAction extends BaseAction {
	private MainFrame frame;

	ExitAction(MainFrame inFrame) {
		super(inFrame,"eXit");
		frame = inFrame;
		// The short description is what Swing shows as the tooltip for buttons and menu items
		// built from this action.
		putValue(Action.SHORT_DESCRIPTION,"Close all files and exit");
	} // constructor

	@Override
	public final void perform(ActionEvent e) {
		frame.doExit(true);
	} // perform
} /* class ExitAction */
