package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Options action.
*******************************************************************************/
final class OptionsAction extends BaseAction {
	private MainFrame frame;

	// constructor
	public OptionsAction(MainFrame inFrame) {
		super(inFrame,"Options");
		frame = inFrame;
		putValue(SHORT_DESCRIPTION,"Display the options dialog");
	} // constructor

	// perform
	@Override
	public final void perform(ActionEvent e) {
		// Shows the frame's optionsDialog.
		frame.optionsDialog.showDialog();
	} // perform
} /* class OptionsAction */
