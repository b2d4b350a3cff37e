/*
 * Toolbar action that zooms out on the bar's axis, Y on a vertical bar and X otherwise, then has
 * the bar refresh its button states.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomOutAction extends AbstractAction {

  private ZoomToolBar toolBar;

  public ZoomOutAction(ZoomToolBar owner) {
    super(null, ErrorReporter.loadIcon("ZoomOut", AppInfo.getIconsDir()));
    this.toolBar = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    if (toolBar.vertical)
      toolBar.zoomTarget.zoomOutY();
    else
      toolBar.zoomTarget.zoomOutX();
    toolBar.updateState();
  }
}
