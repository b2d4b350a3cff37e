/*
 * Runnable that shows a dialog saying the 64-bit Java in use is outdated, with a download page
 * that depends on the platform and a help topic, then exits with status -1.
 */
package com.nordelia.tony;

final class Outdated64BitMessage implements Runnable {

    Outdated64BitMessage(MainFrame main) {
    }

    @Override
    public final void run() {

        StringBuilder errText = new StringBuilder("<center>");
        errText.append("You are using an outdated version of the 64-bit implementation\n");
        errText.append("of Java.  Please download and install a newer version.\n");
        errText.append("You can find the latest Java at ");
        if (ErrorReporter.isMac()) {
            errText.append("http://www.apple.com/support/downloads/");
        } else {
            errText.append("http://java.com/");
        }
        errText.append("\n</center>");
        
        // The help set is loaded before the dialog that refers to the help topic man.Bug64.
        HelpAction.loadHelpSet(AppInfo.getHelpSetName());
        ErrorReporter.showErrorDialogWithHelp(errText.toString(), "Incompatible Java Version", "man.Bug64");

        System.exit(-1);
    }

}
