/*
 * Asks whether to check online for a newer version and offers check, remind-later and don't-check
 * buttons; the constructor shows the dialog itself.
 */
package com.nordelia.tony;

final class UpdatePromptDialog extends ButtonDialog
{
    public UpdatePromptDialog()
    {
        super("Check for updates?","<html>Would you like to check on line if a<br>more recent version of Nordelia is available?</html>") ;

        addButton(new CheckAction(this)) ;
        addButton(new RemindLaterPromptAction(this)) ;
        addButton(new DontCheckAction(this)) ;

        showDialog() ;
    }
}
