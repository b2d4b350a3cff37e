/*
 * Hides the reminder dialog. Its label reads Remind me Later while trial days remain and Cancel
 * once they reach zero or below; the label is chosen when the action is created.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RemindLaterAction extends AbstractAction
{
  private RegistrationDialog dialog;

  public RemindLaterAction(RegistrationDialog dialog)
  {
    super((LicenseManager.trialDaysLeft > 0) ? "<html><center>Remind<br>me<br>Later</center></html>" : "<html>&nbsp;<br>Cancel<br>&nbsp;</html>");
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    dialog.setVisible(false); 
  }
}
