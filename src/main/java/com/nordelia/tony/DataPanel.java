/*
 * Paints the graph's data area. It draws a background grid first, then hands the series or audio
 * model to GraphPanel. After that it adds the selection, a red cursor when the state is dirty, and
 * a logo when the panel is locked. All coordinates and scales come from the shared GraphPanel,
 * whose preparePaint runs before any drawing. When the state is locked the horizontal grid is a
 * set of note lines shaded by level, with optional labels. Otherwise it is plain value lines. A
 * DataPanelMouseHandler handles presses and drags.
 */
package com.nordelia.tony;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

import com.nordelia.pitch.IndexedSeries;
import com.nordelia.pitch.NoteInfo;
import com.nordelia.pitch.PitchSettings;
import com.nordelia.pitch.Range;
import com.nordelia.pitch.Series;

final class DataPanel extends JPanel {

	public DataPanel(GraphPanel gp) {
		super();
		painting = false;
		colors = null;
		frame = gp;
		setBackground(GraphPanel.blackOption);
		DataPanelMouseHandler mouse = new DataPanelMouseHandler(this);
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	@Override
	public final void paintComponent(Graphics g) {
		// The painting flag drops any paint request that arrives while one is already running; it
		// is cleared again at the end.
		if (painting)
			return;
		painting = true;
		frame.status = "painting DataPanel";
		frame.paintCount++;
		setBackground(GraphPanel.blackOption);
		super.paintComponent(g);
		// Only the background is drawn until there is a state and both scales are positive, since
		// the coordinate mapping needs them.
		if (frame.state != null && !(frame.yScale <= 0.0D)
				&& !(frame.xScale <= 0.0D)) {
			frame.preparePaint(g);
			Range model;
			if ((model = frame.state.getModel()) != null) {
				if (model instanceof Series) {
					drawGrid(g);
					g.setColor(GraphPanel.whiteOption);
					frame.paintSeries((Series) model, g);
				} else if (model instanceof AudioDocument) {
					drawGrid(g);
					g.setColor(GraphPanel.whiteOption);
					frame.paintAudio((AudioDocument) model, g);
				}
				// In fast paint mode the selection is inverted with XOR over what has already been
				// drawn. drawGrid does not fill it gray beneath the data in this mode. The
				// selection's ends are clipped to the visible columns, and it is skipped when it
				// lies wholly outside them.
				if (frame.fastPaint && frame.state.hasSelection()) {
					int left = frame.xToColumn(frame.state.getLeftBound());
					int right = frame.xToColumn(frame.state.getRightBound());
					if (left < frame.lastColumn) {
						left = Math.max(left, frame.firstColumn);
						if (right > frame.firstColumn) {
							right = Math.min(right, frame.lastColumn);
							g.setColor(GraphPanel.whiteOption);
							g.setXORMode(GraphPanel.blackOption);
							g.fillRect(left, frame.firstRow, right - left, frame.lastRow
									- frame.firstRow);
							g.setPaintMode();
						}
					}
				}
				if (frame.state.isDirty()) {
					int cursor = frame.xToColumn(frame.state.getMax());
					if (cursor >= frame.firstColumn && cursor <= frame.lastColumn) {
						g.setColor(GraphPanel.redAltOption);
						// A cursor at exactly contentWidth is moved one column left so it is drawn
						// inside the content area.
						if (cursor == frame.contentWidth)
							cursor--;
						g.drawLine(cursor, frame.lastRow, cursor, frame.firstRow);
					}
				}
				if (frame.locked)
					frame.paintLogo(g);
			}
		}
		frame.status = "idle";
		painting = false;
	}

	/**
	 * Draws, in order, the gray selection background when not in fast paint mode, then vertical
	 * lines at each time step, then horizontal lines. The horizontal lines are note lines when the
	 * state is locked and value lines otherwise.
	 */
	private void drawGrid(Graphics g) {
		if (!frame.fastPaint && frame.state.hasSelection()) {
			int left = frame.xToColumn(frame.state.getLeftBound());
			int right = frame.xToColumn(frame.state.getRightBound());
			if (left < frame.lastColumn) {
				left = Math.max(left, frame.firstColumn);
				if (right > frame.firstColumn) {
					right = Math.min(right, frame.lastColumn);
					g.setColor(GraphPanel.grayOption);
					g.fillRect(left, frame.firstRow, right - left, frame.lastRow
							- frame.firstRow);
					g.setPaintMode();
				}
			}
		}
		g.setColor(GraphPanel.darkGrayOption);
		double dx = frame.chooseTimeIncrement(frame.xScale * 50D, frame.state.getModel() instanceof IndexedSeries);
		// Vertical lines start at the first multiple of dx at or after startX and stop before
		// endX.
		for (double xfac = dx * Math.ceil(frame.startX / dx); xfac < frame.endX; xfac += dx) {
			int ctx = frame.xToColumn(xfac);
			g.drawLine(ctx, frame.lastRow, ctx, frame.firstRow);
		}

		if (frame.state.isLocked()) {
			// The shades are rebuilt when a colour option replaces either end colour.
			if (colors == null || colors[0] != GraphPanel.lightGrayOption
					|| colors[5] != GraphPanel.darkGrayAltOption) {
				// Six shades are blended between the two grid colours at fractions 0, 0.2 and so
				// on up to 1.0. Each note's level picks one of them.
				colors = new Color[6];
				for (int i = 0; i <= 5; i++)
					colors[i] = NamedColor.blend(GraphPanel.darkGrayAltOption,
							GraphPanel.lightGrayOption, i * 0.2);

			}
			// Labels repeat every five grid steps. The start is rounded down to a multiple of that
			// period, so label positions stay fixed to the data as the view scrolls.
			double xaxis = dx * 5;
			double startX = xaxis * Math.floor(frame.startX / xaxis);
			int charHeight = 0;
			int textMin = 0;
			// Labels stop at the view end or at the end of the data, whichever comes first. The
			// end of the data is the larger of the state size and the model end.
			double rangeEnd = Math.max(frame.state.getSize(), frame.state.getModel().getEnd());
			double labelEnd = Math.min(rangeEnd, frame.endX);
			if (GraphPanel.showOverlay) {
				FontMetrics fm = g.getFontMetrics();
				charHeight = fm.getAscent() / 2;
				// textMin lets a label start up to one maximum character width left of the view,
				// so a label partly scrolled off is still drawn.
				textMin = frame.xToColumn(frame.startX) - fm.getMaxAdvance();
			}
			ArrayList<NoteInfo> notes = NoteInfo.listNotes(frame.tuning,
					(int) Math.floor(frame.endY), (int) Math
							.ceil(frame.startY));
			double pitchLow = PitchSettings.getLowMidiNote();
			double pitchHigh = PitchSettings.getHighMidiNote();
			for (NoteInfo n : notes) {
				int yl = frame.yToPixel(n.pitch);
				g.setColor(colors[n.level]);
				g.drawLine(frame.firstColumn, yl, frame.lastColumn, yl);
				if (GraphPanel.showOverlay && n.label != null) {
					g.setColor(GraphPanel.yellowOption);
					g.setFont(frame.largeFont);
					// Each note's labels are offset within the period by the note's place in the
					// MIDI range, which staggers the labels of neighbouring notes. For example,
					// with a range of 36 to 96 and a period of 10, pitch 66 gives a fraction of
					// 0.5 and an offset of 5. The loop below brings an offset of one period or
					// more back under xaxis.
					double midiScaleFrequency = (n.pitch - pitchLow)
							/ (pitchHigh - pitchLow);
					double freq = midiScaleFrequency * xaxis;
					for (; freq >= xaxis; freq -= xaxis);
					for (double gx = startX + freq; gx < labelEnd; gx += xaxis) {
						int ctx = frame.xToColumn(gx);
						if (ctx >= textMin)
							g.drawString(n.label, ctx, yl + charHeight);
					}
				}
			}

		} else {
			g.setColor(GraphPanel.darkGrayOption);
			// When the state is not locked, line spacing comes from yScale*40. Lines run upward
			// from the first multiple at or above endY to just below startY.
			dx = frame.chooseIncrement(frame.yScale * 40D);
			for (double xfac = dx * Math.ceil(frame.endY / dx); xfac < frame.startY;
					xfac += dx) {
					int cty = frame.yToPixel(xfac);
					g.drawLine(frame.firstColumn, cty, frame.lastColumn, cty);
					}
			return;
		}
	}

	GraphPanel frame;
	public boolean painting;
	private Color colors[];
}
