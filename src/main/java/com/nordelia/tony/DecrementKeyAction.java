/*
 * Swing action bound to the decrement-key shortcuts; each firing moves the dialog's key chooser to
 * its next item.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DecrementKeyAction extends AbstractAction
{
  private KeyDialog dialog;

  public DecrementKeyAction(KeyDialog dialog)
  {
    super("Decrement key");
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent ae)
  {
    dialog.keyChooser.selectNext();
  }
}
