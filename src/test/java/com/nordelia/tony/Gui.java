package com.nordelia.tony;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Starts the program as Nordelia does and answers its dialogs from the test thread. */
final class Gui {
	static Path home;
	/** The answer to the first start's "Check for updates?" prompt. */
	static String updatePrompt = "Remind me later";

	/** Starts with fresh preferences, answers the trial reminder and the update prompt. */
	static MainFrame start(String... args) throws Exception {
		home = Files.createTempDirectory("nordelia");
		System.setProperty("user.home", home.toString()); // where the program's file dialogs open
		return restart(args);
	}

	/** Starts with the preferences of the last start. */
	static MainFrame restart(String... args) throws Exception {
		preferencesIn(home);
		boolean firstRun = AppInfo.getUserPrefs().get("lastversion", null) == null;
		Nordelia.main(args);
		click(dialog("Registration"), "Remind me Later");
		if (firstRun)
			click(dialog("Check for updates?"), updatePrompt);
		for (int i = 0; i < 200 && !(GUIFrame.getInstance() != null && on(() -> GUIFrame.getInstance().isShowing())); i++)
			Thread.sleep(50);
		idle();
		return (MainFrame) GUIFrame.getInstance();
	}

	/** Keeps the user and the system preferences in this folder, which Java takes only if it exists. */
	static void preferencesIn(Path dir) throws Exception {
		Files.createDirectories(dir.resolve("system/.systemPrefs"));
		System.setProperty("java.util.prefs.userRoot", dir.resolve("user").toString());
		System.setProperty("java.util.prefs.systemRoot", dir.resolve("system").toString());
	}

	/** Waits for a showing dialog with this title. */
	static JDialog dialog(String title) throws Exception {
		JDialog d = dialog(title, 20000);
		if (d == null)
			throw new AssertionError("no dialog " + title);
		return d;
	}

	/** The showing dialog with this title, or null if none shows within the time. */
	static JDialog dialog(String title, int millis) throws Exception {
		for (int i = 0; i < millis / 50; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					idle();
					return (JDialog) w;
				}
			Thread.sleep(50);
		}
		return null;
	}

	/** Answers the file dialog that the program shows, which opens in home, with this file there. */
	static void choose(File file) throws Exception {
		if (!file.getParentFile().equals(home.toFile()))
			throw new AssertionError(file + " is not in " + home);
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing()) {
					FileDialog d = (FileDialog) w;
					SwingUtilities.invokeLater(() -> {
						d.setFile(file.getName());
						d.setVisible(false);
					});
					idle();
					return;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no file dialog");
	}

	/** Picks a menu item of the main window: the menu's text, then the item's. */
	static void menu(MainFrame frame, String menu, String item) throws Exception {
		javax.swing.JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (menu.equals(bar.getMenu(i).getText())) {
				SwingUtilities.invokeLater(button(bar.getMenu(i).getPopupMenu(), item)::doClick);
				return;
			}
		throw new AssertionError("no menu " + menu);
	}

	/** Types a key on the main window, as its key bindings take it. */
	static void key(MainFrame frame, char c) throws Exception {
		SwingUtilities.invokeLater(() -> {
			javax.swing.JComponent pane = (javax.swing.JComponent) frame.getContentPane().getComponent(0);
			Object name = pane.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ErrorReporter.keyStrokeForChar(c));
			pane.getActionMap().get(name).actionPerformed(new java.awt.event.ActionEvent(pane, 0, String.valueOf(c)));
		});
		idle();
	}

	/** Opens the Options dialog with its key, as the toolbar button and the menu do. */
	static OptionsDialog options(MainFrame frame) throws Exception {
		key(frame, 'o');
		dialog("Options");
		return frame.optionsDialog;
	}

	/** Types text into a dialog's field for this option. */
	static void type(ParameterDialog dialog, String name, String text) throws Exception {
		for (Object control : dialog.controls)
			if (((ControlSource) control).getName().equals(name)) {
				on(() -> { ((TextParameter) control).field.setText(text); return null; });
				return;
			}
		throw new AssertionError("no option " + name);
	}

	/** Sets an option of the program's full store, as a line of an options file does. */
	static void set(MainFrame frame, String name, String value) throws Exception {
		for (Object option : frame.optionsStore.getOptions())
			if (((ControlSource) option).getName().equals(name) && !on(() -> ((ControlSource) option).matches(value)))
				throw new AssertionError(name + " refuses " + value);
		idle();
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
		return find(c, AbstractButton.class, b -> text.equals(plain(b.getText())));
	}

	/** All the text that labels and text fields in a window show, one per line. */
	static String text(Container c) {
		StringBuilder all = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof javax.swing.JLabel)
				all.append(plain(((javax.swing.JLabel) child).getText())).append('\n');
			else if (child instanceof javax.swing.text.JTextComponent)
				all.append(((javax.swing.text.JTextComponent) child).getText()).append('\n');
			else if (child instanceof java.awt.TextComponent)
				all.append(((java.awt.TextComponent) child).getText()).append('\n');
			if (child instanceof Container)
				all.append(text((Container) child));
		}
		return all.toString();
	}

	/** The first component of this class in a window. */
	static <T> T find(Container c, Class<T> type) {
		return find(c, type, t -> true);
	}

	/** The first component of this class in a window, menus included, that passes the test. */
	static <T> T find(Container c, Class<T> type, java.util.function.Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof javax.swing.JMenu)
				child = ((javax.swing.JMenu) child).getPopupMenu();
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static String plain(String s) {
		return s == null ? null : s.replaceAll("<[^>]*>|&nbsp;", " ").replaceAll("\\s+", " ").trim();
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

	/**
	 * Runs a test class's main in a process of its own, in the directory dir, with the options
	 * before its name and the arguments after; returns what it printed once it ended with this code.
	 */
	static String child(Class<?> main, Path dir, int exitCode, List<String> options, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").toString(),
			"-cp", System.getProperty("java.class.path")));
		command.addAll(options);
		command.add(main.getName());
		command.addAll(List.of(args));
		File printed = dir.resolve(main.getSimpleName() + ".out").toFile();
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(printed).start();
		boolean ended = process.waitFor(90, TimeUnit.SECONDS);
		process.destroyForcibly();
		String output = Files.readString(printed.toPath());
		if (!ended)
			throw new AssertionError(main.getSimpleName() + " did not end: " + output);
		if (process.exitValue() != exitCode)
			throw new AssertionError(main.getSimpleName() + " ended with " + process.exitValue() + ": " + output);
		return output;
	}

	/** Runs on the program's process queue, where the audio is read and written. */
	static <T> T process(Callable<T> task) throws Exception {
		java.util.concurrent.CompletableFuture<T> result = new java.util.concurrent.CompletableFuture<>();
		com.nordelia.pitch.ProcessQueue.postProcess(() -> {
			try {
				result.complete(task.call());
			} catch (Exception e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(30, java.util.concurrent.TimeUnit.SECONDS);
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
