package com.nordelia.tony;

/**
 * Reads and writes Options.smoothScrolling directly. Every value is accepted.
 */
final class SmoothScrollOption extends BooleanParameter {

    SmoothScrollOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.smoothScrolling;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.smoothScrolling = state;
        return true;
    }
}
