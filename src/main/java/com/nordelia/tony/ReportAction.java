/*
 * Appends the frame status, system info and audio diagnostics to the log, turns debug mode off,
 * and then throws a RuntimeException with the message "Sending Report".
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

final class ReportAction extends BaseAction {

    private MainFrame frame = null;

    ReportAction(MainFrame main, MainFrame frame, String name) {
        super(main, name);
        this.frame = frame;
    }

    @Override
    public final void perform(ActionEvent evt) {

        // The log must be filled before the throw, because nothing after it runs.
        ErrorReporter.appendLog("\nStatus:\n" + frame.getDebugInfo());
        ErrorReporter.appendLog("System info:\n" + ErrorReporter.getSystemInfo());
        ErrorReporter.appendLog("Audio info:\n" + AudioEngine.getDiagnostics());

        ErrorReporter.setDebug(false);
        throw new java.lang.RuntimeException("Sending Report");
    }

}
