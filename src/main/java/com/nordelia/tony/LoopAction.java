/*
 * Toggle action for looping playback that passes the loop button's selected state, read after any
 * toggle, to AudioEngine.setLooping.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Loop action.
*******************************************************************************/
final class LoopAction extends BaseAction {
	private MainFrame frame;

	// constructor
	public LoopAction(MainFrame initFrame) {
		super(initFrame,"Loop",
			ErrorReporter.loadIcon("Loop",AppInfo.getIconsDir()));
		frame = initFrame;
	} // constructor

	// perform
	@Override
	public final void perform(ActionEvent event) {
		// A click on the button itself has already toggled it, so only other sources, such as a
		// menu or a key, flip it here.
		if (event.getSource() != frame.loopButton)
			frame.loopButton.setSelected(!frame.loopButton.isSelected());
		AudioEngine.setLooping(frame.loopButton.isSelected());
	} // perform
} /* class LoopAction */
