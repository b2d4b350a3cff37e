/*
 * Routes errors and log text to one process-wide reporter: the first subclass instance created
 * becomes the static instance and the default uncaught-exception handler, and the static helpers
 * forward to its abstract report, write and writeLog. Hooks added with addHook run before each
 * reported error.
 */
package com.nordelia.pitch;

import java.awt.IllegalComponentStateException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public abstract class ErrorReporter implements Thread.UncaughtExceptionHandler {
	protected static ErrorReporter instance = null;
		
	public ErrorReporter() {
		if (instance == null) {
			instance = this;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// An IllegalComponentStateException reaching this handler is dropped without a report.
		if (!(e instanceof IllegalComponentStateException)) {
			reportError(e, "Unexpected error");
		}
	}
	
	public abstract void report(Throwable e, String message);
	
	public static void reportError(Throwable e, String message) {
		for (Runnable hook : hooks)
			hook.run();
		
		instance.report(e, message);
	}
	
	public static void reportDetailed(Throwable e, String message) {
		String newMessage = message + "\n" + e.getMessage();
		instance.write(newMessage);
	}
	
	public abstract void write(String message);
	
	public static void writeMessage(String message) {
		instance.write(message);
	}
	
	public abstract void writeLog(String message, boolean addNewline);
	
	public static void log(String message) {
		instance.writeLog(message, true);
	}

	// Performed when an error is reported
	private static ArrayList<Runnable> hooks = new ArrayList<Runnable>();
	
	public static void addHook(Runnable r) {
		hooks.add(r);
	}
	
	/**
	 * Percent-encodes text for URLs; Java always supports UTF-8, so the checked exception is
	 * rethrown as unchecked.
	 */
	public static String encodeUtf8(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
