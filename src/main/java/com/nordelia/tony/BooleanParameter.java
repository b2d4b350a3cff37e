/*
 * Binds a boolean setting to a JCheckBox. createCheckBox builds the one box a parameter may own,
 * and reset loads the model value into it and records it as committed. commit pushes a changed box
 * state through setValue, running the handler when the value is accepted, or beeping and reverting
 * when it is refused. With autocommit, each box action commits at once through CheckBoxListener,
 * and matches offers the same setValue path for typed text.
 */
package com.nordelia.tony;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/* package-private */ abstract class BooleanParameter extends ControlSource
{
    JCheckBox checkBox = null ;
    /**
     * Stays false until reset runs, so reset should follow createCheckBox before any commit
     * compares against it.
     */
    private boolean committed = false ;

    public BooleanParameter(String name)
    {
        super(name) ;
    }

    public abstract boolean getValue() ;   // subclass maps to model

    /**
     * The default refuses every change, so commit beeps and reverts unless this is overridden.
     */
    public boolean setValue(boolean value)
    {
        return false ;
    }

    public final String getLabel()
    {
        return getValue() ? "true" : "false" ;
    }

    public final boolean matches(String text)
    {
        // Only the first character counts: "False" or "f" sets false and "tx" sets true, while
        // null, empty or other text returns false without calling setValue.
        if (text != null && text.length() > 0)
        {
            char c = text.charAt(0) ;
            if (c == 't' || c == 'T')
            {
                setValue(true) ;
                return true ;
            }
            else if (c == 'f' || c == 'F')
            {
                setValue(false) ;
                return true ;
            }
        }

        return false ;
    }

    public final JCheckBox createCheckBox(boolean autocommit, Runnable handler)
    {
        if (checkBox != null)
            throw new RuntimeException("Attempt to share one Parameter in more than one dialog") ;
        checkBox = new JCheckBox() ;
        checkBox.setEnabled(true);
        // Without autocommit no listener is attached, so changes apply only when commit is called.
        if (autocommit)
            checkBox.addActionListener(new CheckBoxListener(this,handler));
        return checkBox ;
    }

    public final boolean commit(Runnable handler)
    {
        boolean value = checkBox.isSelected() ;

        // For example, with the box ticked and committed true, setValue is not called and the
        // handler does not run.
        if (value == committed)
            return true ;       // no change, return immediately

        if (setValue(value))
        {
            if (handler != null)
                handler.run() ;

            return true ;
        }
        else
        {
            ErrorReporter.beep() ;
            checkBox.setSelected(committed) ;
            return false ;
        }
    }

    public final void reset()
    {
        boolean value = getValue() ;
        checkBox.setSelected(value) ;
        committed = value ;
    }

    public final JComponent createControl(boolean autocommit, Runnable useroperation)
    {
        return createCheckBox(autocommit, useroperation) ;
    }
}
