package com.nordelia.tony;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Starts the program as Nordelia does and answers its dialogs from the test thread. */
final class Gui {
	static Path home;

	/** Starts with fresh preferences, answers the trial reminder and the update prompt. */
	static MainFrame start(String... args) throws Exception {
		home = Files.createTempDirectory("nordelia");
		return restart(args);
	}

	/** Starts with the preferences of the last start. */
	static MainFrame restart(String... args) throws Exception {
		System.setProperty("java.util.prefs.userRoot", home.resolve("user").toString());
		System.setProperty("java.util.prefs.systemRoot", home.resolve("system").toString());
		Nordelia.main(args);
		click(dialog("Registration"), "Remind me Later");
		if (AppInfo.getUserPrefs().get("lastversion", null) == null)
			click(dialog("Check for updates?"), "Remind me later");
		for (int i = 0; i < 200 && !(GUIFrame.getInstance() != null && on(() -> GUIFrame.getInstance().isShowing())); i++)
			Thread.sleep(50);
		idle();
		return (MainFrame) GUIFrame.getInstance();
	}

	/** Waits for a showing dialog with this title. */
	static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Clicks the button whose text, without markup, is this text. */
	static void click(Container c, String text) throws Exception {
		AbstractButton b = button(c, text);
		if (b == null)
			throw new AssertionError("no button " + text);
		SwingUtilities.invokeLater(b::doClick);
		idle();
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(plain(((AbstractButton) child).getText())))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static String plain(String s) {
		return s == null ? null : s.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}

	/** Runs on the event thread, which may be in a modal dialog, and returns the result. */
	static <T> T on(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/** Waits until the event queue and the process queue have nothing left to do. */
	static void idle() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
			for (int j = 0; j < 400 && !com.nordelia.pitch.ProcessQueue.isIdle(); j++)
				Thread.sleep(20);
		}
	}
}
