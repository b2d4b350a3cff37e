package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Key action.
*******************************************************************************/
final class KeyAction extends BaseAction {
	private MainFrame frame;
	
	public KeyAction(MainFrame inFrame) {
		super(inFrame,"Key");
		frame = inFrame;
	} // constructor
	
	@Override
	public final void perform(ActionEvent e) {
		// The key dialog is shown before the controls refresh.
		frame.keyDialog.showDialog();
		frame.doRefresh();
	} // perform
} /* class KeyAction */
