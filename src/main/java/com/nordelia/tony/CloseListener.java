package com.nordelia.tony;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/* package-private */ final class CloseListener extends WindowAdapter
{
    private ProgressDialog dialog = null ;

        CloseListener(ProgressDialog dialog)
        {
            this.dialog = dialog ;
        }

        public final void windowClosing(WindowEvent e)
        {
            // worker is set only for tasks that cannot be cancelled through ProcessQueue. Those are
            // stopped by interrupt; the rest go through ProcessQueue.cancel.
            if (dialog.worker != null)
                dialog.worker.interrupt() ;
            else
                com.nordelia.pitch.ProcessQueue.interruptThread() ;

            // Hiding the dialog returns control from the modal setVisible call in execute.
            dialog.setVisible(false) ;
        }

}
