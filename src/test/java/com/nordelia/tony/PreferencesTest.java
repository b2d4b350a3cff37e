/*
 * Runs the program in two child processes that share one temporary home, each printing A and
 * setting it to 445 before exiting, then restarts it in this process to see which value was kept.
 */
package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.nordelia.pitch.Pitch;

class PreferencesTest {
	/** The program in a process of its own: prints its A frequency, sets another and exits through the menu. */
	public static void main(String[] args) throws Exception {
		Gui.home = Path.of(args[0]);
		MainFrame frame = Gui.restart(Arrays.copyOfRange(args, 1, args.length));
		System.out.println("A = " + Pitch.getReference());
		Gui.set(frame, "A Frequency", "445");
		Gui.menu(frame, "File", "eXit");
		// If the menu's exit leaves the process alive, it ends here with status 3 after 30
		// seconds.
		Thread.sleep(30000);
		System.exit(3);
	}

	static String run(Path home, String... args) throws Exception {
		List<String> arguments = new ArrayList<>(List.of(home.toString()));
		arguments.addAll(Arrays.asList(args));
		// The greedy pattern keeps only the last "A = number" in the output, so log text followed
		// by A = 440.0 gives A = 440.0; with no match the whole output comes back.
		return Gui.child(PreferencesTest.class, home, 0, List.of(), arguments.toArray(new String[0]))
			.replaceAll("(?s).*(A = [0-9.]+).*", "$1");
	}

	@Test
	void optionsStoredAtExitComeBackAtTheNextStartButNotWithS() throws Exception {
		Path home = Files.createTempDirectory("nordelia");
		assertEquals("A = 440.0", run(home));
		assertEquals("A = 440.0", run(home, "-s"));
		Gui.home = home;
		Gui.restart();
		assertEquals(445, Pitch.getReference());
	}
}
