/*
 * Loops forever, repainting all frames whenever the process queue is idle; it sleeps the owner's
 * delay between checks, read afresh each pass.
 */
package com.nordelia.tony;

import com.nordelia.pitch.ProcessQueue;

final class QueueCutterTask implements Runnable
{
	private QueueCutter cutter;
	
	QueueCutterTask(QueueCutter cutter)
	{
		this.cutter = cutter;
	}
	
	public final void run()
	{
		while (true) {
			if (ProcessQueue.isIdle()) {
				GUIFrame.repaintAll();
			}
			try { Thread.sleep(cutter.delay); } catch (Exception e) {}
		}
	}
}
