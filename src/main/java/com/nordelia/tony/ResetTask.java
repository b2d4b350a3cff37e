/*
 * Clears the shared ParameterDialog row height, so all dialogs re-pack.
 */
package com.nordelia.tony;

final class ResetTask implements Runnable {

    ResetTask(ParameterDialog dialog) {
    }

    @Override
    public final void run() {
        ParameterDialog.setRowHeight(0);
    }

}
