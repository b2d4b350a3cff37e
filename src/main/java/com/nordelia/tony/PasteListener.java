/*
 * Handles the license dialog's paste button. It reads the clipboard text and lets the license
 * field group parse it into the pending values. On success the dialog's fields are refreshed.
 * Non-text contents, read errors or text the group rejects end in a beep.
 */
package com.nordelia.tony;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasteListener implements ActionListener
{
	private LicenseDialog dialog;

	PasteListener(LicenseDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent ae)
	{
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		boolean matched = false;
		if (clip.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
			try {
				String text = (String)clip.getData(DataFlavor.stringFlavor);
				if (LicenseManager.getFieldGroup().parse(text)) matched = true;
			}
			catch (Exception ex) {}
		}
		if (matched) {
			dialog.applyOptions();
            return;
		}
		ErrorReporter.beep();
	}
}
