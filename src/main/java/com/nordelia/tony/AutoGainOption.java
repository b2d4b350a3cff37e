package com.nordelia.tony;

/**
 * Reads and writes Options.oneTouch directly. Every value is accepted.
 */
final class AutoGainOption extends BooleanParameter {

    AutoGainOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.oneTouch;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.oneTouch = state;
        return true;
    }
}
