package com.nordelia.tony;

import java.util.Collection;
import java.util.Iterator;

/*******************************************************************************
	This class is the options dialog.
 *******************************************************************************/
final class OptionsDialog extends ParameterDialog {
	/**
	 * Constructor.
	 *
	 * @param frame parent <code>Frame</code> for dialog
	 * @param multiTrack selects the 'D' option set and adds the Colors tab
	 */
	@SuppressWarnings("unchecked")
	public OptionsDialog(MainFrame frame, boolean multiTrack) {
		super(frame, "Options", true, false);
		String tabName = "Scale";
		addTab(tabName, "man.ScaleTab");
		// 'D' selects the multi-track option sets and 'U' the others.
		char key = multiTrack ? 'D' : 'U';
		Collection<ControlSource> options = null;
		// The cast is unchecked, so a non-ControlSource element fails only when it.next() is passed to
		// addOption.
		options = (Collection<ControlSource>) Options.tuningOptions(key).getOptions();
		Iterator<ControlSource> it = options.iterator();
		while(it.hasNext()) addOption(tabName, it.next());
		tabName = "View";
		addTab(tabName, "man.ViewTab");
		options = (Collection<ControlSource>) Options.displayOptions(key).getOptions();
		it = options.iterator();
		while(it.hasNext()) addOption(tabName, it.next());
		if (multiTrack) {
			// Tabs appear in the order they are added, and Colors exists only for multi-track.
			tabName = "Colors";
			// Colors is the only tab with no help ID.
			addTab(tabName, null);
			options = (Collection<ControlSource>) Options.colorOptions(key).getOptions();
			it = options.iterator();
			while(it.hasNext()) addOption(tabName, it.next());
		}
		tabName = "Process";
		addTab(tabName, "man.ProcessTab");
		options = (Collection<ControlSource>) Options.analysisOptions(key).getOptions();
		it = options.iterator();
		while(it.hasNext()) addOption(tabName, it.next());
		tabName = "Audio";
		addTab(tabName, "man.AudioTab");
		options = (Collection<ControlSource>) Options.recordingOptions(key).getOptions();
		it = options.iterator();
		while(it.hasNext()) addOption(tabName, it.next());
		tabName = "Files";
		addTab(tabName, "man.FilesTab");
		options = (Collection<ControlSource>) Options.updateOptions(key).getOptions();
		it = options.iterator();
		while(it.hasNext()) addOption(tabName, it.next());
	}
}
