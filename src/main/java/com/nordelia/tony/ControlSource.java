package com.nordelia.tony;

import javax.swing.JComponent;

/**
 * Source for a GUI control panel.
 */
abstract class ControlSource
{
  private String  label    = null;
  private boolean active   = false;

  public abstract JComponent createControl(boolean autocommit, Runnable notifier);

  public abstract void reset();
  public abstract boolean commit(Runnable notifier);
  public abstract String  getLabel();
  public abstract boolean matches(String controlName);

  /** create a control source with the given name */
  public ControlSource(String label)
  {
    this.label  = label;
  }

  /** return the implementation name */
  public final String getName()
  {
    // This returns the constructor label, while the abstract getLabel is supplied separately by
    // each subclass.
    return label;
  }
}
