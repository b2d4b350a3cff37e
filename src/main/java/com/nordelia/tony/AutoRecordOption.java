package com.nordelia.tony;

/**
 * Reads and writes Options.disabledFlag directly. Every value is accepted.
 */
final class AutoRecordOption extends BooleanParameter {

    AutoRecordOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.disabledFlag;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.disabledFlag = state;
        return true;
    }
}
