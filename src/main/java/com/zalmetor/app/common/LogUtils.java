/*
 * Static wrappers over android.util.Log; the one-argument d uses the fixed tag.
 */
package com.zalmetor.app.common;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "zalmetor";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
