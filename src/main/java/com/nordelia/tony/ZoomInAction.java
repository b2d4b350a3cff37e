/*
 * Toolbar action that zooms in on the bar's axis, Y on a vertical bar and X otherwise, then has
 * the bar refresh its button states.
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomInAction extends AbstractAction {

  private ZoomToolBar toolBar;

  public ZoomInAction(ZoomToolBar owner) {
    super(null, ErrorReporter.loadIcon("ZoomIn", AppInfo.getIconsDir()));
    this.toolBar = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    if (toolBar.vertical)
      toolBar.zoomTarget.zoomInY();
    else
      toolBar.zoomTarget.zoomInX();
    toolBar.updateState();
  }
}
