package com.nordelia.tony;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/*******************************************************************************
	This subclass of JPanel is responsible for painting the row header strip on
the left end of the panel that displays the pitch rows. The row header strip
can be dragged up and down with the mouse.
*******************************************************************************/
final class RowHeader extends JPanel
{/* class RowHeader */
	/**
	 * Graph panel whose state, scales and visible range drive every paint of this strip.
	 */
	GraphPanel view;

	public RowHeader(GraphPanel inView)
	{// constructor
		view = inView;
		// The paint code assumes a 40-pixel-wide strip: it draws the divider at x 39 and centres
		// frequency labels within 40.
		this.setPreferredSize(new Dimension(40,40));
		// One DragScroller serves as both listeners, so a press and the drags after it share one
		// anchor.
		DragScroller ds = new DragScroller(this);
		this.addMouseListener(ds);
		this.addMouseMotionListener(ds);
	} // constructor

	// paintComponent // Overrides JPanel method
	@Override
	public final void paintComponent(Graphics g)
	{// paintComponent // Overrides JPanel method
		// The background is painted before the early return, so a view with no state or a
		// non-positive scale still gets a cleared strip.
		view.preparePaint(g);
		if (view.state == null || view.xScale <= 0 || view.yScale <= 0) return;
		// The status stays "painting RowHeader" if painting throws; the early return above leaves
		// it unchanged.
		view.status = "painting RowHeader";
		g.setFont(view.smallFont);

		FontMetrics fm = g.getFontMetrics();
		// Adding half the ascent to a pixel row places the text's middle on that row.
		int halfAscent = fm.getAscent() / 2;
		if (view.state.isLooping())
		{/* note rows */
			setBackground(Color.WHITE);
			super.paintComponent(g);

			Graphics2D g2d = (Graphics2D) g;
			RenderingHints rh = new RenderingHints(null);
			rh.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHints(rh);
			// The first row value is 2 more than a multiple of 12. Example: endY 40 gives
			// floor(38.5 / 12) = 3, so the first row is 2 + 36 = 38.
			int midiRefRow = 2 + 12 * (int) Math.floor((view.endY - 1.5) / 12);
			RoundRectangle2D.Double rrec = new RoundRectangle2D.Double(
				0,0,0,0,8,8);

// draw the reference note marker
			int offsetIndex = Options.getKeyboardSpacing();
			// These static defaults are overwritten on every paint, so other readers see the
			// spacing from the latest paint.
			GraphPanel.defaultTickOffsets = GraphPanel.tickOffsets[offsetIndex];
			GraphPanel.defaultLabelOffsets = GraphPanel.labelOffsets[offsetIndex];
			double markerY = 62;
			// The marker is centred between ticks 4 and 5 of row 62. That is the band whose label
			// the tick loop skips.
			markerY += (GraphPanel.defaultTickOffsets[4] + GraphPanel.defaultTickOffsets[5]) / 2.0;
			Ellipse2D.Double intervalRef = new Ellipse2D.Double(
				25.9,view.yToPixel(markerY) - 4,8,8);

			g2d.setPaint(NamedColor.blend(Color.GREEN,Color.BLACK,0.50F));
			g2d.fill(intervalRef);

			// Each pass covers 12 units, up to but not including ceil(startY).
			int growRow = (int) Math.ceil(view.startY);
			g2d.setPaint(Color.BLACK);

			for (int row = midiRefRow; row < growRow; row += 12)
			{/* loop for each row */
				double gridOffset = row;
				double pixelTop = view.yToPixel(
					gridOffset + GraphPanel.defaultTickOffsets[0]);
				// Draws one band for each pair of neighbouring tick offsets, so there are length -
				// 1 bands.
				for (int tick = 0;
					tick < GraphPanel.defaultTickOffsets.length - 1;
					++tick)
				{/* loop for each tick */
					double pixelBottom = view.yToPixel(gridOffset + GraphPanel.defaultTickOffsets[tick+1]);
					// Starting at x -8 pushes the left rounded corners out of view, so only the
					// right edge shows rounded.
					rrec.setRoundRect(-8,pixelBottom,45,pixelTop - pixelBottom,8,8);
					g2d.draw(rrec);
					// modeIndex 0 draws no labels. Row 62, tick 4 is left blank for the reference
					// marker.
					if (GraphPanel.modeIndex != 0 && (row != 62 || tick != 4))
					{// not inactive row
						// Tick 0 maps to 'D' and tick 4 to 'A'. With more than 7 ticks the letters
						// repeat.
						int letterOffset = (tick + 3) % 7;
						String letter;
						if (GraphPanel.modeIndex == 2) letter = Integer.toString(row + GraphPanel.gridSpacings[tick]);
						else letter = Character.toString((char) ('A' + letterOffset));
						int width = fm.stringWidth(letter);
						int grooveNdx = (int) ((pixelBottom + pixelTop) / 2);
						g2d.drawString(letter,28 - width/2,grooveNdx + halfAscent);
					}
					pixelTop = pixelBottom;
				} // loop for each tick
				for (int label = 0; label < GraphPanel.defaultLabelOffsets.length; ++label)
				{/* loop for each closed label */
					// Each filled bar spans the label offset plus and minus threshold. It is 29
					// wide, so it stays left of the letters centred at x 28.
					double barTop = view.yToPixel(gridOffset + GraphPanel.defaultLabelOffsets[label] + GraphPanel.threshold);
					rrec.setRoundRect(-8,barTop,29,
						view.yToPixel(gridOffset + GraphPanel.defaultLabelOffsets[label] - GraphPanel.threshold) - barTop,8,8);
					g2d.fill(rrec);
				} // loop for each closed label
			} // loop for each row
			// The 1-pixel divider sits in column 39, the strip's last column, and runs from startY
			// to endY.
			g2d.fill(new Rectangle2D.Double(39.0,view.yToPixel(view.startY),1,
				view.yToPixel(view.endY) - view.yToPixel(view.startY)));
		}/* note rows */
		else
		{/* freq rows */
			setBackground(GraphPanel.blackOption);
			super.paintComponent(g);
			g.setColor(GraphPanel.whiteOption);

			double delta;
			// delta is the value spanned by 40 pixels, so labels land about 40 pixels apart.
			delta = GraphPanel.chooseIncrement(view.yScale * 40);
			// Labels are multiples of delta between endY and startY. Example: delta 50, endY 120
			// and startY 480 give lines 3 to 9, labelled 150 to 450.
			int firstLine = (int) Math.ceil(view.endY / delta);
			int lastLine = (int) Math.floor(view.startY / delta);
			for (int line = firstLine; line <= lastLine; ++line)
			{// for each fraction
				double value = line * delta;
				int groove = view.yToPixel(value);
				String text;
				text = UnitValue.formatSi(value,delta);

				int width = fm.stringWidth(text);
				int xx = (40 - width) / 2;
				// A label wider than 40 starts at the left edge and is clipped on the right.
				if (xx < 0) xx = 0;
				g.drawString(text,xx,groove + halfAscent);
			} // for each fraction
		}/* freq rows */
		view.status = "idle";
	} // paintComponent // Overrides JPanel method

	// setHandCursor
	public final void setHandCursor(
		boolean busy // desired cursor state
			)
	{// setHandCursor
		// true shows the north-resize cursor and false restores the default.
		setCursor(Cursor.getPredefinedCursor(
			busy ? Cursor.N_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
	} // setHandCursor

} /* class RowHeader */
