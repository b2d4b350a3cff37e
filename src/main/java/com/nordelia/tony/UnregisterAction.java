/*
 * Menu action that clears the stored license registration, but only after the user confirms with
 * yes; otherwise nothing changes.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

/** Cancel registration. */
final class UnregisterAction extends BaseAction
{
  public UnregisterAction(MainFrame frame)
  {
    super(frame, "Unregister");
    putValue(SHORT_DESCRIPTION, "Remove license info");
  }

  @Override
  public final void perform(ActionEvent ae)
  {
    if (ErrorReporter.confirmYesNo("Are you SURE you want to cancel your registration?", "Are you sure?")) {
      LicenseManager.clearRegistration();
    }
  }
}
