package com.nordelia.tony;

/**
 * Reads and writes Options.labelsHidden directly. Every value is accepted.
 */
final class HideLabelsOption extends BooleanParameter {

    HideLabelsOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.labelsHidden;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.labelsHidden = state;
        return true;
    }
}
