/*
 * Play toggle: deselecting it stops playback. Selecting it first stops and deselects any
 * recording, then starts playback unless pause is held.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Play action.
*******************************************************************************/
final class PlayAction extends BaseAction {
	private MainFrame frame;

	// constructor
	public PlayAction(MainFrame initFrame) {
		super(initFrame,"Play",
			ErrorReporter.loadIcon("Play",AppInfo.getIconsDir()));
		frame = initFrame;
	} // constructor

	// perform
	@Override
	public final void perform(ActionEvent event) {
		// The toggle rule is the same as for pause: null events and sources other than the button
		// flip the button, and a button click has already toggled it.
		if (event == null || event.getSource() != frame.playButton)
			frame.playButton.setSelected(!frame.playButton.isSelected());	// if toggling
		if (!frame.playButton.isSelected()) AudioEngine.stopPlaybackQuick();
		else {
			if (frame.recordButton.isSelected()) {
				AudioEngine.stopPlaybackQuick();
				frame.recordButton.setSelected(false);
			}
			// While pause is selected, play stays armed, and PauseAction starts playback when
			// pause is released.
			if (!frame.pauseButton.isSelected())
				MainFrame.startPlaying(frame);
		}
		frame.repaint();
		frame.doRefresh();
	} // perform
} /* class PlayAction */
