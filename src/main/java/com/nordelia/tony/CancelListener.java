package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package-private */ final class CancelListener implements ActionListener
{
    private ProgressDialog dialog = null ;

        CancelListener(ProgressDialog dialog)
        {
            this.dialog = dialog ;
        }

        public final void actionPerformed(ActionEvent e)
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
