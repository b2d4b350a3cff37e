/*
 * Hides the progress dialog on the event thread, which ends the modal setVisible wait in
 * ProgressDialog.execute.
 */
package com.nordelia.tony;

/* package-private */ final class HideDialogTask implements Runnable
{
    private CrunchTask task = null ;

    HideDialogTask(CrunchTask task)
    {
        this.task = task ;
    }

    public final void run()
    {
        task.dialog.setVisible(false) ;
    }
}
