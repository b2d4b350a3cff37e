/*
 * Saves the owner's document, passing null as the second argument of MainFrame.save, for what this
 * action describes as saving under a different file name.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.Action;

final class SaveAsAction extends BaseAction
{
  private MainFrame owner;

  SaveAsAction(MainFrame owner)
  {
    super(owner, "Save As");
    this.owner = owner;
    putValue(Action.SHORT_DESCRIPTION, "Save under a different file name");
  }

  public final void perform(ActionEvent ae)
  {
    MainFrame.save(owner, null);
  }
}
