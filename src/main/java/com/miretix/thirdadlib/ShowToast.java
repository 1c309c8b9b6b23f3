/*
 * Shows short bottom-of-screen messages in a rounded, translucent dark TextView, reusing one
 * static Toast and TextView while callers pass the same Context. Toast builds both on first use or
 * when the Context changes, update swaps the text and shows again, and cancel hides the current
 * toast.
 */
package com.miretix.thirdadlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class ShowToast {

    private static Toast toast;

    private static TextView textView;

    private static Context mContext;

    public static void Toast(Context context, String msg) {

        // Context is compared by reference, so any other Context instance rebuilds the toast and
        // view instead of reusing them.
        if (toast != null && mContext == context) {
            update(msg);
            return;
        }
        mContext = context;

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ad000000"));
        gradientDrawable.setCornerRadius(9f);

        toast = new Toast(mContext);
        textView = new TextView(mContext);
        textView.setPadding(50, 20, 50, 20);
        textView.setTextSize(14f);
        textView.setTextColor(0xffffffff);
        textView.setBackground(gradientDrawable);

        textView.setText(msg);
        toast.setGravity(Gravity.BOTTOM, 0, 120);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Requires an earlier Toast call, since textView and toast start out null.
     */
    public static void update(String msg) {
        textView.setText(msg);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
