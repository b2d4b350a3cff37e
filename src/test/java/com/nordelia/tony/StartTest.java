/*
 * Starts the program in a child process whose trial began forty days ago and checks its output for
 * the expiry message. It also starts the program in this process with a bad option, expecting a
 * usage line and then a new, empty document with the usual menus.
 */
package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

class StartTest {
	/** The program in a process of its own, forty days after its trial began: shows the reminder and closes it. */
	public static void main(String[] args) throws Exception {
		Gui.preferencesIn(Path.of(args[0]));
		// 40L keeps the product in long: 40 days are 3,456,000,000 ms, beyond the int limit of
		// 2,147,483,647.
		AppInfo.getUserPrefs().put("trial", Long.toString(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
		Nordelia.main(new String[0]);
		JDialog reminder = Gui.dialog("Registration");
		System.out.println(Gui.text(reminder));
		Gui.click(reminder, "Cancel");
		Thread.sleep(30000);
		System.exit(3);
	}

	@Test
	void anExpiredTrialEndsTheProgram() throws Exception {
		Path home = Files.createTempDirectory("nordelia");
		String output = Gui.child(StartTest.class, home, 255, List.of(), home.toString());
		assertTrue(output.contains("Your 30-day free trial has expired."), output);
	}

	@Test
	void startsWithANewDocumentAfterTheTrialReminderAndGoesOnAfterABadOption() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		MainFrame frame;
		try {
			frame = Gui.start("-x");
		} finally {
			// Restored in finally, so a failed start does not leave System.out captured.
			System.setOut(out);
		}
		// The unknown -x prints usage, yet startup goes on, as the checks below show.
		assertTrue(printed.toString().startsWith("Usage: Nordelia"));
		assertEquals("Nordelia - New File", Gui.on(frame::getTitle));
		assertEquals(0, frame.musicFile.getAudio().getCount());
		JMenuBar bar = frame.getJMenuBar();
		String menus = "";
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).isVisible())
				menus += bar.getMenu(i).getText() + " ";
		assertEquals("File opTions Edit View Help ", menus);
		assertEquals(30, LicenseManager.trialDaysLeft);
	}
}
