package com.nordelia.tony;

/**
 * Reads and writes Options.autoRecordEnabled directly. Every value is accepted.
 */
final class AutoRecordOption extends BooleanParameter {

    AutoRecordOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.autoRecordEnabled;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.autoRecordEnabled = state;
        return true;
    }
}
