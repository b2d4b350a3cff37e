package com.nordelia.pitch;

// Base class for selectable options
public abstract class Options {
	// Index of the selected option
	protected int selected = 0;
	
	/**
	 * The first option is selected until changed.
	 */
	public Options() {
		selected = 0;
	}
}
