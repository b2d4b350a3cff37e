package com.nordelia.tony;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*******************************************************************************
	This window listener runs the owner's exit action when the window is
closing.
*******************************************************************************/
final class WindowCloser extends WindowAdapter
{/* class WindowCloser */
	private MainFrame owner;

	WindowCloser(MainFrame initOwner)
	{super();
		owner = initOwner;
	} // constructor

	// windowClosing // Implements WindowListener method
	@Override
	public final void windowClosing(WindowEvent e)
	{// windowClosing // Implements WindowListener method
		// Closing the window goes through the frame's exit action. The event passed is null, so
		// that action must not read it.
		owner.exitAction.actionPerformed(null);
	} // windowClosing // Implements WindowListener method

} /* class WindowCloser */
