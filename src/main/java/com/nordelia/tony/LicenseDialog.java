/*
 * Shows the four license fields prefilled with the current registration and checks what is
 * confirmed with LicenseManager.isValidLicense. A valid entry becomes the registration and is
 * written to preferences. An invalid entry reopens the dialog for correction, unless a valid
 * license was already in place; then the error is reported and the old registration is kept.
 */
package com.nordelia.tony;

import java.awt.Component;

final class LicenseDialog extends ParameterDialog
{
	public LicenseDialog()
	{
		super(GUIFrame.getInstance(), "License");
		// The paste button fills all four fields at once from clipboard text through
		// PasteListener.
		ActionButton button = new ActionButton("Paste From Clipboard");
		button.addActionListener(new PasteListener(this));
		addComponent((Component) button);
		setTitleText("man.Licensing");
		setLargeHeight(540);
		addOption(LicenseManager.userNameField);
		addOption(LicenseManager.transactionIdField);
		addOption(LicenseManager.copiesField);
		addOption(LicenseManager.licenseKeyField);
	}

	public final boolean showDialog()
	{
		// Captured before any edits so that a failed change to an existing license can be told
		// apart from a failed first registration.
		boolean originallyRegistered = LicenseManager.registered;
		// setup so current license is shown when dialog opens
		LicenseManager.userName = LicenseManager.registeredUser;
		LicenseManager.transactionId = LicenseManager.registeredTransactionId;
		LicenseManager.copiesCount = LicenseManager.copiesLicensed;
		LicenseManager.pendingLicenseKey = LicenseManager.registeredLicenseKey;
		// Each pass is one confirmation by the user; when the base dialog returns false the loop
		// ends and this method returns false.
		while (super.showDialog()) {
			if (LicenseManager.isValidLicense(LicenseManager.pendingLicenseKey, LicenseManager.userName, LicenseManager.transactionId, LicenseManager.copiesCount)) {
				// Each value is committed in memory and stored under a fixed preference key; the
				// key is saved in hexadecimal, which loadFromPrefs parses back with radix 16.
				LicenseManager.registeredUser = LicenseManager.userName;
				LicenseManager.storePref("username", LicenseManager.registeredUser);
				LicenseManager.registeredTransactionId = LicenseManager.transactionId;
				LicenseManager.storePref("transactionid",LicenseManager.registeredTransactionId);
				LicenseManager.copiesLicensed = LicenseManager.copiesCount;
				LicenseManager.storePref("copieslicensed", Integer.toString(LicenseManager.copiesLicensed));
				LicenseManager.registeredLicenseKey = LicenseManager.pendingLicenseKey;
				LicenseManager.storePref("licensekey", LicenseManager.registeredLicenseKey.toString(16));
				LicenseManager.registered = true;
				GraphPanel.getInstance().repaint();
				ErrorReporter.showErrorDialog("Thank you for registering!", "Thanks");
				return true;
			}
			// Returns true without touching the registered fields, so the earlier license stays in
			// force.
			if (originallyRegistered) {
				ErrorReporter.showErrorDialog("<html>The new license information you entered is not valid.<br>\n" +
						"The previous information <b>was</b> valid, and it has not been altered.\n" + 
						"</html>", "Error");
				return true;
			}
			ErrorReporter.showErrorDialog("The information you entered is not valid.\nPlease verify it for correctness.", "Error");
		}
		return false;
	}
}
