/*
 * Builds the trial reminder shown by LicenseManager. A centred message gives the days left, or
 * says the trial has expired when trialDaysLeft is zero or less. Below it are four buttons:
 * purchase, enter a key, dismiss and help. Escape runs the same dismissal as the remind-later
 * button and F1 opens license help. The text is fixed at construction, and LicenseManager keeps
 * one instance, so later reminders repeat the first text.
 */
package com.nordelia.tony;

import java.awt.BorderLayout;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class RegistrationDialog extends TrackedDialog
{
  /**
   * Used as the centring reference each time the reminder is shown.
   */
  private JFrame owner = GUIFrame.getInstance();

  public RegistrationDialog()
  {
    super(GUIFrame.getInstance(), "Registration", true);
    JPanel contentPanel = new JPanel(new BorderLayout()), labelPanel = new JPanel();
    StringBuilder builder = new StringBuilder("<html><center><b>");
    if (LicenseManager.trialDaysLeft > 0)
    {
      builder.append("Your free trial expires in ");
      builder.append(Integer.toString(LicenseManager.trialDaysLeft));
      builder.append(" days.");
    }
    else builder.append("Your 30-day free trial has expired.");
    builder.append("<br><br>Register today!<br></b></center></html>");
    String promptText = builder.toString();
    JLabel prompt = new JLabel(promptText);
    labelPanel.add(prompt);
    contentPanel.add(labelPanel, BorderLayout.NORTH);
    JPanel buttonPanel = new JPanel();
    ActionButton button = new ActionButton(new PurchaseAction(this));
    buttonPanel.add(button);
    button = new ActionButton(new HaveKeyAction(this));
    buttonPanel.add(button);
    button = new ActionButton(new RemindLaterAction(this));
    buttonPanel.add(button);
    button = new ActionButton(new LicenseHelpAction(this));
    buttonPanel.add(button);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    getContentPane().add(contentPanel);
    // These bindings apply while focus is anywhere inside the content panel, so Escape and F1 work
    // from any button.
    InputMap map = contentPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    map.put(ErrorReporter.parseKeyStroke("ESCAPE"), "quit");
    map.put(ErrorReporter.parseKeyStroke("F1"), "F1help");
    ActionMap actions = contentPanel.getActionMap();
    actions.put("quit", new RemindLaterAction(this));
    actions.put("F1help", new LicenseHelpAction(this));
    ErrorReporter.addArrowFocusKeys(contentPanel);
    pack();
  }

  public final void showReminder()
  {
    setLocationRelativeTo(owner);
    setVisible(true);
  }
}
