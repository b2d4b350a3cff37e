/*
 * Action bound to the m shortcut that flips the selection state of the minor switch's check box in
 * the key dialog.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleMinorAction extends AbstractAction
{
  private KeyDialog dialog;

  public ToggleMinorAction(KeyDialog dialog)
  {
    super("Toggle minor");
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent ae)
  {
    dialog.minorSwitch.checkBox.setSelected(!dialog.minorSwitch.checkBox.isSelected());
  }
}
