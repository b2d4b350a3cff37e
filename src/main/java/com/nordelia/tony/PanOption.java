/*
 * Choice option that selects an AudioEngine mixer by name; a name matches only when selectMixer
 * accepts it.
 */
package com.nordelia.tony;

final class PanOption extends ChoiceParameter {

    PanOption (String propertyName, Object[] choices) {
        super (propertyName, choices);
    }

    @Override
    public final boolean matches (String value) {
        return AudioEngine.selectMixer(value);
    }

    @Override
    public final Object getValue () {
        return AudioEngine.getSelectedMixer();
    }
}
