/*
 * Base for a unit of work run as a Runnable that carries fixed display text (title, detail,
 * cancellable flag) set at construction plus mutable outcome state. Subclasses implement run and
 * report through setDone, setStatus and setError, while watchers read the same fields through the
 * getters.
 */
package com.nordelia.pitch;

public abstract class BackgroundTask implements Runnable {
	private boolean done = false;
	
	private Exception error = null;
	
	private String status = null;
	
	private String title = null;
	
	private String detail = null;
	
	private boolean cancellable = false;
	
	public BackgroundTask(String title, String detail, boolean cancellable) {
		// Set name(s)
		this.title = title;
		this.detail = detail;
		this.cancellable = cancellable;
	}

	@Override
	public abstract void run();
	
	// Fraction of work done if known
	public double getProgress() {
		// A value of -1 signals that progress is unknown; a subclass that can measure it overrides
		// this.
		return -1;
	}
	
	public final boolean isDone() {
		return done;
	}
	
	protected final void setDone(boolean value) {
		done = value;
	}
	
	public final Exception getError() {
		return error;
	}
	
	public final void setError(Exception error) {
		this.error = error;
	}
	
	public String getStatus() {
		return status;
	}
	
	protected final void setStatus(String value) {
		status = value;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getDetail() {
		return detail;
	}
	
	public final boolean isCancellable() {
		return cancellable;
	}
	
	/**
	 * Clears only the run outcome so the task can run again; title, detail and cancellable are
	 * kept.
	 */
	public final void reset() {
		done = false;
		error = null;
		status = null;
	}
}
