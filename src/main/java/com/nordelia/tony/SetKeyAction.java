/*
 * Shared by the letter shortcuts a to g; the event's action command, upper-cased, names the key
 * item to select.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SetKeyAction extends AbstractAction
{
  private KeyDialog dialog;

  public SetKeyAction(KeyDialog dialog)
  {
    super("Set key");
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent ae)
  {
    dialog.keyChooser.selectItem(ae.getActionCommand().toUpperCase());
  }
}
