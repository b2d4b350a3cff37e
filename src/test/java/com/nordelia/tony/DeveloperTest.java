/*
 * Starts the program with the -d and -t flags and walks the Developer menu, checking each item's
 * dialog text or its effect on files and preferences. The steps run in order within one test:
 * later items read the trace file and preferences that earlier steps leave behind. show picks an
 * item, reads the text of the dialog that opens and closes it with OK.
 */
package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javax.sound.sampled.AudioFileFormat;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class DeveloperTest {
	static MainFrame frame;

	/** Picks a Developer menu item and returns the text of the dialog with this title. */
	static String show(String item, String title) throws Exception {
		Gui.menu(frame, "Developer", item);
		JDialog dialog = Gui.dialog(title);
		String text = Gui.text(dialog);
		Gui.click(dialog, "OK");
		return text;
	}

	@Test
	void eachDeveloperItemDoesItsJob() throws Exception {
		Path trace = Path.of("ErrorTrace.txt"); // where -t logs, in the working directory
		// Seeding the trace file with a line lets the later check prove that tracing appends to
		// it.
		Files.writeString(trace, "An earlier trace\n");
		frame = Gui.start("-d", "-t");
		assertTrue(frame.debugMenu.isVisible());
		assertTrue(show("System Info", "System Info").contains("java.version="));
		assertTrue(show("Audio Info", "Audio Info").contains("Stand-in"));
		assertTrue(show("sTatus", "Status").contains("Play button"));

		// The tone is two seconds long, so the measurement must report a file time of 2.000.
		File tone = Wav.write(new File(Gui.home.toFile(), "tone.wav"), Wav.tone(440, 2), AudioFileFormat.Type.WAVE);
		Gui.menu(frame, "Developer", "Measure");
		Gui.choose(tone);
		JDialog measured = Gui.dialog("Measurement results");
		assertTrue(Gui.text(measured).contains("File time: 2.000"));
		Gui.click(measured, "OK");

		// Selects 0.5 s to 1.5 s. The saved file must then hold one row per pitch-track index in
		// that span.
		Gui.on(() -> { frame.selection.setMax(0.5, true); frame.selection.setSelection(1.5); return null; });
		Gui.menu(frame, "Developer", "Save pitches");
		Gui.choose(new File(Gui.home.toFile(), "pitches"));
		List<String> rows = Files.readAllLines(Gui.home.resolve("pitches.txt"));
		assertEquals(frame.musicFile.pitchTrack.valueToIndex(1.5) - frame.musicFile.pitchTrack.valueToIndex(0.5), rows.size());
		// The middle row's second tab-separated column is the pitch, near MIDI 69 for 440 Hz.
		assertEquals(69, Double.parseDouble(rows.get(rows.size() / 2).split("\t")[1]), 0.5);

		Gui.menu(frame, "Developer", "Show segments");
		Gui.idle();
		String traced = Files.readString(trace);
		Files.delete(trace);
		assertTrue(traced.startsWith("An earlier trace\n") && traced.contains("firstSongSegment"), traced);
		Gui.menu(frame, "Developer", "Show queue sizes");
		Gui.menu(frame, "Developer", "Test");
		String log = show("Show qTrace", "qTrace output");
		assertTrue(log.contains("Priority 0"), log);
		assertTrue(log.contains(System.getProperty("java.class.path")), log);

		AppInfo.getUserPrefs().put("username", "Ann Example");
		Gui.menu(frame, "File", "Unregister");
		Gui.click(Gui.dialog("Are you sure?"), "Yes");
		assertNull(AppInfo.getUserPrefs().get("username", null));

		AppInfo.getUserPrefs().put("wavDirectory", Gui.home.toString());
		Gui.menu(frame, "Developer", "Remove file preference");
		Gui.idle();
		assertNull(AppInfo.getUserPrefs().get("wavDirectory", null));

		Gui.menu(frame, "Developer", "Developer Mode");
		Gui.idle();
		// The program started in developer mode, so picking the item turns it off.
		assertFalse(ErrorReporter.isDebug());

		Gui.menu(frame, "Developer", "Remove user preferences");
		Gui.click(Gui.dialog("Exit?"), "No");
		// Even after No is answered to the exit question, the program's preference node must
		// already be gone.
		assertFalse(Preferences.userRoot().nodeExists(AppInfo.getResourcePath()));
	}
}
