/*
 * Boolean option backed by AudioEngine's stereo setting; whether a value is accepted is whatever
 * setStereo reports.
 */
package com.nordelia.tony;

final class FlagOption extends BooleanParameter {

    FlagOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final boolean getValue () {
        return AudioEngine.isStereo();
    }

    @Override
    public final boolean setValue (boolean state) {
        return AudioEngine.setStereo(state);
    }
}
