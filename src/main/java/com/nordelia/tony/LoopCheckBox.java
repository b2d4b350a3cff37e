package com.nordelia.tony;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*******************************************************************************
	This class is a check box whose state is passed to the audio engine.
*******************************************************************************/
final class LoopCheckBox extends JCheckBox implements ChangeListener {
	// LoopCheckBox
	public LoopCheckBox(MainFrame inFrame) {
		super();
		addChangeListener(this);
	} // LoopCheckBox

	// stateChanged	
	@Override
	public final void stateChanged(ChangeEvent e)
	{// stateChanged
		// A check box fires change events for rollover and press too, so this may send the same
		// state several times.
		AudioEngine.setMuted(isSelected());
	} // stateChanged
} /* class LoopCheckBox */
