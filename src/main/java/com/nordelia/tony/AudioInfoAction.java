/*
 * Action that shows the audio engine's diagnostics text in an error-style dialog titled Audio
 * Info.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class AudioInfoAction extends BaseAction {

    AudioInfoAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
    }

    @Override
    public final void perform(ActionEvent evt) {
        ErrorReporter.showErrorDialog(AudioEngine.getDiagnostics(), "Audio Info");
    }

}
