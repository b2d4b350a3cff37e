package com.nordelia.pitch;

/**
 * A task that ProcessQueue steps when its request queues are empty.
 */
public interface QueuedTask {
	// Does one piece of work; false when there was nothing to do
	boolean step();
}
