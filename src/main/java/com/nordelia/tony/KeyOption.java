package com.nordelia.tony;

import com.nordelia.pitch.KeyNames;

final class KeyOption extends ChoiceParameter {

    /** The naming mode from which the current choices were built. */
    private boolean lastState = false;

    public KeyOption () {
        // The choice list depends on the naming mode. lastState records that mode so getValue can
        // detect a later change.
        super("Key", KeyNames.list(Options.engine.isAlternateNames()));
        this.lastState = Options.engine.isAlternateNames();
    }

    @Override
    public final boolean matches (String value) {
        // Listeners are notified only when the engine accepts the key.
        if (! Options.engine.setKey(value))
            return false;
        Options.notifyStateChanges();
        return true;
    }

    @Override
    public final Object getValue () {
        // Rebuild the choices when the naming mode has changed.
        if (Options.engine.isAlternateNames() != lastState) {
            // Toggling is enough because the mode is boolean. The choices are rebuilt from the new
            // mode before the key is returned.
            lastState = ! lastState;
            setChoices(KeyNames.list(lastState));
        }
        return Options.engine.getKey();
    }
}
