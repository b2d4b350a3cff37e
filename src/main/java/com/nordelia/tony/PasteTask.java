/*
 * Runnable that PasteAction queues. It reaches the frame through the action's frame field, pastes
 * at the selection's maximum frame using the paste-and-overwrite option, and then refreshes the
 * frame.
 */
package com.nordelia.tony;

/*******************************************************************************
	Worker task for Paste request.
 *******************************************************************************/
final class PasteTask implements Runnable {
	private PasteAction action;
	PasteTask(PasteAction action) { this.action = action; }

	// run()
	@Override
	public final void run()
	{// run()
		// With no file open, the task returns without pasting and without a refresh.
		if (action.frame.musicFile == null) return;
		action.frame.musicFile.paste(action.frame.selection.getMaxFrame(),Options.getPasteAndOverwrite());
		action.frame.doRefresh();
	} // run()

	@Override
	public final String toString() { return "Paste"; }
}
