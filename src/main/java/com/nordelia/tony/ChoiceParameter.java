/*
 * Binds a setting to a non-editable JComboBox over an array of choices. createControl builds the
 * single box, and reset selects the model's current value and records it as committed. commit
 * sends a different selection's text through matches, which a subclass must override to accept
 * anything. Acceptance runs the notify callback, while refusal beeps and restores the committed
 * selection. selectNext, selectPrevious and selectItem move the selection without committing.
 */
package com.nordelia.tony;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/* package-private */ abstract class ChoiceParameter extends ControlSource
{
        private JComboBox comboBox = null ;
        /**
         * setComboValue sets this while it changes the selection and restores the earlier value
         * afterwards, so a nested call leaves the outer setting intact.
         */
        private boolean ignoreUpdate = false ;
        private Object[] choices = null ;
        /**
         * The value last loaded by reset; commit compares the selection against it and restores it
         * on refusal.
         */
        private Object committed = null ;

        public abstract Object getValue() ;

        public final String getLabel()
        {
            Object obj = getValue() ;
            return (obj == null) ? "null" : obj.toString() ;
        }

        /**
         * The default rejects all text, so commit beeps and reverts unless a subclass overrides
         * this.
         */
        public boolean matches(String text)
        {
            return false ;
        }

        public final void selectItem(String text)
        {
            comboBox.setSelectedItem(text);
        }

        public final void selectNext()
        {
            int index = comboBox.getSelectedIndex() ;
            // Wraps around: with three choices, index 2 moves to 0.
            index = (index + 1) % choices.length ;
            comboBox.setSelectedIndex(index);
        }

        public final void selectPrevious()
        {
            int index = comboBox.getSelectedIndex() ;
            // Adding the length keeps the sum non-negative before the modulus: with three choices,
            // index 0 moves to (0 + 3 - 1) % 3 = 2.
            index = (index + choices.length - 1) % choices.length ;
            comboBox.setSelectedIndex(index);
        }

        public ChoiceParameter(String name, Object[] choices)
        {
            super(name);

            this.choices = choices ;
        }

        public final JComponent createControl(boolean autocommit, Runnable useroperation)
        {
            if (comboBox != null)
                throw new RuntimeException("Attempt to share one Parameter in more than one dialog") ;
            comboBox = new JComboBox(choices) ;
            comboBox.setEditable(false); // so the user doesn't type something!
            return comboBox ;
        }

        private void setComboValue(Object value)
        {
            boolean savedIgnore = ignoreUpdate ;
            ignoreUpdate = true ;
            // A null value clears the selection with index -1 rather than passing null to
            // setSelectedItem.
            if (value == null)
                comboBox.setSelectedIndex(-1) ;
            else
                comboBox.setSelectedItem(value);
            ignoreUpdate = savedIgnore ;
        }

        public final void reset()
        {
            Object value = getValue() ;
            setComboValue(value) ;
            committed = value ;
        }

        public final boolean commit(Runnable notify)
        {
            Object text = comboBox.getSelectedItem() ;

            // No selection, or an unchanged one, counts as success without calling matches or
            // notify.
            if (text == null || text.equals(committed))
                return true ;          // nothing has changed

            if (matches(text.toString()))
            {
                if (notify != null)
                    notify.run() ;
                return true ;
            }
            else
            {
                ErrorReporter.beep() ;
                setComboValue(committed) ;          // put back original value
                return false ;
            }
        }

        public final void setChoices(Object[] choices)
        {
            // Before createControl there is no box, so the call does nothing and the old choices
            // stay in place.
            if (this.comboBox != null)
            {
                this.choices = choices ;

                this.comboBox.removeAllItems() ;

                for (int i = 0 ; i < this.choices.length ; i++)
                    this.comboBox.addItem(this.choices[i]) ;
            }
        }
}
