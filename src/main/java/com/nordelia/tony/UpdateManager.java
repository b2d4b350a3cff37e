/*
 * Tracks the application version in user preferences and handles update checks. onStartup loads
 * the preferences and stores the current version. It shows the check prompt when no version was
 * stored, shows a notice of features added when a different version was stored, and otherwise may
 * start an UpdateCheckTask thread depending on frequency. checkForUpdates runs an UpdateChecker
 * under a ProgressDialog and reports the outcome, and runPendingCheck shows the dialog for a
 * result left in pendingCheck.
 */
package com.nordelia.tony;

import java.util.Date;
import java.util.prefs.Preferences;

// Handles the version notice on startup and the checks for updates

public final class UpdateManager
{

    /************* startup notification and update check ********************/

    static Preferences prefs = null ;               // user preferences
    static String currentVersion = AppInfo.getVersion() ;

    public static void onStartup()
    {
        // prefs is null until this call.
        prefs = AppInfo.getUserPrefs() ;

        boolean checkForUpdate = false ;

        String lastVersion = prefs.get("lastversion", null) ;
        // No stored version means a first run: the prompt dialog is shown and no background check
        // starts on this startup.
        if (lastVersion == null)
        {
            checkForUpdate = true ;
            prefs.put("lastversion", currentVersion) ;
        }
        else if (!lastVersion.equals(currentVersion))
        {
            prefs.put("lastversion", currentVersion) ;

            StringBuilder text = new StringBuilder("You have upgraded to ") ;
            text.append(AppInfo.getName()) ;
            text.append(" ") ;
            text.append(AppInfo.getVersion()) ;
            text.append("\nNew features are:\n") ;

            // Each block adds the notes for one threshold the stored version sorts before under
            // String.compareTo, so an older stored version collects several blocks.
            if (lastVersion.compareTo("1.3.0") < 0)
                text.append("\nNew 'Show Deviations' item on View Menu." +
                    "\nImproved status labels.\nFixed OSX registration error." +
                    "\nCompatible with 64-bit Java on Windows.") ;

            if (lastVersion.compareTo("1.3.2") < 0)
                text.append("\nTouch 'U' to toggle tUning." +
                            "\nImproved OSX installation.") ;

            if (lastVersion.compareTo("1.3.3") < 0)
                text.append("\nUse '+' and '-' keys for horizontal zoom." +
                            "\nUse PAGE UP and PAGE DOWN for vertical zoom." +
                            "\nMore efficient pitch detection algorithm." +
                            "\nMany bug fixes.") ;
            if (lastVersion.compareTo("1.3.4") < 0)
                text.append("\nFixed startup crash in OSX." +
                            "\nFixed freezing problem when paused for long periods.") ;
            if (lastVersion.compareTo("1.3.5") < 0)
                text.append("\nFixed first time initialization problem" +
                            "\nFixed default options on OSX") ;
            if (lastVersion.compareTo("1.4.0") < 0)
                text.append("\nUpdated for Java 9 and OSX High Sierra") ;
            if (lastVersion.compareTo("1.4.1") < 0)
                text.append("\nFixed IllegalComponentStateException bug") ;
            ErrorReporter.showErrorDialog(text.toString(), "New Version") ;
        }

        if (checkForUpdate)
            new UpdatePromptDialog() ;
        else if (frequency != 0)
        {
            boolean doIt = true ;

            // with "Always", skip the check if the last one was less than a day ago
            if (frequency == 2)
            {
                String lastCheck = prefs.get("lastupdatecheck", null) ;

                if (lastCheck != null)
                {
                    try
                    {
                        // A stored value that fails to parse is ignored by the catch, which leaves
                        // doIt true so the check runs.
                        long then = Long.parseLong(lastCheck) ;
                        long now = new Date().getTime() ;
                        if (now - then < 86400000l) // 24 hours in milliseconds
                            doIt = false ;
                    }
                    catch (Exception ignore)
                    {
                    }
                }
            }

            if (doIt)
                new Thread(new UpdateCheckTask()).start() ;
        }

    }


    /*************** user checks for update ******************/

    public static void checkForUpdates(boolean userRequested)
    {
        UpdateChecker checker = new UpdateChecker(null);

        // reportStatus is false because failures are reported here, together with the checker
        // status.
        if (!ProgressDialog.runTask(checker, false))
        {
            ErrorReporter.writeMessage("Unable to check for updates\n" + checker.getStatus()) ;
            // A failed check that the user asked for moves Never to Once and leaves Always
            // unchanged.
            if (userRequested && UpdateManager.frequency != 2)
                UpdateManager.frequency = 1 ;
        }
        else
        {
            if (checker.isUpdateAvailable())
                new UpdatesFoundDialog(checker) ;
            else
            {
                String msg = AppInfo.getName() + " is up to date." ;
                ErrorReporter.showErrorDialog(msg, "OK") ;
            }
        }
    }


    // Shows the dialog for a pending update check result, if there is one

    static UpdateChecker pendingCheck = null ;

    public static void runPendingCheck()
    {
        if (pendingCheck != null)
        {
            // pendingCheck is cleared before the dialog is built, so one result is shown only
            // once.
            final UpdateChecker check = pendingCheck ;
            pendingCheck = null ;
            new UpdatesFoundDialog(check) ;
        }
    }


/********** user settings ****************/


    private static final String[] choices = { "Never", "Once", "Always" } ;

    public static String[] getChoices()
    {
        return choices ;
    }

    /**
     * Index into choices, where 0 is Never, 1 is Once and 2 is Always; the default is 2.
     */
    static int frequency = 2 ;

    public static String getFrequencyLabel()
    {
        return choices[frequency] ;
    }

    public static boolean setFrequency(String text)
    {
        // Matching ignores case, so "always" sets 2; unknown text leaves frequency unchanged and
        // returns false.
        for (int i = 0 ; i < choices.length ; i++)
        {
            if (choices[i].equalsIgnoreCase(text))
            {
                frequency = i ;
                return true ;
            }
        }

        return false ;
    }
}
