/*
 * Transport action that jumps to the start of the model, or runs the frame's extend-to-start
 * action instead when Shift is held.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

/** Rewinds to the start. */
final class RewindAction extends BaseAction
{
  private MainFrame frame;

  public RewindAction(MainFrame frame)
  {
    super(frame, "Rewind", ErrorReporter.loadIcon("Rewind", AppInfo.getIconsDir()));
    this.frame = frame;
  }

  @Override
  public final void perform(ActionEvent ae)
  {
    // with shift held, run the extend-start action instead
    if ((ae.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
      frame.extendToStartAction.actionPerformed(ae);
    }
    else {
      frame.selection.clearSelection();
      // This refresh is aligned but not scrolled, and because record is false it queues a volume
      // update, plus FFT and spectrum updates while pitch search is active.
      frame.musicFile.refresh(frame.selection.getModelStart(), true, false, false, false);
      frame.graphPanel.scrollToStart();
      frame.repaint();
      frame.doRefresh();
    }
  }
}
