/*
 * Boolean option for GraphPanel's auto-smooth flag: it reads the static field directly, but writes
 * go through setAutoSmooth.
 */
package com.nordelia.tony;

final class AutoSmoothOption extends BooleanParameter {

    AutoSmoothOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return GraphPanel.autoSmooth;
    }

    @Override
    public final boolean setValue (boolean state) {
        GraphPanel.setAutoSmooth(state);
        // Runs after setAutoSmooth, so observers see the new state.
        Options.notifyStateChanges();
        return true;
    }
}
