package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousTabAction extends AbstractAction
{
  private OptionsDialog2 owner;

  public PreviousTabAction(OptionsDialog2 owner)
  {
    super("Previous tab");
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    owner.tabbedPane.setSelectedIndex((owner.tabbedPane.getSelectedIndex() + owner.tabTitles.size() - 1) % owner.tabTitles.size());
  }
}
