/*
 * Swing action bound to the increment-key shortcuts; each firing moves the dialog's key chooser to
 * its previous item.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IncrementKeyAction extends AbstractAction
{
  private KeyDialog dialog;

  public IncrementKeyAction(KeyDialog dialog)
  {
    super("Increment key");
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent ae)
  {
    dialog.keyChooser.selectPrevious();
  }
}
