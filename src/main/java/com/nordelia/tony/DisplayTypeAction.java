/*
 * Menu action that switches the main view; one instance exists per display type, whose string is
 * both the label and the value passed to MainFrame.selectViewType.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

/** Choose view type */
final class DisplayTypeAction extends BaseAction
{
  private String displayType;

  public DisplayTypeAction(MainFrame frame, String displayType)
  {
    super(frame, displayType);
    this.displayType = displayType;
    putValue(SHORT_DESCRIPTION, "Set the display type to " + displayType);
  }

  @Override
  public final void perform(ActionEvent ae)
  {
    MainFrame.selectViewType(displayType);
  }
}
