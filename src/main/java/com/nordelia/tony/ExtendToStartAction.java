package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Extend To Start Selection action, which
extends the selection to the beginning.
*******************************************************************************/
final class ExtendToStartAction extends BaseAction {
	private MainFrame frame;

	// constructor
	public ExtendToStartAction(MainFrame inFrame) {
		super(inFrame,"Extend to beginning");
		frame = inFrame;
	} // constructor

	// perform
	@Override
	public final void perform(ActionEvent e) {
		// The target is the selection's own start value. Refresh runs after repaint.
		frame.selection.setSelection(frame.selection.getStart());
		frame.repaint();
		frame.doRefresh();
	} // perform
} /* class ExtendToStartAction */
