package com.nordelia.tony;

// Task sent to the event queue to show the message.
final class MessageTask implements Runnable {
	private ErrorReporter owner;
    private final String message;
    
    MessageTask(ErrorReporter _owner, String m) {
    	owner = _owner;
        message = m;
    }
    @Override
    public final void run() {
        // Runs on the event thread, so write shows the dialog directly.
        owner.write(message);
    }
}
