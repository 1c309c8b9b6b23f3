/*
 * Shows a short Toast; call it from a thread with a Looper, usually the main thread.
 */
package com.zalmetor.app.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class T {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
