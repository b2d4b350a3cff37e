package com.nordelia.tony;

import com.nordelia.pitch.Scheduler;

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
			if (Scheduler.isIdle()) {
				GUIFrame.repaintAll();
			}
			try { Thread.sleep(cutter.delay); } catch (Exception e) {}
		}
	}
}
