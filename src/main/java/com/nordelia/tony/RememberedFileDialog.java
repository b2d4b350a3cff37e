/*
 * Wraps an AWT FileDialog that opens in a remembered directory. The constructor loads that
 * directory from user preferences under the given key, falling back to JFileChooser's default, and
 * each accepted choice updates the in-memory directory. Only rememberDirectory writes it back to
 * preferences.
 */
package com.nordelia.tony;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

public final class RememberedFileDialog {
	private File directory = null;
	private FilenameFilter filter = null;
	private String preferenceKey = null;
	private Preferences preferences = null;

	public RememberedFileDialog(FilenameFilter filter,
								String preferenceKey, File defaultDir) {
		if (filter != null) this.filter = filter;
		// A null or empty key leaves preferences null, which turns rememberDirectory and
		// forgetDirectory into no-ops.
		if (preferenceKey != null && preferenceKey.length() > 0) {
			this.preferenceKey = preferenceKey;
			preferences = AppInfo.getUserPrefs();
			String dirName = preferences.get(preferenceKey, null);
			File d;
			// A stored path that is no longer a directory is ignored.
			if (dirName != null && (d = new File(dirName)).isDirectory()) directory = d;
		}
		if (directory == null) directory = new JFileChooser().getCurrentDirectory();
	}

	public final void rememberDirectory() {
		if (preferences == null || directory == null) return;
		preferences.put(preferenceKey, directory.toString());
	}

	public final void forgetDirectory() {
		if (preferences == null) return;
		preferences.remove(preferenceKey);
	}

	public final File openFile(Frame frame) {	return showDialog(frame, false); }

	public final File saveFile(Frame frame) { return showDialog(frame, true); }

	private File showDialog(Frame frame, boolean save) {
		FileDialog dialog;
		if (save) dialog = new FileDialog(frame, "Save", FileDialog.SAVE);
		else dialog = new FileDialog(frame, "Open", FileDialog.LOAD);
		if (directory != null) dialog.setDirectory(directory.toString());
		dialog.setFilenameFilter(filter);
		dialog.setVisible(true);
		String name = dialog.getFile();
		// Cancel returns null and keeps the previous directory.
		if (name == null) return null;
		directory = new File(dialog.getDirectory());
		return new File(directory, dialog.getFile());
	}
}
