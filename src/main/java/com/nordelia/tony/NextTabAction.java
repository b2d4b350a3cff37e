/*
 * Moves the owner's tab pane to the next tab, wrapping around; with three tabs, index 2 goes to
 * (2+1)%3 = 0.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextTabAction extends AbstractAction
{
  private ParameterDialog owner;

  public NextTabAction(ParameterDialog owner)
  {
    super("Next tab");
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    owner.tabs.setSelectedIndex((owner.tabs.getSelectedIndex() + 1) % owner.tabNames.size());
  }
}
