/*
 * Runs posted work on one background thread, named "Process" and started by init. Each pass of the
 * loop takes one Runnable from three queues checked in fixed order (priority, GUI, process). When
 * all three are empty it steps two replaceable task slots, and it waits on the instance's monitor
 * when nothing is pending. Posting a request or replacing a task notifies that monitor. init must
 * run before any post or set call, since those calls go through instance. status and current
 * record what the loop is doing, for describe.
 */
package com.nordelia.pitch;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ProcessQueue
{
/**
 * Also the monitor that runLoop waits on; it stays null until init, so a post before init fails on
 * the call through it.
 */
static ProcessQueue instance = null;

private static final String[] queueNames =
    {"Priority", "GUI", "Process"};
/**
 * Index 0 is priority, 1 is GUI and 2 is process, matching queueNames and the order runLoop polls
 * them.
 */
static ArrayList<ConcurrentLinkedQueue<Runnable>> queues = new ArrayList<>();

private static final String[] slotNames = {"Input", "Pitch"};
/**
 * Slot 0 holds the input task and slot 1 the pitch task; a null entry is an empty slot that
 * runLoop skips.
 */
static ArrayList<QueuedTask> tasks = new ArrayList<>();

private static Thread thread = null;
static String status = "not started";
static Object current = null;

public static void init()
{
    // The null check makes repeated init calls do nothing, so only one thread and one set of
    // queues ever exist.
    if (instance == null) {
        instance = new ProcessQueue();

        for (int i = 0; i < 3; i++)
            queues.add(new ConcurrentLinkedQueue<Runnable>());
        for (int i = 0; i < 2; i++)
            tasks.add(null);

        ErrorReporter.addHook(new ClearRunnable());

        thread = new Thread(new LoadRunnable(), "Process");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }
}

/* Post task to the priority queue */
public static void postPriority(Runnable r) { instance.enqueue(r, 0); }

public static void postGui(Runnable r) { instance.enqueue(r, 1); }

public static void postProcess(Runnable r) { instance.enqueue(r, 2); }

public static void setInputTask(QueuedTask t) { instance.replaceTask(t, 0); }
public static void setPitchTask(QueuedTask t) { instance.replaceTask(t, 1); }

private void enqueue(Runnable p, int queue) {
    queues.get(queue).add(p);
    // The notify is taken under the same monitor in which runLoop recounts the queues before
    // waiting, so an add made just before that count is seen rather than missed.
    synchronized(this) { this.notifyAll(); }
}

private void replaceTask(QueuedTask t, int slot) {
    tasks.set(slot, t);
    synchronized(this) { this.taskSet = true; this.notifyAll(); }
}

/* Set when a task is replaced, so runLoop steps the tasks again before it waits */
private boolean taskSet = false;

/* Removes pending GUI tasks */
public static boolean drainGui() {
    // Returns true only if the GUI queue held entries when it was checked.
    boolean pending = queues.get(1).size() > 0;
    queues.get(1).clear();
    return pending;
}

/* Removes all pending tasks */
public static void clearAll() {
    for (ConcurrentLinkedQueue q : queues)
        q.clear();
}

/* True when no request is queued */
public static boolean isIdle()
{
    // Only queued requests count; a request already polled and running, or a task in a slot,
    // leaves this true.
    for (ConcurrentLinkedQueue<Runnable> q : queues)
        if (!q.isEmpty())
            return false;
    return true;
}

public static int processQueueSize()
{
    return queues.get(2).size();
}

/*------------------------------------------------------------
    Debugging Support
------------------------------------------------------------*/

public static String describeQueues()
{
    if (instance == null)
        return "Process queue uninitialized";

    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < 3; i++) {
        if (i > 0)
            buf.append(", ");
        buf.append(queueNames[i]).append(" ").append(queues.get(i).size());
    }
    return buf.toString();
}

public static String describe()
{
    StringBuilder buf = new StringBuilder("Process queue ");
    buf.append(status);
    Object task = current;
    // Read once into a local because the loop thread may set current to null between the check and
    // the append.
    if (task != null)
        buf.append(task.toString());
    buf.append("\n");
    buf.append(describeQueues());
    buf.append("\n");
    return buf.toString();
}

public static void interruptThread()
{
    if (thread != null)
        thread.interrupt();
}

public static void checkOnProcessThread()
{
    // Guards methods whose state is not synchronized and must only be touched from the loop
    // thread.
    if (Thread.currentThread() != thread)
        throw new RuntimeException("Not on Process Queue");
}

/*------------------------------------------------------------
    Loop of the Background Thread
------------------------------------------------------------*/

/* Runs queued requests in queue order, then tasks, and waits when idle */
static void runLoop(ProcessQueue queue)
{
    Runnable r;
    boolean more;

    next:
    while (true) {
        r = null;
        for (ConcurrentLinkedQueue<Runnable> q : queues) {
            if ((r = q.poll()) != null)
                break;
        }

        if (r != null) {
            status = "running request ";
            current = r;
            r.run();
            current = null;
            // Restarting after every request means a newly posted priority request runs before the
            // remaining GUI or process entries.
            continue;
        }

        for (QueuedTask t : tasks) {
            if (t != null) {
                status = "running task ";
                current = t;
                more = t.step();
                current = null;
                // Returning to the queues means slot 1 is stepped only while slot 0 is empty or
                // its step returned false.
                if (more)
                    continue next;
            }
        }

        synchronized(queue) {
            int pending = 0;
            for (ConcurrentLinkedQueue<Runnable> q : queues)
                pending += q.size();
            if (pending == 0 && !queue.taskSet) {
                status = "waiting";
                try {
                    // Tasks are not counted above, but a task set since they were stepped skips
                    // the wait. A notify or an interrupt restarts the loop, which steps the tasks
                    // again.
                    queue.wait();
                } catch (InterruptedException e) {
                    /* Interrupt only wakes the loop */
                }
            }
            // Cleared after the wait or the skipped wait, so the next pass steps the tasks before
            // this flag can skip a wait again.
            queue.taskSet = false;
        }
    }
}

}
