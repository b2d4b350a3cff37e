/*
 * Turns clicks and drags in the data area into cursor and selection changes on the graph state,
 * then repaints. Nothing happens unless a state is loaded and autoScroll is on.
 */
package com.nordelia.tony;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import com.nordelia.pitch.Range;

final class DataPanelMouseHandler extends MouseAdapter implements
		MouseMotionListener {

	DataPanelMouseHandler(DataPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (panel.frame.state != null && panel.frame.autoScroll) {
			double mark = panel.frame.columnToX(e.getX());
			// Shift-click extends the selection.
			if ((e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) != 0)
				panel.frame.state.setSelection(mark);
			else {
				// A plain click drops any selection and moves the cursor to the clicked position,
				// clamped to the model's start and end. A click left of the start, for example,
				// puts the cursor at the start.
				panel.frame.state.clearSelection();
				Range rng = panel.frame.state.getModel();
				mark = Math.max(
						Math.min(mark, rng.getEnd()),
						rng.getStart());
				panel.frame.state.setMax(mark, true);
			}
			// The main frame is optional and is told of the change only when set.
			if (panel.frame.mainFrame != null)
				panel.frame.mainFrame.doRefreshAtCursor();
			panel.repaint();
		}
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		if (panel.frame.state != null && panel.frame.autoScroll) {
			double mark = panel.frame.columnToX(e.getX());
			// A drag extends the selection to the pointer position without clamping it to the
			// model range.
			panel.frame.state.setSelection(mark);
			if (panel.frame.mainFrame != null)
				panel.frame.mainFrame.doRefreshAtCursor();
			panel.repaint();
		}
	}

	@Override
	public final void mouseMoved(MouseEvent mouseevent) {
	}

	private DataPanel panel;
}
