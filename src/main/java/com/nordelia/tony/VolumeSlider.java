package com.nordelia.tony;

import java.awt.Dimension;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*******************************************************************************
	This class is a vertical slider whose value is passed to the audio engine
as a fraction.
*******************************************************************************/
final class VolumeSlider extends BaseSlider implements ChangeListener {
	/**
	 * Set while the value is changed from code, so that change is not sent to the mixer.
	 */
	boolean updating = false;
	
	// constructor
	public VolumeSlider(
		MainFrame inFrame, // enclosing frame
		Dimension dimension) {
		super(inFrame,dimension);
		addChangeListener(this);
	} // constructor
		
	// stateChanged
	@Override
	public final void stateChanged(ChangeEvent e) // adjust volume on mixer
	{// stateChanged
		if (updating) return;
		// The JSlider default range 0 to 100 maps to 0.0 to 1.0, so 75 is sent as 0.75.
		AudioEngine.setMixerVolume(getValue() / 100.0);
	} // stateChanged
} /* class VolumeSlider */
