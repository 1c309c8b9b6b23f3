/*
 * Holds one cached thread pool for the process, which creates threads on demand and reuses idle
 * ones.
 */
package com.miretix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 线程池 */
public class ThreadManager {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static ExecutorService getPool() {
        return pool;
    }
}
