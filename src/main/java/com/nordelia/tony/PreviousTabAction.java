/*
 * Moves to the previous tab with wraparound; the tab count is added before the modulo, so index 0
 * of three gives (0+3-1)%3 = 2, not a negative index.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousTabAction extends AbstractAction
{
  private ParameterDialog owner;

  public PreviousTabAction(ParameterDialog owner)
  {
    super("Previous tab");
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    owner.tabs.setSelectedIndex((owner.tabs.getSelectedIndex() + owner.tabNames.size() - 1) % owner.tabNames.size());
  }
}
