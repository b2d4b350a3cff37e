package com.nordelia.tony;

/**
 * Reads and writes Options.allowOverwrite directly. Every value is accepted.
 */
final class AutoRecordOption extends BooleanParameter {

    AutoRecordOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.allowOverwrite;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.allowOverwrite = state;
        return true;
    }
}
