/*
 * Transport action that jumps to the end of the model, or runs the frame's extend-end action
 * instead when Shift is held.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

/** Fast forward to the end. */
final class FastForwardAction extends BaseAction
{
  private MainFrame frame;

  public FastForwardAction(MainFrame frame)
  {
    super(frame, "FastForward", ErrorReporter.loadIcon("FastForward", AppInfo.getIconsDir()));
    this.frame = frame;
  }

  @Override
  public final void perform(ActionEvent ae)
  {
    // with shift held, run the extend-end action instead
    if ((ae.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
      frame.extendEndAction.actionPerformed(ae);
    }
    else {
      frame.selection.clearSelection();
      // This refresh is aligned but not scrolled, and because record is false it queues a volume
      // update, plus FFT and spectrum updates while pitch search is active.
      frame.musicFile.refresh(frame.selection.getModelEnd(), true, false, false, false);
      frame.graphPanel.panLeft();
      frame.repaint();
      frame.doRefresh();
    }
  }
}
