package com.nordelia.tony;

import java.awt.event.ActionEvent;

/**
 * Menu action that measures pitch deviation over the selection, or over the whole model when
 * nothing is selected, and shows the figures in a dialog.
 */
final class ShowDeviationsAction extends BaseAction
{
  private MainFrame frame;

  ShowDeviationsAction(MainFrame frame)
  {
    super(frame, "Show Deviations");
    this.frame = frame;
    putValue(SHORT_DESCRIPTION, "Show statistics on pitch deviations");
  }

  /**
   * Handle Deviations menu item.
   */
  @Override
  public final void perform(ActionEvent ae)
  {
    // by default analyze the whole model, or the selection if there is one
    double start = frame.selection.getModelStart();
    double end = frame.selection.getModelEnd();

    if (frame.selection.hasSelection()) {
      start = frame.selection.getLeftBound();
      end = frame.selection.getRightBound();
    }

    // show deviations for the chosen range
    double[] data = new double[4];
    // The task fills data with mean pitch, deviation, level and coverage; nothing is shown unless
    // runTask returns true.
    if (ProgressDialog.runTask(new DeviationsTask(frame.musicFile, frame.tuning, start, end, data), true)) {
      String str = String.format("Pitch = %+.3f\nDeviation = \u00b1%.3f", data[0], data[1]);
      // Volume and coverage are shown only in debug mode.
      if (ErrorReporter.isDebug()) {
        str += String.format("\nVolume = %.3f\nCoverage= %.3f", data[2], data[3]);
      }
      ErrorReporter.showErrorDialogWithHelp(str, "Deviations", "man.Deviations");
    }
  }
}
