package com.nordelia.tony;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/*******************************************************************************
	This mouse listener/motion listener causes the embedding scroll panel to
"follow the drag" of the column/row header panel.
*******************************************************************************/
final class DragScroller extends MouseAdapter
	implements MouseMotionListener
{/* class DragScroller */
	private RowHeader header;
	private int pressY = 0;
	private int startValue = 0;
	/**
	 * Chosen again on every press, from the running Java version.
	 */
	private boolean useLocalY = false;

	DragScroller(RowHeader initHeader)
	{// constructor
		header = initHeader;
	} // constructor

	// mousePressed // Overrides MouseAdapter method
	@Override
	public final void mousePressed(MouseEvent me) {
		// MouseEvent.getYOnScreen exists only from Java 6, so version 5 and below fall back to
		// component coordinates.
		useLocalY = (ErrorReporter.getJavaVersion() <= 5);
		if (useLocalY) pressY = me.getY();
		else pressY = me.getYOnScreen();
		startValue = header.view.verticalBar.getValue();
	} // mousePressed // Overrides MouseAdapter method

	// mouseDragged // Implements MouseMotionListener method
	@Override
	public final void mouseDragged(MouseEvent e) {
		if (useLocalY) {
			// The header moves as the view scrolls, so the base value advances by each delta and
			// every event is applied incrementally.
			int delta = e.getY() - pressY;
			header.view.verticalBar.setValue(startValue - delta);
			startValue = startValue - delta;
			return;
		}
		int yval = e.getYOnScreen();
		int delta = yval - pressY;
		// Dragging down lowers the scroll value, which moves the view toward the top.
		header.view.verticalBar.setValue(startValue - delta);
		// Once the drag passes the top, re-anchor at the current point with base 0. Reversing then
		// scrolls again at once instead of first undoing the overshoot.
		if (delta > startValue) {
			pressY = yval;
			startValue = 0;
		}
	} // mouseDragged // Implements MouseMotionListener method

	// mouseMoved // Implements MouseMotionListener method
	@Override
	public final void mouseMoved(MouseEvent e) {}
} /* class DragScroller */
