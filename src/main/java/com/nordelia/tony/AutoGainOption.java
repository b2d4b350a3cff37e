package com.nordelia.tony;

/**
 * Reads and writes Options.autoGainEnabled directly. Every value is accepted.
 */
final class AutoGainOption extends BooleanParameter {

    AutoGainOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.autoGainEnabled;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.autoGainEnabled = state;
        return true;
    }
}
