package com.nordelia.tony;

/**
 * Reads and writes Options.enabledFlag directly. Every value is accepted.
 */
final class AutoGainOption extends BooleanParameter {

    AutoGainOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.enabledFlag;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.enabledFlag = state;
        return true;
    }
}
