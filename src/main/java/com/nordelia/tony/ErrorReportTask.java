package com.nordelia.tony;

// Task sent to the event queue to report the error.
final class ErrorReportTask implements Runnable {
	private ErrorReporter owner;
    private final Throwable throwable;
    private final String reason;
    
    ErrorReportTask(ErrorReporter _owner, Throwable e, String r) {
    	owner = _owner;
        throwable = e;
        reason = r;
    }
    @Override
    public final void run() {
        // Runs on the event thread, so report takes its display-and-exit branch.
        owner.report(throwable, reason);
    }
}
