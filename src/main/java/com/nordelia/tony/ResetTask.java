package com.nordelia.tony;

/**
 * Runs when the look and feel changes, clearing the cached row height.
 */
final class ResetTask implements Runnable {

    ResetTask(OptionsDialog2 dialog) {
    }

    @Override
    public final void run() {
        // 0 forces getRowHeight to recompute and marks all dialogs for re-packing.
        OptionsDialog2.setRowHeight(0);
    }

}
