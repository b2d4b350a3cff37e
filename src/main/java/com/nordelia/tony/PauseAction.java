/*
 * Pause toggle whose effect depends on which of play or record is selected. Pausing stops playback
 * or pauses the recording. Releasing pause restarts playback, or prepares a segment and resumes
 * recording.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

/*******************************************************************************
	This action object implements the Pause action.
*******************************************************************************/
final class PauseAction extends BaseAction {
	private MainFrame frame;

	// constructor
	public PauseAction(MainFrame initFrame) {
		super(initFrame,"Pause",
			ErrorReporter.loadIcon("Pause",AppInfo.getIconsDir()));
		frame = initFrame;
	} // constructor

	// perform
	@Override
	public final void perform(ActionEvent event) {
		// A null event, as sent on a direct call, or any source other than the pause button flips
		// the button here. The state read below therefore always includes this request.
		if (event == null || event.getSource() != frame.pauseButton)
			frame.pauseButton.setSelected(!frame.pauseButton.isSelected());
		// When neither play nor record is selected, only the button state changes, and then the
		// frame repaints and refreshes.
		if (frame.pauseButton.isSelected()) {
			if (frame.playButton.isSelected()) AudioEngine.stopPlaybackQuick();
			else if (frame.recordButton.isSelected()) frame.musicFile.setPaused(true);
		}
		else { // not paused
			if (frame.playButton.isSelected())
				MainFrame.startPlaying(frame);
			else if (frame.recordButton.isSelected()) {
				frame.prepareSegment();
				frame.musicFile.setPaused(false);
			}
		}
		frame.repaint();
		frame.doRefresh();
	} // perform
} /* class PauseAction */
