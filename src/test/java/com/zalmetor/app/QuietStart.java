package com.zalmetor.app;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test sets up its main looper: waits (5 s at most) until the last test's network and
 * image threads are done, so that their late answers are dropped with that test and never run
 * the last test's views in the next one.
 */
public class QuietStart implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 5000;
        while (busy() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A running Glide, OkHttp or loopj pool thread, or a plain thread the app started. */
    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (thread.getState() == Thread.State.RUNNABLE && (name.startsWith("fifo-pool-thread")
                    || name.startsWith("OkHttp") || name.startsWith("pool-") || name.startsWith("Thread-"))) {
                return true;
            }
        }
        return false;
    }
}
