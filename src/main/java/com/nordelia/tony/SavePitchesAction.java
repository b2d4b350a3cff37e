/*
 * Asks for a destination file and saves the pitch data of the owner's recording between two time
 * bounds. The work runs as a SavePitchesTask under a progress dialog. The bounds cover the whole
 * model unless a selection exists, in which case the selection's left and right bounds are used.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;

final class SavePitchesAction extends BaseAction
{
  private MainFrame owner;
  
  SavePitchesAction(MainFrame owner)
  {
    super(owner, "Save pitches");
    this.owner = owner;
    putValue(Action.SHORT_DESCRIPTION, "Save pitch data in a tab-separated file");
  }
  
  public final void perform(ActionEvent ae)
  {
    // The chooser is created once and kept on the owner, so later saves reuse it.
    if (owner.chooser == null) owner.chooser = new RememberedFileDialog(null, null, null);
    File pitchFile = owner.chooser.saveFile(owner);
    if (pitchFile == null) return;
    // A name without any dot gets .txt appended, so pitches becomes pitches.txt; a name such as
    // data.tsv is kept as is.
    if (pitchFile.getName().indexOf('.') < 0) pitchFile = new File(pitchFile.getPath() + ".txt");
    double begin = owner.selection.getModelStart();
    double end = owner.selection.getModelEnd();
    if (owner.selection.hasSelection())
    {
      begin = owner.selection.getLeftBound();
      end = owner.selection.getRightBound();
    }
    AudioDocument doc = owner.musicFile;
    SavePitchesTask task = new SavePitchesTask(doc, pitchFile, begin, end);
    ProgressDialog.runTask(task, true);
  }
}
