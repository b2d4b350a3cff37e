/*
 * Shows the text from the frame's timeMapper.describe in ErrorReporter.showErrorDialog under the
 * title "Audio properties". It changes no state.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Properties action.
*******************************************************************************/
final class PropertiesAction extends BaseAction {
	private MainFrame frame;

	// constructor
	PropertiesAction(MainFrame inFrame) {
		super(inFrame,"Properties");
		frame = inFrame;
		putValue(SHORT_DESCRIPTION,"Show properties of the currently open audio file");
	} // constructor

	@Override
	public final void perform(ActionEvent e) {
		// describe is called on each click, so the text reflects the mapper's state at that
		// moment.
		String msg = frame.timeMapper.describe();
		ErrorReporter.showErrorDialog(msg,"Audio properties");
	} // perform
} /* class PropertiesAction */
