/*
 * Runnable that shows a dialog saying a required jar file is missing and asking the user to
 * reinstall, then exits with status -1.
 */
package com.nordelia.tony;

final class MissingFileMessage implements Runnable {

    MissingFileMessage(MainFrame main) {
    }

    @Override
    public final void run() {

        ErrorReporter.showErrorDialog("A required system file, jh.jar, cannot be found\n" +
                "Please reinstall " + AppInfo.getName() + ".",
                "Missing file");

        System.exit(-1);
    }

}
