/*
 * Text parameter whose label is whatever the subclass's notifyChange returns; its matches rejects
 * every string, so commit reverts any edit.
 */
package com.nordelia.tony;

abstract class AbstractTextParameter extends TextParameter {
  private AbstractTextParameter(String name, Runnable changeListener) {
    super(name, null);
  }

  public AbstractTextParameter(String name) {
    this(name, null);
  }

  public final String getLabel() {
    return notifyChange();
  }

  public boolean matches(String s) {
    return false;
  }

  public abstract String notifyChange();
}
