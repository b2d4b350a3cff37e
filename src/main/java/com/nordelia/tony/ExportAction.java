package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
 * Action that passes the diagnostic description to the log.
 */
final class ExportAction extends BaseAction {

	ExportAction(MainFrame frame, MainFrame commandFrame, String name) {
		super(frame, name);
	}

	@Override
	public final void perform(ActionEvent e) {
		// The description is taken at the moment of the action and passed straight to log.
		String msg = com.nordelia.pitch.ProcessQueue.describe();
		ErrorReporter.log(msg);
	} // perform
} /* class ExportAction */
