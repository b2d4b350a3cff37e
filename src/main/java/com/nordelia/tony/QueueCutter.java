/*
 * Starts on construction a background thread that polls the processing queue; delay is its pause
 * in milliseconds.
 */
package com.nordelia.tony;

public final class QueueCutter
{
	private Thread worker = null;
	int delay = 1000;

    public QueueCutter()
    {
        worker = new Thread(new QueueCutterTask(this), "QueueCutter");
        worker.start();
    }
}
