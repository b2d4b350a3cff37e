package com.nordelia.tony;

/*******************************************************************************
	This class starts the application's GUI on the event thread.
*******************************************************************************/
final class ShutdownHook implements Runnable {
	/**
	 * Runs Nordelia.startGui when this Runnable is run; main posts it with invokeLater.
	 */
	@Override
	public final void run() { Nordelia.startGui(); }

} /* class ShutdownHook */
