/*
 * Choice parameter tied to the main frame's view type: matching a value selects that view, and
 * getValue reads the current one back.
 */
package com.nordelia.tony;

final class OptionFilter extends ChoiceParameter {

    OptionFilter(String name, Object[] choices) {
        super(name, choices);
    }

    @Override
    public final boolean matches(String value) {
        
        return MainFrame.selectViewType(value);
    }

    @Override
    public final Object getValue() {

        return MainFrame.currentViewType();
    }
}
