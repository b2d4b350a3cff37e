package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startsWithANewDocumentAfterTheTrialReminderAndGoesOnAfterABadOption() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		MainFrame frame;
		try {
			frame = Gui.start("-x");
		} finally {
			System.setOut(out);
		}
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
