package com.nordelia.tony;

import java.awt.Dimension;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*******************************************************************************
	This class is a vertical slider whose value is passed to the audio engine
as a fraction.
*******************************************************************************/
final class SpeedSlider extends BaseSlider implements ChangeListener {
	/**
	 * Set while the value is changed from code, so stateChanged ignores that change.
	 */
	boolean updating = false;

	// constructor
	public SpeedSlider(
		MainFrame inFrame, // enclosing frame
		Dimension dimension) {
		super(inFrame,dimension);
		addChangeListener(this);
	} // constructor

	// stateChanged
	@Override
	public final void stateChanged(ChangeEvent e)
	{// stateChanged
		if (updating) return;
		// The value is divided by 100, so 50 is sent as 0.5.
		AudioEngine.setVolume(getValue() / 100.0);
	} // stateChanged
} /* class SpeedSlider */
