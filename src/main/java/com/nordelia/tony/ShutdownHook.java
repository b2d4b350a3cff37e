package com.nordelia.tony;

/*******************************************************************************
	This class contains the shutdown hook for the application.
*******************************************************************************/
final class ShutdownHook implements Runnable {
	/**
	 * Runs Nordelia.shutdown when this Runnable is run, for example from a Thread given to the JVM
	 * as a shutdown hook.
	 */
	@Override
	public final void run() { Nordelia.shutdown(); }

} /* class ShutdownHook */
