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
		// Guards against re-entrant painting. The flag is cleared at the end of the method.
		if (painting)
			return;
		painting = true;
		frame.status = "painting DataPanel";
		DataPanel dataPanel = this;
		GraphPanel graph = frame;
		Graphics g1 = g;
		graph.paintCount++;
		dataPanel.setBackground(GraphPanel.blackOption);
		super.paintComponent(g1);
		if (dataPanel.frame.state != null && !(dataPanel.frame.yScale <= 0.0D)
				&& !(dataPanel.frame.xScale <= 0.0D)) {
			graph.preparePaint(g1);
			Range range1;
			if ((range1 = graph.state.getModel()) != null) {
				if (range1 instanceof Series) {
					dataPanel.drawGrid(g1);
					g1.setColor(GraphPanel.whiteOption);
					graph.paintSeries((Series) range1, g1);
				} else if (range1 instanceof AudioDocument) {
					dataPanel.drawGrid(g1);
					g1.setColor(GraphPanel.whiteOption);
					graph.paintAudio((AudioDocument) range1, g1);
				}
				// In fast paint the selection is XOR-drawn over the data. Otherwise drawGrid fills
				// it grey underneath.
				if (graph.fastPaint && graph.state.hasSelection()) {
					int ctx1 = graph.xToColumn(graph.state.getLeftBound());
					int ctx2 = graph.xToColumn(graph.state.getRightBound());
					// Clips the selection to the plot area and skips it when it lies wholly
					// outside.
					if (ctx1 < graph.lastColumn) {
						ctx1 = Math.max(ctx1, graph.firstColumn);
						if (ctx2 > graph.firstColumn) {
							ctx2 = Math.min(ctx2, graph.lastColumn);
							g1.setColor(GraphPanel.whiteOption);
							g1.setXORMode(GraphPanel.blackOption);
							g1.fillRect(ctx1, graph.firstRow, ctx2 - ctx1, graph.lastRow
									- graph.firstRow);
							g1.setPaintMode();
						}
					}
				}
				if (graph.state.isDirty()) {
					int cctx1 = graph.xToColumn(graph.state.getMax());
					if (cctx1 >= graph.firstColumn && cctx1 <= graph.lastColumn) {
						g1.setColor(GraphPanel.redAltOption);
						// A cursor at contentWidth would fall just past the last pixel, so it is
						// drawn one pixel left.
						if (cctx1 == graph.contentWidth)
							cctx1--;
						g1.drawLine(cctx1, graph.lastRow, cctx1, graph.firstRow);
					}
				}
				if (graph.locked)
					graph.paintLogo(g1);
			}
		}
		frame.status = "idle";
		painting = false;
	}

	private void drawGrid(Graphics g) {
		// Painted before the grid lines so they show over the grey fill.
		if (!frame.fastPaint && frame.state.hasSelection()) {
			int ctx1 = frame.xToColumn(frame.state.getLeftBound());
			int ctx2 = frame.xToColumn(frame.state.getRightBound());
			if (ctx1 < frame.lastColumn) {
				ctx1 = Math.max(ctx1, frame.firstColumn);
				if (ctx2 > frame.firstColumn) {
					ctx2 = Math.min(ctx2, frame.lastColumn);
					g.setColor(GraphPanel.grayOption);
					g.fillRect(ctx1, frame.firstRow, ctx2 - ctx1, frame.lastRow
							- frame.firstRow);
					g.setPaintMode();
				}
			}
		}
		g.setColor(GraphPanel.darkGrayOption);
		double dx = frame.chooseTimeIncrement(frame.xScale * 50D, frame.state.getModel() instanceof IndexedSeries);
		// Vertical lines at whole multiples of dx between startX and endX.
		for (double xfac = dx * Math.ceil(frame.startX / dx); xfac < frame.endX; xfac += dx) {
			int ctx = frame.xToColumn(xfac);
			g.drawLine(ctx, frame.lastRow, ctx, frame.firstRow);
		}

		if (frame.state.isLocked()) {
			// The shades are rebuilt when a colour option replaces either end colour.
			if (colors == null || colors[0] != GraphPanel.lightGrayOption
					|| colors[5] != GraphPanel.darkGrayAltOption) {
				// Six shades from dark to light gray in steps of 0.2, indexed by note level, so
				// NoteInfo.level must lie in 0..5.
				colors = new Color[6];
				for (int i = 0; i <= 5; i++)
					colors[i] = NamedColor.blend(GraphPanel.darkGrayAltOption,
							GraphPanel.lightGrayOption, (double) i * 0.20000000000000001D);

			}
			// Labels repeat every five grid steps, and startX is snapped down to that period.
			double xaxis = dx * (double) 5;
			double startX = xaxis * Math.floor(frame.startX / xaxis);
			int charHeight = 0;
			int textMin = 0;
			double rangeEnd = Math.max(frame.state.getSize(), frame.state.getModel().getEnd());
			double labelEnd = Math.min(rangeEnd, frame.endX);
			if (GraphPanel.showOverlay) {
				FontMetrics fm = g.getFontMetrics();
				charHeight = fm.getAscent() / 2;
				// Labels more than one maximum character advance left of the plot start are
				// skipped.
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
					// Each label is offset within the period by its position between the low and
					// high MIDI note, so neighbouring notes do not stack in one column. Halfway
					// gives half a period.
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
			// Without notes, horizontal lines sit at plain value ticks spaced from yScale * 40.
			dx = frame.chooseIncrement(frame.yScale * 40D);
			// endY is the lower value here, so the loop climbs from endY up to startY.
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
