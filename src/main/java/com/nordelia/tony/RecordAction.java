/*
 * Action that starts or stops recording on the main frame and keeps the record, play and pause
 * buttons consistent.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class RecordAction extends BaseAction {

    private MainFrame frame = null;

    public RecordAction(MainFrame main) {

        super(main, "Record", ErrorReporter.loadIcon("Record", AppInfo.getIconsDir()));
        frame = main;
    }

    @Override
    public final void perform(ActionEvent evt) {
  
        // A click on the record button has already toggled it, so the state is flipped here only
        // when the trigger came from somewhere else or there is no event.
        if ((evt == null) || (evt.getSource() != frame.recordButton)) {
            frame.recordButton.setSelected(!frame.recordButton.isSelected());
        }

        // The button's new state decides: deselected stops playback at once, while selected clears
        // play, copies the pause state to the music file and starts recording.
        if (!frame.recordButton.isSelected()) {

            AudioEngine.stopPlaybackQuick();                    
        }
        else {
            
            frame.playButton.setSelected(false);
            frame.musicFile.setPaused(frame.pauseButton.isSelected());
            frame.startRecording();
        }
        
        // Repaint and refresh run in both cases.
        frame.repaint();
        frame.doRefresh();
    }
}
