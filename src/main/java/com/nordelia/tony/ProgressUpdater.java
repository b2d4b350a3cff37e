/*
 * Timer listener that copies the task's progress fraction into the 0-100 bar, truncating, so 0.257
 * shows as 25.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package-private */ final class ProgressUpdater implements ActionListener
{
    private ProgressDialog dialog = null ;

        public ProgressUpdater(ProgressDialog dialog)
        {
            this.dialog = dialog ;
        }

        public final void actionPerformed(ActionEvent ev)
        {
            double progress = dialog.task.getProgress() ;
            int percent = (int)(progress * 100) ;

            dialog.progressBar.setValue(percent);
        }
}
