/*
 * Shows a modal dialog while a BackgroundTask runs on another thread. runTask builds the dialog
 * and calls execute, which starts a 100 ms Timer for determinate tasks and hands a CrunchTask to
 * ProcessQueue or to a new worker thread. execute then blocks in setVisible until HideDialogTask,
 * Cancel or Close hides the dialog, and Cancel and Close interrupt worker when it is set,
 * otherwise the ProcessQueue thread. The result is task.isDone(), and runTask can report the
 * task's error and status afterwards.
 */
package com.nordelia.tony;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public final class ProgressDialog extends JDialog
{
    com.nordelia.pitch.BackgroundTask task = null ;      // the task to carry out
        JProgressBar progressBar = null ;
        private boolean determinate = true;
        private Timer updateTimer = null;              // update timer drives rate at which GUI thread updates progress bar
        /**
         * Set only for tasks that are not cancellable; null means the task runs through
         * ProcessQueue.
         */
        Thread worker = null ;
        /**
         * Set by CrunchTask when the task ends, so execute can skip showing the dialog for a task
         * that has already finished.
         */
        boolean finished = false ;

        private ProgressDialog(com.nordelia.pitch.BackgroundTask task)
        {
            super(GUIFrame.getInstance(), task.getTitle(), true) ;

            this.task = task ;

            JPanel panel = new JPanel(new BorderLayout()) ;

            // titled header panel
            JPanel header = new JPanel() ;
            header.add(new JLabel(task.getDetail())) ;
            panel.add(header, BorderLayout.NORTH) ;

            // the progress bar
            JPanel center = new JPanel();
            progressBar = new JProgressBar(0, 100);
            center.add(progressBar) ;
            panel.add(center, BorderLayout.CENTER) ;

            // A negative progress at construction selects an indeterminate bar with no percentage
            // text and no update timer.
            determinate = task.getProgress() >= 0;
            progressBar.setStringPainted(determinate);
            progressBar.setIndeterminate(!determinate);

            // the Cancel button
            JPanel bottom = new JPanel() ;
            JButton cancelButton = new JButton("Cancel") ;
            cancelButton.addActionListener(new CancelListener(this)) ;
            bottom.add(cancelButton) ;
            panel.add(bottom, BorderLayout.SOUTH) ;

            addWindowListener(new CloseListener(this)) ;
            setMinimumSize(new Dimension(200, 100));

            getContentPane().add(panel) ;

            setLocationRelativeTo(null) ;
            pack() ;
        }

    public static boolean runTask(com.nordelia.pitch.BackgroundTask task, boolean reportStatus)
    {
        ProgressDialog dialog = new ProgressDialog(task) ;
        boolean ok = dialog.execute() ;
        // Error and status are checked separately, so both may be reported for one run.
        if (reportStatus && task.getError() != null)
        {
            String msg = task.toString() + " failed" ;
            ErrorReporter.reportDetailed(task.getError(), msg) ;
        }
        if (reportStatus && task.getStatus() != null)
            ErrorReporter.writeMessage(task.toString()+ " failed: " + task.getStatus());
        return ok ;
    }

        private boolean execute()
        {
            // for determinate mode start the update timer
            if (determinate)
            {
                updateTimer = new Timer(100, new ProgressUpdater(this));
                updateTimer.start();
            }

            // run through the ProcessQueue, or else on a worker thread
            CrunchTask crunch = new CrunchTask(this) ;

            // Cancellable tasks go through ProcessQueue. Others get their own thread, which is what
            // Cancel and Close interrupt.
            if (task.isCancellable())
                com.nordelia.pitch.ProcessQueue.postProcess(crunch) ;
            else
            {
                worker = new Thread(crunch) ;
                worker.start() ;
            }

            // start the dialog
            synchronized(this)
            {
                // Because the dialog is modal, setVisible(true) returns only once the dialog is
                // hidden again.
                if (!finished)
                    setVisible(true);
            }

            if (updateTimer != null)
                updateTimer.stop();

            return task.isDone() ;
        }

}
