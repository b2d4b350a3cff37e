package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Extend To End Selection action, which
extends the selection to the end.
*******************************************************************************/
final class ExtendToEndAction extends BaseAction {
	private MainFrame frame;

	// constructor
	public ExtendToEndAction(MainFrame inFrame) {
		super(inFrame,"extend to end");
		frame = inFrame;
	} // constructor

	// perform
	@Override
	public final void perform(ActionEvent e) {
		// The target is the selection's own end value. Refresh runs after repaint.
		frame.selection.setSelection(frame.selection.getEnd());
		frame.repaint();
		frame.doRefresh();
	} // perform
} /* class ExtendToEndAction */
