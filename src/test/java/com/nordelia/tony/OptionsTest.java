/*
 * Drives the options dialog and the options menu's read, write, reset and preset items on one
 * MainFrame started once for the class, then checks the static settings in Pitch, PitchSettings,
 * GraphPanel and Options. Every test shares that frame and those settings, so each test puts back
 * what it changed. A goes back to 440, or defaults are reset. The preset test ends on the violin
 * range, whose low note of 55 is what the rejection test expects.
 */
package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.nordelia.pitch.Pitch;
import com.nordelia.pitch.PitchSettings;

class OptionsTest {
	static MainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		frame = Gui.start();
	}

	@Test
	void okAppliesTheDialogsValuesAndCancelDropsThem() throws Exception {
		OptionsDialog dialog = Gui.options(frame);
		Gui.type(dialog, "A Frequency", "442");
		Gui.click(dialog, "Cancel");
		// Cancel must leave A at 440, and the second dialog then shows that OK applies the same
		// typed value.
		assertEquals(440, Pitch.getReference());
		dialog = Gui.options(frame);
		Gui.type(dialog, "A Frequency", "442");
		Gui.click(dialog, "OK");
		assertFalse(dialog.isShowing());
		assertEquals(442, Pitch.getReference());
		assertTrue(Gui.text(frame.getContentPane()).contains("A = 442.0"));
		Gui.set(frame, "A Frequency", "440");
	}

	@Test
	void aValueThatTheOptionRejectsIsRefused() throws Exception {
		OptionsDialog dialog = Gui.options(frame);
		Gui.type(dialog, "Lowest Note", "95"); // above the highest note
		Gui.type(dialog, "Trace Height", "high");
		Gui.click(dialog, "OK");
		// Either bad field keeps the dialog open, and neither value reaches the settings.
		assertTrue(dialog.isShowing());
		assertEquals(55, PitchSettings.getLowMidiNote());
		assertEquals(0.2, GraphPanel.lineWidthScale);
		Gui.click(dialog, "Cancel");

		// An unknown key and a non-numeric lowest note sit beside a valid A line, and the checks
		// below expect reading to skip the bad lines yet still apply A = 441.
		Files.writeString(Gui.home.resolve("bad.tab"), "Bogus\t1\nLowest Note\tlow\nA Frequency\t441\n");
		Gui.menu(frame, "opTions", "Read Options");
		Gui.choose(Gui.home.resolve("bad.tab").toFile());
		assertEquals(55, PitchSettings.getLowMidiNote());
		assertEquals(441, Pitch.getReference());
		Gui.set(frame, "A Frequency", "440");
	}

	@Test
	void aPresetAppliesItsRangeAndIsTicked() throws Exception {
		Gui.menu(frame, "opTions", "Viola 3 octaves");
		Gui.idle();
		assertEquals(48, PitchSettings.getLowMidiNote());
		assertEquals(84, PitchSettings.getHighMidiNote());
		javax.swing.JPopupMenu menu = frame.getJMenuBar().getMenu(1).getPopupMenu();
		assertTrue(Gui.button(menu, "Viola 3 octaves").isSelected());
		AbstractButton violin = Gui.button(menu, "Violin 3 octaves");
		assertFalse(violin.isSelected());
		Gui.on(() -> { violin.doClick(); return null; });
		Gui.idle();
		assertEquals(55, PitchSettings.getLowMidiNote());
		assertEquals(91, PitchSettings.getHighMidiNote());
	}

	@Test
	void writtenOptionsAreReadBackAndResetRestoresTheDefaults() throws Exception {
		Gui.set(frame, "A Frequency", "445");
		Gui.set(frame, "Algorithm", "Voice");
		Gui.menu(frame, "opTions", "Write Options");
		Gui.choose(Gui.home.resolve("mine").toFile());
		// The file is chosen as mine but read back as mine.tab, so the write is expected to add
		// the extension, and A is stored with four decimals.
		String written = Files.readString(Gui.home.resolve("mine.tab"));
		assertTrue(written.contains("A Frequency\t445.0000"), written);
		assertTrue(written.contains("Algorithm\tVoice"), written);

		Gui.menu(frame, "opTions", "reset to Defaults");
		Gui.idle();
		assertEquals(440, Pitch.getReference());
		assertEquals("Strings", Options.defaultAlgorithm);

		Gui.menu(frame, "opTions", "Read Options");
		Gui.choose(Gui.home.resolve("mine.tab").toFile());
		assertEquals(445, Pitch.getReference());
		assertEquals("Voice", Options.defaultAlgorithm);
		Gui.menu(frame, "opTions", "reset to Defaults");
		Gui.idle();
	}
}
