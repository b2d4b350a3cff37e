/*
 * Exercises the graph panel of a frame started with a WAV file named on the command line. It
 * covers the start-up state, each view's model class and its painting, views disabled without a
 * pitch search, zoom, mouse and key selection, axis labels, the key dialog and the deviations
 * report. Each test opens its own tone into the shared frame, with modified-file prompts turned
 * off. paintedPixels renders the canvas into an image and counts pixels that show data. median
 * reads the pitch track on the process queue.
 */
package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.nordelia.pitch.CachedSeries;
import com.nordelia.pitch.PitchTrack;
import com.nordelia.pitch.Spectrum;

class GraphTest {
	static MainFrame frame;
	static String startTitle;
	static boolean lockedAtStart;

	@BeforeAll
	static void start() throws Exception {
		// The three-second tone is written to a temporary file outside the home and passed as the
		// start argument.
		File named = Wav.write(File.createTempFile("named", ".wav"), Wav.tone(440, 3), AudioFileFormat.Type.WAVE);
		frame = Gui.start(named.toString());
		startTitle = Gui.on(frame::getTitle);
		lockedAtStart = frame.graphPanel.locked;
		Options.checkModifiedFiles = false; // no save prompts between the tests' files
	}

	@Test
	void aFileNamedAtStartIsOpenAndShown() {
		assertTrue(startTitle.matches("Nordelia - named.*\\.wav"), startTitle);
		assertFalse(lockedAtStart, "the start-up logo still covers the file");
	}

	/** Opens a harmonic tone of this frequency, three seconds long. */
	static void openTone(double hz) throws Exception {
		Gui.menu(frame, "File", "Open");
		// The file is named after its frequency, for example 440.0.wav, and written into the home,
		// where Gui.choose requires it.
		Gui.choose(Wav.write(new File(Gui.home.toFile(), hz + ".wav"), Wav.tone(hz, 3), AudioFileFormat.Type.WAVE));
		Gui.idle();
	}

	/**
	 * Paints the graph and counts the pixels that show data: for a time axis, those of the first
	 * seconds that differ from the same rows five seconds later, past the data; else white ones.
	 */
	static int paintedPixels() throws Exception {
		return Gui.on(() -> {
			GraphPanel graph = frame.graphPanel;
			DataPanel panel = graph.canvas;
			BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			panel.paint(image.getGraphics());
			// A model that is an IndexedSeries has a time axis, and then columns are compared
			// instead of counting white pixels.
			boolean time = graph.getModel().getModel() instanceof com.nordelia.pitch.IndexedSeries;
			// Counts columns from 0.5 s to 2.5 s, inside the three-second tone, keeping clear of
			// both ends.
			int from = time ? graph.xToColumn(0.5) : 0, to = time ? graph.xToColumn(2.5) : image.getWidth();
			// later is the width of five seconds in columns. Each counted pixel is compared with
			// the one at 5.5 s to 7.5 s, past the data, where only background is drawn.
			int later = graph.xToColumn(5.0) - graph.xToColumn(0.0), count = 0;
			for (int x = from; x < to; x++)
				for (int y = 0; y < image.getHeight(); y++)
					if (time ? image.getRGB(x, y) != image.getRGB(x + later, y) : image.getRGB(x, y) == GraphPanel.whiteOption.getRGB())
						count++;
			return count;
		});
	}

	static double median(PitchTrack track) throws Exception {
		double[] pitches = Gui.process(() -> {
			// The pitch at every index from 0 to the track's end is read on the process queue.
			double[] p = new double[(int) track.getEndIndex()];
			for (int i = 0; i < p.length; i++)
				p[i] = track.pitchAt(i);
			return p;
		});
		Arrays.sort(pitches);
		// The median is the middle element after sorting, so a few stray pitches at the tone's
		// edges don't move it.
		return pitches[pitches.length / 2];
	}

	@Test
	void eachViewDrawsItsOwnData() throws Exception {
		openTone(440);
		// Each entry pairs a View menu item with the class its graph model must have.
		Object[][] views = {{"Composite", AudioDocument.class}, {"Amplitude", FileWavStream.class},
			{"RMS Amplitude", FileWavStream.class}, {"Pitch", PitchTrack.class}, {"Quality", CachedSeries.class},
			{"Spectrum", Spectrum.class}};
		for (Object[] view : views) {
			Gui.menu(frame, "View", (String) view[0]);
			Gui.idle();
			assertInstanceOf((Class<?>) view[1], frame.graphPanel.getModel().getModel(), (String) view[0]);
			assertTrue(paintedPixels() > 100, view[0] + " draws nothing");
		}
		assertEquals(69, median(frame.musicFile.pitchTrack), 0.1);
		Gui.menu(frame, "View", "Composite");
	}

	@Test
	void viewsThatNeedThePitchSearchAreDisabledWithoutIt() throws Exception {
		openTone(440);
		ControlSource algorithm = null;
		// Finds the Algorithm option by name among all the stored options.
		for (Object option : frame.optionsStore.getOptions())
			if (((ControlSource) option).getName().equals("Algorithm"))
				algorithm = (ControlSource) option;
		ControlSource chosen = algorithm;
		Gui.on(() -> chosen.matches("None"));
		Gui.idle();
		assertEquals("Amplitude", MainFrame.currentViewType());
		// Menu index 3 is the fourth menu of the bar, the one holding the Pitch item.
		JMenuItem pitch = (JMenuItem) Gui.button(frame.getJMenuBar().getMenu(3).getPopupMenu(), "Pitch");
		assertFalse(pitch.isEnabled());
		Gui.on(() -> chosen.matches("Exhaustive"));
		Gui.idle();
		assertTrue(pitch.isEnabled());
		Gui.menu(frame, "View", "QSpeKtrum"); // shown in developer mode, enabled by the exhaustive search
		Gui.idle();
		assertInstanceOf(com.nordelia.pitch.Histogram.class, frame.graphPanel.getModel().getModel());
		assertTrue(paintedPixels() > 100);
		Gui.on(() -> chosen.matches("Strings"));
		Gui.idle();
		// Picking Strings takes the view back to Composite.
		assertEquals("Composite", MainFrame.currentViewType());
	}

	@Test
	void zoomInThenOutRestoresTheScale() throws Exception {
		openTone(440);
		Viewport view = frame.graphPanel.getModel();
		double scale = view.getScale(), zoom = view.getZoom();
		ZoomToolBar horizontal = Gui.find(frame.getContentPane(), ZoomToolBar.class, bar -> !bar.vertical);
		ZoomToolBar vertical = Gui.find(frame.getContentPane(), ZoomToolBar.class, bar -> bar.vertical);
		Gui.on(() -> { horizontal.getZoomInButton().doClick(); return null; });
		Gui.idle();
		// One zoom-in click multiplies the horizontal scale by the zoom increment, and the scroll
		// bar then has room to scroll.
		assertEquals(scale * Options.getZoomIncrement(), view.getScale(), 1e-9);
		assertTrue(Gui.on(() -> frame.graphPanel.horizontalBar.getMaximum() > frame.graphPanel.horizontalBar.getVisibleAmount()));
		Gui.on(() -> { horizontal.getZoomOutButton().doClick(); vertical.getZoomInButton().doClick(); return null; });
		Gui.idle();
		assertEquals(scale, view.getScale(), 1e-9);
		// Zooming out restores the horizontal scale exactly, and the vertical zoom-in multiplies
		// only the zoom.
		assertEquals(zoom * Options.getZoomIncrement(), view.getZoom(), 1e-9);
	}

	@Test
	void aClickPlacesTheCursorAndAShiftClickSelects() throws Exception {
		openTone(440);
		DataPanel panel = frame.graphPanel.canvas;
		int one = frame.graphPanel.xToColumn(1.0), two = frame.graphPanel.xToColumn(2.0);
		Gui.on(() -> {
			// A plain press at the column for 1 s moves the cursor there. A Shift press at 2 s
			// then selects from the cursor, and a second plain press clears the selection.
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, one, 50, 1, false));
			return null;
		});
		assertEquals(1.0, frame.selection.getMax(), 0.05);
		Gui.on(() -> {
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, two, 50, 1, false));
			return null;
		});
		assertEquals(frame.selection.getMax(), frame.selection.getLeftBound(), 1e-9);
		assertEquals(2.0, frame.selection.getRightBound(), 0.05);
		Gui.on(() -> {
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, one, 50, 1, false));
			return null;
		});
		assertFalse(frame.selection.hasSelection());
		Gui.key(frame, 'D'); // extend to the end
		assertEquals(frame.selection.getModelEnd(), frame.selection.getRightBound(), 1e-9);
		Gui.key(frame, 'B'); // and to the beginning
		assertEquals(0, frame.selection.getLeftBound(), 1e-9);
	}

	@Test
	void axisLabelsRoundAndScaleTheirValues() {
		// 1.996 rounded to steps of 0.01 gives 2.00. SI suffixes scale values, as in 5e9 to 5.0G
		// and 2e-9 to 2.0n. With a step of 10, 0.5 shows as 1.
		assertEquals("2.00", UnitValue.formatDuration(1.996, 0.01));
		assertEquals("5.0G", UnitValue.formatSi(5e9, 1e8));
		assertEquals("2.0n", UnitValue.formatSi(2e-9, 1e-10));
		assertEquals("1", UnitValue.formatSi(0.5, 10));
	}

	@Test
	void theKeyDialogSetsKeyAndMinor() throws Exception {
		Gui.key(frame, 'k');
		JDialog key = Gui.dialog("Key");
		Gui.on(() -> {
			javax.swing.JComponent panel = (javax.swing.JComponent) key.getContentPane().getComponent(0);
			// Calls the dialog panel's actions directly: setKey with command "d", then
			// toggleMinor.
			panel.getActionMap().get("setKey").actionPerformed(new java.awt.event.ActionEvent(panel, 0, "d"));
			panel.getActionMap().get("toggleMinor").actionPerformed(null);
			return null;
		});
		Gui.click(key, "OK");
		assertEquals("D minor, Equal", frame.tuning.getDescription());
		Gui.key(frame, 'u'); // tUning exaggerates the pitch colours
		assertEquals(5.0, GraphPanel.valueScale);
		Gui.key(frame, 'u');
		assertEquals(1.0, GraphPanel.valueScale);
		assertTrue(Gui.text(frame.getContentPane()).contains("D minor, Equal"));
	}

	@Test
	void showDeviationsReportsHowSharpATuneIs() throws Exception {
		// 20 cents is 0.2 semitone: 440 × 2^(20/1200) ≈ 445.1 Hz.
		openTone(440 * Math.pow(2, 20 / 1200.0)); // 20 cents sharp
		Gui.menu(frame, "View", "Show Deviations");
		JDialog result = Gui.dialog("Deviations");
		String text = Gui.text(result);
		Gui.click(result, "OK");
		// (?s) lets .* cross line breaks, so the whole dialog text is replaced by the number after
		// "Pitch = ".
		double pitch = Double.parseDouble(text.replaceAll("(?s).*Pitch = ([-+0-9.]+).*", "$1"));
		assertEquals(0.2, pitch, 0.05);
		double spread = Double.parseDouble(text.replaceAll("(?s).*Deviation = \u00b1([0-9.]+).*", "$1"));
		assertTrue(spread < 0.15, "a steady tone spreads " + spread);
	}
}
