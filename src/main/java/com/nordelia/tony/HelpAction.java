/*
 * Each HelpAction shows one help topic, named by an ID, through a single help broker shared by the
 * whole class. loadHelpSet finds a help set by name and creates that broker. Until a load
 * succeeds, every showHelp call reports an error and returns false. actionPerformed calls the same
 * static showHelp that other code can call directly with an activation window.
 */
package com.nordelia.tony;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.BadIDException;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.Action;

/*******************************************************************************
	This class encapsulates a portion of a Help file with a short description.
*******************************************************************************/
public final class HelpAction extends AbstractAction
{/* class HelpAction */

	/**
	 * This is null until loadHelpSet succeeds, and each later successful load replaces it for all
	 * instances.
	 */
	private static HelpBroker helpBroker = null;
	private String helpId = null;

	// constructor
	public HelpAction(
		String inLabel,
		String inHelpId,
		String inTip)
	{// constructor
		super(inLabel);
		helpId = inHelpId;
		// When the tip is null, SHORT_DESCRIPTION is left unset and no tooltip is added.
		if (inTip != null) putValue(Action.SHORT_DESCRIPTION, inTip);
	} // constructor

	// actionPerformed
	@Override
	public final void actionPerformed(ActionEvent e) {
		// A null window leaves the broker's activation window as it was set before.
		showHelp(helpId,null);
	} // actionPerformed

	// showHelp
	public static boolean showHelp(
		String helpId, // TOC-ID
		Window window // activation window
	) {
		if (helpBroker == null) {
			ErrorReporter.writeMessage("Help package not initialized!");
			return false;
		}

		if (window != null) {
			((DefaultHelpBroker) helpBroker).setActivationWindow(window);
		}

		try {
			helpBroker.setCurrentID(helpId);
			helpBroker.setDisplayed(true);
			return true;
		}
		catch (BadIDException e) {
			helpBroker.setDisplayed(true);
			return true;
		}
		catch (Exception e) {
			// Any other failure points the user to the website and returns false.
			ErrorReporter.writeMessage(
				"Unable to display help\n"
					+ "Help is also available at " + AppInfo.getWebsite());
			return false;
		}
	} // showHelp

	// loadHelpSet
	public static boolean loadHelpSet(
		String helpSetName)

	{// loadHelpSet
		URL helpSetPath;
		helpSetPath = HelpSet.findHelpSet(null,helpSetName);
		// When no URL is found, the current broker is kept unchanged and false is returned.
		if (helpSetPath == null) {
			ErrorReporter.writeMessage("Can't find helpset " + helpSetName);
			return false;
		}
		try {
			HelpSet helpSet;
			helpSet = new HelpSet(null,helpSetPath);
			helpBroker = helpSet.createHelpBroker();
			return true;
		} catch (HelpSetException e) {
			// When the help set cannot be opened, the previous broker is also kept, and control
			// falls through to the final return false.
			ErrorReporter.reportDetailed(e,
				"Can't open helpset " + helpSetName + "\n"
					+ e.getMessage() + "\n"
					+ "Help is also available at " + AppInfo.getWebsite());
		}
		return false;
	} // loadHelpSet

} /* class HelpAction */
