/*
 * Toolbar action that undoes zoom on the bar's axis, resetting zoom on a vertical bar or restoring
 * X zoom on a horizontal one, then refreshes the bar.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollAction extends AbstractAction {

  private ZoomToolBar toolBar;

  public ScrollAction(ZoomToolBar owner) {
    // Reads owner.vertical while being built, so the bar must set its orientation before creating
    // this action.
    super(null, ErrorReporter.loadIcon(owner.vertical ? "VScroll" : "HScroll", AppInfo.getIconsDir()));
    this.toolBar = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    if (toolBar.vertical)
      toolBar.zoomTarget.resetZoom();
    else
      toolBar.zoomTarget.restoreZoomX();
    toolBar.updateState();
  }
}
