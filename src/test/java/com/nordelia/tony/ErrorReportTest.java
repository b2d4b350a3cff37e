/*
 * Runs the program in a child JVM, through main, so that sending an error report can end that
 * process. The child's HTTP proxy points at a local server started by ShellTest.site, which
 * records each report in reports.txt. The parent passes the temporary home and a Developer item.
 * It then checks the child's output, the recorded report, and ErrorTrace.txt in the home, which is
 * the child's working directory.
 */
package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class ErrorReportTest {
	/** The program in a process of its own: an error from the Developer menu item named in args[1], then the report is sent. */
	public static void main(String[] args) throws Exception {
		Gui.home = Path.of(args[0]);
		// restart reuses the preferences under the home given by the parent instead of creating a
		// new home.
		MainFrame frame = Gui.restart("-d");
		Gui.menu(frame, "Developer", "Developer Mode"); // off, so that errors are reported in the dialog
		Gui.menu(frame, "Developer", args[1]);
		JDialog report = Gui.dialog("Send Error Report");
		Gui.click(report, "Send report and exit");
		// If sending fails, an Error dialog shows within 5 s. Its text is printed for the parent
		// to read, and the report is then closed without sending.
		JDialog failed = Gui.dialog("Error", 5000);
		if (failed != null) {
			System.out.println(Gui.text(failed));
			Gui.click(failed, "OK");
			Gui.click(report, "Exit without sending");
		}
		// Exit code 3 is reached only if the program has not exited within 30 s, and the parent
		// expects 255.
		Thread.sleep(30000);
		System.exit(3);
	}

	static String run(Path home, int proxyPort, String item) throws Exception {
		// The proxy options route the child's HTTP requests through the local server on proxyPort.
		return Gui.child(ErrorReportTest.class, home, 255,
			List.of("-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + proxyPort), home.toString(), item);
	}

	@Test
	void anErrorOnTheProcessQueueIsReportedToTheSite() throws Exception {
		Path home = Files.createTempDirectory("nordelia");
		HttpServer site = ShellTest.site(Path.of("stubs/releases.txt"), home.resolve("reports.txt"));
		run(home, site.getAddress().getPort(), "throw Exception");
		site.stop(0);
		List<String> report = Files.readAllLines(home.resolve("reports.txt"));
		assertTrue(report.contains("Application: Nordelia 1.4.3"), report.toString());
		assertTrue(report.get(0).startsWith("Message: Unexpected error"), report.toString());
		// The item "throw Exception" must produce a report that names
		// ArrayIndexOutOfBoundsException.
		assertTrue(String.join("\n", report).contains("ArrayIndexOutOfBoundsException"), report.toString());
		assertTrue(Files.readString(home.resolve("ErrorTrace.txt")).contains("ArrayIndexOutOfBoundsException"));
	}

	@Test
	void aReportThatCannotBeSentSaysSo() throws Exception {
		Path home = Files.createTempDirectory("nordelia");
		HttpServer site = ShellTest.site(Path.of("stubs/releases.txt"), home.resolve("reports.txt"));
		// Stopping the server before the run leaves nothing listening on the proxy port, so the
		// send fails.
		site.stop(0);
		String output = run(home, site.getAddress().getPort(), "Send qTrace");
		assertTrue(output.contains("Send of error message failed."), output);
		assertTrue(Files.readString(home.resolve("ErrorTrace.txt")).contains("Sending Report"));
	}
}
