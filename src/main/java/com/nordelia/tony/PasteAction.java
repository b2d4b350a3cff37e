package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	Handler for Paste request.
*******************************************************************************/
final class PasteAction extends BaseAction {
	/**
	 * Package-private so PasteTask can reach the frame.
	 */
	MainFrame frame;

	// constructor
	PasteAction (MainFrame inFrame) {
		super(inFrame,"Paste");
		frame = inFrame;
		putValue(SHORT_DESCRIPTION,"Paste the contents of the cut buffer into the recording");
	} // constructor

	// perform // overrides class method
	@Override
	public final void perform(ActionEvent e)
	{// perform // overrides class method
		// The work runs as a PasteTask through ProcessQueue.postProcess, not inline in perform.
		com.nordelia.pitch.ProcessQueue.postProcess(new PasteTask(this));
	} // perform // overrides class method
} /* class PasteAction */
