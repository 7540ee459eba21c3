package biz.misara.util;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * Runs tasks on named background threads or on the event dispatch thread.
 */
public class ThreadUtils {

    public static Thread invokeLater(String threadName, Runnable task) {
        Thread t = new Thread(task, threadName);
        // A daemon thread, so a running task does not keep the JVM from exiting.
        t.setDaemon(true);
        t.start();
        return t;
    }

    public static void invokeLaterOnEDT(Runnable task) {
        EventQueue.invokeLater(task);
    }

    /**
     * Runs the task on the event thread and waits for it; on the event thread it runs directly.
     */
    public static void invokeAndWaitOnEDT(Runnable task) {
        // EventQueue.invokeAndWait throws an Error when called on the event thread, so the task
        // runs directly here.
        if (EventQueue.isDispatchThread()) {
            task.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(task);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set; the task may not have run, and the caller is not told.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // Rethrows the task's own failure unchecked, unwrapped from the
            // InvocationTargetException.
            throw new RuntimeException(e.getCause());
        }
    }

    public static boolean isEventDispatchThread() {
        return EventQueue.isDispatchThread();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and leaves the flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
