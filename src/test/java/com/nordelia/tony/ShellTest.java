/*
 * Checks the shell around the editor: the registration reminder and license dialog, update checks,
 * help and the about box. Before the frame starts, @BeforeAll serves releases from a temporary
 * file through standin.Site, set as the JVM's HTTP proxy, so the startup update check already
 * reaches it. Site rereads the releases file on each request, which lets one test change the
 * answer by rewriting the file.
 */
package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.help.HelpBroker;
import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class ShellTest {
	static MainFrame frame;
	static Path releases;
	static HttpServer site;
	static String startupCheck;

	@BeforeAll
	static void start() throws Exception {
		releases = Files.createTempFile("releases", ".txt");
		// One release, 1.4.0, is older than the 1.4.3 the about box reports, so a check against
		// this file finds the program up to date.
		Files.writeString(releases, "1.4.0\t2020/01/07\t-\n");
		site = site(releases, releases.resolveSibling("reports.txt"));
		// This is set before the frame starts. The OK dialog that follows is the startup check's
		// result, kept in startupCheck for theFirstStartOffersAnUpdateCheck.
		Gui.updatePrompt = "Check";
		frame = Gui.start();
		JDialog checked = Gui.dialog("OK");
		startupCheck = Gui.text(checked);
		Gui.click(checked, "OK");
	}

	/** Starts the website stand-in from stubs/ and points the JVM's proxy at it. */
	static HttpServer site(Path releases, Path reports) throws Exception {
		// The class is looked up by name, so this class refers to it only at run time. Port 0 lets
		// the system pick a free port, which is read back below for the proxy setting.
		HttpServer server = (HttpServer) Class.forName("standin.Site").getMethod("start", int.class, Path.class, Path.class)
			.invoke(null, 0, releases, reports);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@Test
	void theRegistrationReminderOffersTheLicenseDialogWhichRefusesAnInvalidKey() throws Exception {
		Gui.menu(frame, "File", "Register");
		JDialog reminder = Gui.dialog("Registration");
		assertTrue(Gui.text(reminder).contains("Your free trial expires in 30 days."));
		Gui.click(reminder, "I have a License Key");
		ParameterDialog license = (ParameterDialog) Gui.dialog("License");
		Gui.type(license, "User name", "Ann Example");
		Gui.type(license, "Transaction ID", "T-1");
		Gui.type(license, "Copies licensed", "1");
		Gui.type(license, "License Key", "0123 4567 89ab cdef 0123 4567 89ab cdef");
		Gui.click(license, "OK");
		JDialog error = Gui.dialog("Error");
		assertTrue(Gui.text(error).contains("The information you entered is not valid."));
		Gui.click(error, "OK");
		Gui.click(Gui.dialog("License"), "Cancel");
		assertFalse(LicenseManager.registered);
		assertNull(AppInfo.getUserPrefs().get("licensekey", null));
	}

	@Test
	void theFirstStartOffersAnUpdateCheck() throws Exception {
		assertTrue(startupCheck.contains("Nordelia is up to date."), startupCheck);
		assertNotNull(AppInfo.getUserPrefs().get("lastupdatecheck", null));
	}

	@Test
	void checkForUpdatesAsksTheSite() throws Exception {
		Gui.menu(frame, "File", "Check for updates");
		JDialog upToDate = Gui.dialog("OK");
		assertTrue(Gui.text(upToDate).contains("Nordelia is up to date."));
		Gui.click(upToDate, "OK");

		Files.writeString(releases, "1.4.0\t2020/01/07\t-\n1.5.0\t2021/03/01\tFaster|Quieter\n");
		Gui.menu(frame, "File", "Check for updates");
		JDialog found = Gui.dialog("Updates Found");
		assertTrue(Gui.text(found).contains("The newest is version 1.5.0"));
		Gui.click(found, "Remind me later");

		// The server stays stopped for the rest of the class, so this check and any later one
		// cannot connect.
		site.stop(0);
		Gui.menu(frame, "File", "Check for updates");
		JDialog failed = Gui.dialog("Error");
		assertTrue(Gui.text(failed).contains("Unable to check for updates"));
		Gui.click(failed, "OK");
	}

	@Test
	void helpOpensAtItsTopic() throws Exception {
		Gui.menu(frame, "Help", "Help for Nordelia");
		Gui.idle();
		// helpBroker is a private static field, read through reflection to ask what the help
		// window shows.
		java.lang.reflect.Field field = HelpAction.class.getDeclaredField("helpBroker");
		field.setAccessible(true);
		HelpBroker broker = (HelpBroker) field.get(null);
		assertTrue(broker.isDisplayed());
		assertEquals("man.top", broker.getCurrentID().id);
		OptionsDialog options = Gui.options(frame);
		Gui.click(options, "Help");
		assertEquals("man.ScaleTab", broker.getCurrentID().id);
		Gui.click(options, "Cancel");
		// Hides the help window again so it does not stay up for later tests.
		broker.setDisplayed(false);
	}

	@Test
	void aboutNamesTheApplicationAndItsVersion() throws Exception {
		Gui.menu(frame, "Help", "About Nordelia");
		JDialog about = Gui.dialog("About Nordelia");
		String text = Gui.text(about);
		assertTrue(text.contains("Application name: Nordelia"), text);
		assertTrue(text.contains("Program Version: 1.4.3"), text);
		Gui.click(about, "OK");
	}
}
