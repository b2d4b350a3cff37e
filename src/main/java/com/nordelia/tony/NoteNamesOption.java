/*
 * Boolean option stored directly in GraphPanel.showOverlay; each set succeeds and repaints the
 * frame at once or, while deferring, when deferral ends.
 */
package com.nordelia.tony;

final class NoteNamesOption extends BooleanParameter {
    NoteNamesOption(String name) {
        super(name);
    }

    @Override
    public boolean getValue() { return GraphPanel.showOverlay; }
    @Override
    public boolean setValue(boolean flag) {
        GraphPanel.showOverlay = flag;
        if (Options.deferring) Options.pendingDisplayRefresh = true;
        else ErrorReporter.repaintFrame();
        return true;
    }
}
