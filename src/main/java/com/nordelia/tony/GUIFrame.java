/*
 * Keeps the most recently built frame in a static field, so other code can refresh, repaint, reset
 * or exit it without holding a reference. Most of the static helpers forward to the matching
 * abstract method on that frame and do nothing while no frame exists.
 */
package com.nordelia.tony;

import java.awt.Cursor;

import javax.swing.JFrame;

public abstract class GUIFrame extends JFrame {

	private static GUIFrame instance = null;

	/**
	 * An ErrorReporter is created for this frame first. A second frame logs a warning and then
	 * replaces the first as the target of every static helper.
	 */
	public GUIFrame() {
		new ErrorReporter(this);
		if (instance != null)
			ErrorReporter.log("Warning: two instances of GUIFrame");
		instance = this;
	}

	public static GUIFrame getInstance() {
		return instance;
	}

	public abstract void doRefresh();

	public static void refresh() {
		if (instance != null)
			instance.doRefresh();
	}

	public abstract void relayout();

	public static void relayoutAll() {
		if (instance != null)
			instance.relayout();
	}

	public abstract void doRepaint();

	public static void repaintAll() {
		if (instance != null)
			instance.doRepaint();
	}

	public abstract void doReset();

	public static void reset() {
		if (instance != null)
			instance.doReset();
	}

	public abstract void doRefreshAtCursor();

	/**
	 * When playback stops, the frame is refreshed at the cursor.
	 */
	public static void playbackStopped() {
		if (instance != null)
			instance.doRefreshAtCursor();
	}

	/**
	 * Calls must come in pairs. True saves the current cursor and shows the wait cursor; false
	 * restores the saved one. Two true calls in a row would save the wait cursor itself.
	 */
	public static void setWaitCursor(boolean wait) {
		if (instance != null)
			if (wait) {
				savedCursor = instance.getCursor();
				instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				instance.setCursor(savedCursor);
			}
	}

	public abstract void doSetLevel(double level);

	public static void setLevel(double level) {
		if (instance != null)
			instance.doSetLevel(level);
	}

	public abstract boolean doExit(boolean queryForSave);

	public static void exit() {
		instance.doExit(false);
	}

	public abstract void doRebuildOptionsDialog();

	public static void rebuildOptionsDialog() {
		if (instance != null)
			instance.doRebuildOptionsDialog();
	}

	private static Cursor savedCursor = null;
}
