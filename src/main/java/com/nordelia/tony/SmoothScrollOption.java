package com.nordelia.tony;

/**
 * Reads and writes Options.activeFlag directly. Every value is accepted.
 */
final class SmoothScrollOption extends BooleanParameter {

    SmoothScrollOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.activeFlag;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.activeFlag = state;
        return true;
    }
}
