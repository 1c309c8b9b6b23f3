/*
 * Runs a listener's onChildThread on the shared pool from ThreadManager, then posts its return
 * value back to onMainThread through MainHandler. The singleton holds no state.
 */
package com.miretix.util;

/** 子线程执行, 结果回到主线程 */
public class AsyncUtil {
    private static final AsyncUtil instance = new AsyncUtil();

    public static AsyncUtil getInstance() {
        return instance;
    }

    public <T> void execute(final OnAsyncListener<T> listener) {
        ThreadManager.getPool().execute(() -> {
            // If onChildThread throws, the post below is skipped and onMainThread is never called.
            final T result = listener.onChildThread();
            MainHandler.getInstance().post(() -> listener.onMainThread(result));
        });
    }

    public interface OnAsyncListener<T> {
        T onChildThread();

        void onMainThread(T result);
    }
}
