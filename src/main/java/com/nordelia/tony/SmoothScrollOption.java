/*
 * Boolean parameter bound to a static Options flag; unlike some sibling options, setValue triggers
 * no change notification.
 */
package com.nordelia.tony;

/**
 * Reads and writes Options.checkModifiedFiles directly. Every value is accepted.
 */
final class SmoothScrollOption extends BooleanParameter {

    SmoothScrollOption (String propertyName) {
        super (propertyName);
    }

    /**
     * Reads the static field on each call, so writes made elsewhere show up here.
     */
    @Override
    public final boolean getValue () {
        return Options.checkModifiedFiles;
    }

    @Override
    public final boolean setValue (boolean state) {
        Options.checkModifiedFiles = state;
        return true;
    }
}
