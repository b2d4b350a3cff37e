package com.nordelia.tony;

/**
 * Both directions go through UpdateChecker2. A value matches only if setFrequency accepts it.
 */
final class ChoiceOption extends ChoiceParameter {

    ChoiceOption (String propertyName, Object[] choices) {
        super (propertyName, choices);
    }

    @Override
    public final boolean matches (String value) {
        return UpdateChecker2.setFrequency(value);
    }

    @Override
    public final Object getValue () {
        return UpdateChecker2.getFrequencyLabel();
    }
}
