/*
 * Menu action that asks the frame's audio file chooser for a file and passes it to MainFrame.open.
 * When the chooser returns null, the action ends and nothing is opened or changed.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.io.File;

/*******************************************************************************
	This action object implements the Open action.
*******************************************************************************/
final class OpenAction extends BaseAction {
	private MainFrame frame;

	OpenAction(MainFrame inFrame) {
		super(inFrame,"Open");
		frame = inFrame;
		putValue(SHORT_DESCRIPTION,"Open an existing audio file");
	} // constructor

	@Override
	public final void perform(ActionEvent e) {
		File file = frame.wavFileChooser.openFile(frame);
		if (file == null) return;
		MainFrame.open(frame,file);
	} // perform
} /* class OpenAction */
