/*
 * Draws the time labels along the top of the graph. It reads the scales, the visible range and the
 * model from the shared GraphPanel and writes one label per tick step. A HeaderMouseHandler lets
 * the user drag this strip to scroll.
 */
package com.nordelia.tony;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

import com.nordelia.pitch.IndexedSeries;

final class ColumnHeaderPanel extends JPanel {

	public ColumnHeaderPanel(GraphPanel gp) {
		super();
		panel = gp;
		setPreferredSize(new Dimension(20, 20));
		HeaderMouseHandler mouseHandler = new HeaderMouseHandler(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	@Override
	public final void paintComponent(Graphics g) {
		setBackground(GraphPanel.blackOption);
		super.paintComponent(g);
		panel.preparePaint(g);
		if (panel.state == null || panel.xScale <= 0.0D || panel.yScale <= 0.0D)
			return;
		panel.status = "painting ColumnHeader";
		g.setColor(GraphPanel.whiteOption);
		g.setFont(panel.smallFont);
		FontMetrics fm = g.getFontMetrics();
		boolean indexed = panel.state.getModel() instanceof IndexedSeries;
		// The tick step is chosen from xScale*50. The first tick is the multiple of the step
		// nearest to startX. The loop runs on to half a step past endX, so a tick near the right
		// edge still gets its label.
		double step = panel.chooseTimeIncrement(panel.xScale * 50D, indexed);
		double pos = step * Math.ceil(panel.startX / step - 0.5D);
		// A negative zero compares equal to zero, so this turns it into positive zero and the
		// first label does not carry a minus sign.
		if (pos == 0.0D)
			pos = 0.0D;
		for (; pos < panel.endX + step * 0.5D; pos += step) {
			String tic;
			if (panel.state.getModel() instanceof IndexedSeries)
				tic = UnitValue.formatDuration(pos, step);
			else
				tic = UnitValue.formatSi(pos, step);
			int ticWidth = fm.stringWidth(tic);
			int ctx;
			// Each label is centred on its tick, but one that would start left of the panel is
			// moved to column 0.
			if ((ctx = panel.xToColumn(pos) - ticWidth / 2) < 0)
				ctx = 0;
			g.drawString(tic, ctx, (20 + fm.getAscent()) / 2);
		}

		panel.status = "idle";
	}

	public final void setBusy(boolean busy) {
		setCursor(Cursor.getPredefinedCursor(busy ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	GraphPanel panel;
}
