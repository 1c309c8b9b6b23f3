package com.zalmetor.app;

import com.miretix.util.ClickUtil;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Before each test sets up its main looper, ends what the last test left running, as the end of its
 * process would: cancels its timers (views such as TextSwitcherView never cancel theirs), waits
 * (5 s at most) until its network and image threads are done, so that their late answers are
 * dropped with that test and never run the last test's views in the next one, and drops the tab
 * bar's fast-tap guard, so that the next test's first tab tap is not taken for a double tap.
 */
public class QuietStart implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("java.util.TimerThread")) {
                cancel(thread);
            }
        }
        ReflectionHelpers.setStaticField(ClickUtil.class, "instance", null);
        long end = System.currentTimeMillis() + 5000;
        while (busy() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** What Timer.cancel does, given the timer's thread (pom.xml opens java.util for this). */
    private static void cancel(Thread timerThread) {
        try {
            Field queueField = timerThread.getClass().getDeclaredField("queue");
            Field newTasks = timerThread.getClass().getDeclaredField("newTasksMayBeScheduled");
            queueField.setAccessible(true);
            newTasks.setAccessible(true);
            Object queue = queueField.get(timerThread);
            Method clear = queue.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            synchronized (queue) {
                newTasks.setBoolean(timerThread, false);
                clear.invoke(queue);
                queue.notify();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A running Glide, OkHttp or loopj pool thread, a plain thread the app started, or a loopj call
     * still under way (also while it sleeps before a retry).
     */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            String name = thread.getName();
            if (thread.getState() == Thread.State.RUNNABLE && (name.startsWith("fifo-pool-thread")
                    || name.startsWith("OkHttp") || name.startsWith("pool-") || name.startsWith("Thread-"))) {
                return true;
            }
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")) {
                    return true;
                }
            }
        }
        return false;
    }
}
