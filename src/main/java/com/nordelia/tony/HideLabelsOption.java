package com.nordelia.tony;

/**
 * Reads and writes Options.inactiveFlag directly. Every value is accepted.
 */
final class HideLabelsOption extends BooleanParameter {

    HideLabelsOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.inactiveFlag;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.inactiveFlag = state;
        return true;
    }
}
