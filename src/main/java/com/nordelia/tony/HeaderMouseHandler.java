/*
 * Lets the user drag the column header to scroll the graph sideways. The scroll bar moves opposite
 * to the pointer, measured from the value it had at the press.
 */
package com.nordelia.tony;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class HeaderMouseHandler extends MouseAdapter implements
		MouseMotionListener {

	HeaderMouseHandler(ColumnHeaderPanel header) {
		startX = 0;
		startValue = 0;
		useLocalCoords = false;
		owner = header;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// Mouse events in Java 5 and earlier have no screen coordinates, so component-local x is
		// used there.
		useLocalCoords = ErrorReporter.getJavaVersion() <= 5;
		if (useLocalCoords)
			startX = e.getX();
		else
			startX = e.getXOnScreen();
		startValue = owner.panel.horizontalBar.getValue();
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		if (useLocalCoords) {
			int delta = e.getX() - startX;
			owner.panel.horizontalBar.setValue(startValue - delta);
			startValue -= delta;
		} else {
			int xpos = e.getXOnScreen();
			int delta = xpos - startX;
			owner.panel.horizontalBar.setValue(startValue - delta);
			// Once the drag passes the point where the bar reaches zero, the anchor resets to the
			// pointer with value zero, so dragging back scrolls at once. For example, a start
			// value of 30 and a drag of 50 resets the anchor.
			if (delta > startValue) {
				startX = xpos;
				startValue = 0;
			}
		}
	}

	@Override
	public final void mouseMoved(MouseEvent mouseevent) {
	}

	private int startX;
	private int startValue;
	private boolean useLocalCoords;
	private ColumnHeaderPanel owner;
}
