/*
 * Opens a chosen audio file and runs a MeasureTask on it in a progress dialog. It then shows the
 * wall time taken against the file's length as a load percentage.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;

/*******************************************************************************
	This action object implements the Measure action.
*******************************************************************************/
final class MeasureAction extends BaseAction {
	private MainFrame frame;

	MeasureAction (MainFrame initFrame) {
		super(initFrame,"Measure");
		frame = initFrame;
		putValue(SHORT_DESCRIPTION,"Open an audio file and time the processing");
	} // constructor

	@Override
 	public final void perform(ActionEvent e) {
 		File file = frame.wavFileChooser.openFile(frame);
		if (file == null) return;
		MainFrame.open(frame,file);
		// The clock starts after the file is opened, so the time to load the file is not counted.
		Date start = new Date();
		boolean success = ProgressDialog.runTask(new
			MeasureTask(frame.musicFile,"Measure","Processing " + file.getName(),true),true);
		// When runTask returns false, no results are shown.
		if (!success) return;
		Date finish = new Date();
		long elapsedMs = finish.getTime() - start.getTime();
		double elapsedSec = elapsedMs / 1000.0;
		double fileSec = frame.musicFile.getEnd();
		String msg = String.format(
			"Elapsed time: %.3f\nFile time: %.3f\nProcessor load: %.1f%%",
			elapsedSec, fileSec, elapsedSec / fileSec * 100.0);
		ErrorReporter.showErrorDialog(msg,"Measurement results");
	} // perform
} /* class MeasureAction */
