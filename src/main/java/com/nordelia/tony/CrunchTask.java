/*
 * Runs a ProgressDialog's BackgroundTask on whatever thread executes it and stores any exception
 * in the task instead of throwing it. Whether the task succeeds or fails, it then marks the dialog
 * finished and queues HideDialogTask on the Swing event thread to close it.
 */
package com.nordelia.tony;

import javax.swing.SwingUtilities;

/* package-private */ final class CrunchTask implements Runnable
{
    final ProgressDialog dialog ;

        CrunchTask(ProgressDialog dialog)
        {
            this.dialog = dialog ;
        }

        public final void run()
        {
            // Discards any interrupt pending on this thread before the task starts.
            Thread.interrupted(); // clear interrupt flag
            dialog.task.reset() ;
            try
            {
                dialog.task.run() ;
            }
            catch (Exception e)
            {
                dialog.task.setError(e) ;
            }
            finally
            {
                synchronized(this)
                {
                    dialog.finished = true ;            // may catch dialog before it is visible & has a window
                    SwingUtilities.invokeLater(new HideDialogTask(this)) ;
                }
            }
        }

    public final String toString()
    {
        return "CrunchRequest for " + dialog.task.toString() ;
    }
}
