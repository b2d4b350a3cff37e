/*
 * Parses the command-line options into static fields, then queues a ShutdownHook on the Swing
 * event thread. startGui reads those fields to pick the look and feel and locale, builds the main
 * window and opens the start file.
 */
package com.nordelia.tony;

import java.io.File;
import java.util.Locale;

import javax.swing.SwingUtilities;

public class Nordelia {

	public static void main(String[] args) {
		ErrorReporter.disableD3d();
		boolean showUsage = false;
		String usage = "Usage: Nordelia "
				+ "[-d[ebug]] "
				+ "[-t[race]] "
				+ "[-w[indows]]] "
				+ "[-m[etal]] "
				+ "[-c[de]] "
				+ "[-o[sx]] "
				+ "[-n[one]] "
				+ "[-s[kipinit] ] "
				+ "[-6[ignore 64 bit compat]] "
				+ "[-l[ocale] <locale>] [ file ]";
		boolean nextLocale = false;
		// Only the first letter after a dash is read, so -d and -debug both turn on debugging. The
		// -l option takes the next argument as the locale name.
		nextArg: for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (nextLocale) {
				localeName = arg;
				nextLocale = false;
				continue;
			}
			// An empty argument, such as an unset shell variable in quotes, is skipped.
			if (arg.length() == 0)
				continue;
			switch (arg.charAt(0)) {
			// A lone dash or an unknown letter sets showUsage, but parsing goes on. Every inner
			// case continues the outer loop, so nothing falls through to the file branch.
			case '-':
				if (arg.length() <= 1) {
					showUsage = true;
					continue;
				}
				switch (arg.charAt(1)) {
				case 'D':
				case 'd':
					ErrorReporter.setDebug(true);
					continue nextArg;

				case 'T':
				case 't':
					ErrorReporter.enableFileLog(true);
					continue nextArg;

				case 'W':
				case 'w':
					lookAndFeel = "Windows";
					continue nextArg;

				case 'M':
				case 'm':
					lookAndFeel = "Metal";
					continue nextArg;

				case 'C':
				case 'c':
					lookAndFeel = "CDE/Motif";
					continue nextArg;

				case 'O':
				case 'o':
					lookAndFeel = "Mac OS X";
					continue nextArg;

				case 'N':
				case 'n':
					lookAndFeel = "none";
					continue nextArg;

				case 'L':
				case 'l':
					nextLocale = true;
					continue nextArg;

				case 'S':
				case 's':
					skipInit = true;
					continue nextArg;

				case '6':
					ignore64Bit = true;
					continue nextArg;

				default:
					showUsage = true;
					continue nextArg;
				}

			default:
				// Any argument that does not start with a dash is taken as the file to open; if
				// there are several, the last one wins.
				startFile = new File(arg);
				break;
			}
		}

		if (showUsage)
			System.out.println(usage);
		// When showUsage is set the usage text is printed, but startup still goes ahead.
		SwingUtilities.invokeLater(new ShutdownHook());
	}

	static void startGui() {
		AppInfo.setName("Nordelia");
		// With no look-and-feel option, Windows and macOS get their native look and feel and other
		// systems keep the default. The value "none", in any letter case, skips setting one.
		if (lookAndFeel == null) {
			if (ErrorReporter.isWindows())
				lookAndFeel = "Windows";
			else if (ErrorReporter.isMac())
				lookAndFeel = "Mac OS X";
		}
		if (lookAndFeel != null && !lookAndFeel.equalsIgnoreCase("none"))
			ErrorReporter.setLookAndFeel(lookAndFeel);
		// Set before MainFrame is built, so its components are created under this locale.
		if (localeName != null)
			Locale.setDefault(new Locale(localeName));
		MainFrame window = new MainFrame(ignore64Bit);
		window.openFile(skipInit, startFile);
	}

	static File startFile = null;
	static String lookAndFeel = null;
	static String localeName = null;
	static boolean skipInit = false;
	static boolean ignore64Bit = false;

}
