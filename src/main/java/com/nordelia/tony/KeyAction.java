package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Key action.
*******************************************************************************/
final class KeyAction extends BaseAction {
	private MainFrame frame;
	
	public KeyAction(MainFrame MainFrame) {
		super(MainFrame,"Key");
		frame = MainFrame;
	} // constructor
	
	@Override
	public final void perform(ActionEvent e) {
		// The status timer restarts before the controls refresh.
		frame.statusTimer.restart();
		frame.doRefresh();
	} // perform
} /* class KeyAction */
