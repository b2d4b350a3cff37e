/*
 * Lets the user pick a file with the frame's options chooser, passes it to
 * MainFrame.readOptionsFile with true, and then refreshes the frame. When the chooser returns
 * null, both steps are skipped.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.io.File;

/*******************************************************************************
	This action object implements the Read Options action.
*******************************************************************************/
final class ReadOptionsAction extends BaseAction {
	private MainFrame frame;

	// constructor
	ReadOptionsAction(MainFrame inFrame) {
		super(inFrame,"Read Options");
		frame = inFrame;
		putValue(SHORT_DESCRIPTION,"Read an option file");
	} // constructor

	@Override
	public final void perform(ActionEvent e) {
		File file = frame.optionsFileChooser.openFile(frame);
		if (file == null) return;
		MainFrame.readOptionsFile(frame,file, true);
		// The refresh runs after the read returns, so it sees whatever the read changed.
		frame.doRefresh();
	} // perform
} /* class ReadOptionsAction */
