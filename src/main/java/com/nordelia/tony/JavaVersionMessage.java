/*
 * Runnable that shows a dialog giving the required and the running Java versions, with a download
 * page that depends on the platform, and then ends the process.
 */
package com.nordelia.tony;

final class JavaVersionMessage implements Runnable {

    JavaVersionMessage(MainFrame main) {
    }

    @Override
    public final void run() {

        // The message is wrapped in a center tag, and its line breaks are literal newlines inside
        // that markup.
        StringBuilder errText = new StringBuilder("<center>");
        errText.append(AppInfo.getName());
        errText.append(" requires Java Version ");
        errText.append(AppInfo.getRequiredJavaVersion());
        errText.append(" or higher.  You are\n");
        errText.append("currently running version ");
        errText.append(ErrorReporter.getJavaVersion());
        errText.append(".  Please visit\n");
        // Mac users are sent to a different download page from everyone else.
        if (ErrorReporter.isMac()) {
            errText.append("http://www.apple.com/support/downloads/");
        } else {
            errText.append("http://java.com/");
        }
        errText.append("\nand upgrade your Java Runtime Environment.</center>");
        
        ErrorReporter.showErrorDialog(errText.toString(), "Incompatible Java Version");

        // Exit runs only after showErrorDialog returns, and the nonzero status marks the run as
        // failed.
        System.exit(-1);
    }

}
