package com.nordelia.tony;

/**
 * Both directions go through UpdateManager. A value matches only if setFrequency accepts it.
 */
final class ChoiceOption extends ChoiceParameter {

    ChoiceOption (String propertyName, Object[] choices) {
        super (propertyName, choices);
    }

    @Override
    public final boolean matches (String value) {
        return UpdateManager.setFrequency(value);
    }

    @Override
    public final Object getValue () {
        return UpdateManager.getFrequencyLabel();
    }
}
