/*
 * Base class for settings edited in one JTextField. createControl builds the field, reset fills it
 * from getLabel, and commit checks edited text with the subclass's matches, keeping lastValid as
 * the text to fall back on. Document edits can also run an optional change listener. The field and
 * lastValid are shared with the key adapter and input verifier that work on this parameter.
 */
package com.nordelia.tony;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

abstract class TextParameter extends ControlSource implements DocumentListener
{
	/**
	 * Null until createControl runs; commit and reset both dereference it, so the control must be
	 * built before either is called.
	 */
	JTextField field = null;

    private Runnable changeListener = null;

    /**
     * Last text accepted by commit or set by reset; rejected input reverts to it.
     */
    String lastValid = null;

    public TextParameter(String name, Runnable changeListener)
    {
    	super(name);
        this.changeListener = changeListener;
    }

    public TextParameter(String name)
    {
        this(name, (Runnable)null);
    }

    /**
     * Returns true for unchanged or accepted text. matches is called only when the text differs
     * from lastValid, so an unchanged value is never applied a second time.
     */
    public final boolean commit(Runnable updater)
    {
        String s = field.getText();
        String r = s;
        if (r.equals(lastValid))
            return true;
        if (matches(s))
        {
            lastValid = r;
            if (updater != null) updater.run();
            return true;
        }
        ErrorReporter.beep();
        field.setText(lastValid);
        
        return false;
    }

    public final void reset()
    {
        String text = getLabel();
        field.setText(text);
        lastValid = text;
    }

    private void fireChangeListener()
    {
        if (changeListener != null)
            changeListener.run();
    }

    // Implementation of DocumentListener.
    public void changedUpdate(DocumentEvent e)
    {
    	fireChangeListener();
    } 
    public void insertUpdate(DocumentEvent e)
    {
    	fireChangeListener();
    }
    public void removeUpdate(DocumentEvent e)
    {
    	fireChangeListener();
    }

	/**
	 * Creates the field on first use and throws on any later call, so each parameter backs exactly
	 * one control.
	 */
	public final JComponent createControl(boolean keysEnabled, Runnable updater) {
		Runnable commitAction = null;
		boolean addKeyHandling = false;
		if (field != null) throw new RuntimeException("Attempt to share one Parameter in more than one dialog");
		field = new JTextField();
		field.setEditable(true);
        // key handling stays switched off; the arguments are not used
        if (addKeyHandling) {
            field.addKeyListener(new TextKeyAdapter(this, commitAction));
            field.setInputVerifier(new TextInputVerifier(this, commitAction));
        }
        // The document listener is registered only when a change listener was given.
        if (changeListener != null) field.getDocument().addDocumentListener(this);
		return field;
	}
}
