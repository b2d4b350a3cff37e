package com.nordelia.tony;

/**
 * Reads and writes Options.pasteAndOverwrite directly. Every value is accepted.
 */
final class HideLabelsOption extends BooleanParameter {

    HideLabelsOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return Options.pasteAndOverwrite;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.pasteAndOverwrite = state;
        return true;
    }
}
