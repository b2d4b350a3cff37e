/*
 * Menu action that starts an empty audio file by calling MainFrame.open with a null file. This is
 * the same entry point that OpenAction uses with a chosen file.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the New action.
*******************************************************************************/
final class NewAction extends BaseAction {
	private MainFrame frame;

	NewAction(MainFrame inFrame) {
		super(inFrame,"New");
		frame = inFrame;
		putValue(SHORT_DESCRIPTION,"Create a new audio file");
	} // constructor

	@Override
	public final void perform(ActionEvent e) {
		MainFrame.open(frame,null);
	} // perform
} /* class NewAction */
