/*
 * Non-floating toolbar with zoom in, zoom out and a scroll toggle for one GraphPanel along one
 * axis. Each action calls the panel and then updateState, which sets the buttons from the panel's
 * model and zoom state. The actions keep AbstractAction's default enabled state until updateState
 * first runs.
 */
package com.nordelia.tony;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public final class ZoomToolBar extends JToolBar {

  boolean vertical = false;
  GraphPanel zoomTarget = null;

  private ScrollAction scrollAction = null;
  private JToggleButton scrollToggle = null;
  /**
   * Field initialisers run before vertical is assigned; these constructors do not read it, unlike
   * ScrollAction's.
   */
  private ZoomInAction zoomInAction = new ZoomInAction(this);
  private ZoomOutAction zoomOutAction = new ZoomOutAction(this);
  private JButton zoomInButton = null;
  private JButton zoomOutButton = null;

  /** Creates a new instance of ZoomToolBar */
  public ZoomToolBar(GraphPanel zoomTarget, boolean vertical) {
    super(vertical ? "Vertical Zoom" : "Horizontal Zoom",
            vertical ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
    this.zoomTarget = zoomTarget;
    this.vertical = vertical;
    setFloatable(false);

    zoomInButton = new JButton(zoomInAction);
    zoomInButton.setToolTipText("Zoom in");
    add(zoomInButton);
    ErrorReporter.disableSpaceKey(zoomInButton);

    zoomOutButton = new JButton(zoomOutAction);
    zoomOutButton.setToolTipText("Zoom out");
    add(zoomOutButton);
    ErrorReporter.disableSpaceKey(zoomOutButton);

    // Created only after vertical is assigned, because ScrollAction picks its icon from it.
    scrollAction = new ScrollAction(this);
    scrollToggle = new JToggleButton(scrollAction);
    add(scrollToggle);
    ErrorReporter.disableSpaceKey(scrollToggle);
  }

	public final JButton getZoomInButton() {
		return zoomInButton;
	}
	public final JButton getZoomOutButton() {
		return zoomOutButton;
	}

  public final void updateState() {
    scrollAction.setEnabled(zoomTarget.hasModel());
    // A vertical bar counts as zoomed when the panel reports Y zoom, while a horizontal bar uses
    // canZoomIn. The toggle's selected state, its tooltip and whether zoom out is enabled all
    // follow this flag.
    boolean zoomed = vertical ? zoomTarget.isYZoomed() : zoomTarget.canZoomIn();
    scrollToggle.getModel().setSelected(zoomed);
    scrollToggle.setToolTipText(zoomed ? "Zoom out full" : "Restore zoom");
    zoomInAction.setEnabled(zoomTarget.hasModel());
    zoomOutAction.setEnabled(zoomed);
  }
}
