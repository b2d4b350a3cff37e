/*
 * Menu action that saves the options store to a file chosen in a save dialog; a null choice saves
 * nothing.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.io.File;

/** Write options to file */
final class WriteOptionsAction extends BaseAction
{
  private MainFrame frame;

  WriteOptionsAction(MainFrame frame)
  {
    super(frame, "Write Options");
    this.frame = frame;
    putValue(SHORT_DESCRIPTION, "Save options file");
  }

  @Override
  public final void perform(ActionEvent ae)
  {
    File file;

    if ( (file=frame.optionsFileChooser.saveFile(frame)) != null) {
      // A name without any dot gets ".tab" added, so "prefs" becomes "prefs.tab" while "my.prefs"
      // stays as typed.
      if (file.getName().indexOf('.') < 0) {
        file = new File(file.getPath()+".tab");
      }

      try {
        frame.optionsStore.save(file);
      }
      catch (Exception ex) {
        ErrorReporter.reportError(ex, "Can't write options file "+file);
      }
    }
  }
}
