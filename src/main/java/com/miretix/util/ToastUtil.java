/*
 * Shows a long toast at the bottom of the screen, using a padded, rounded TextView with white
 * text. The last toast and its view are kept in static fields so that update can change the text
 * and cancel can hide it. update relies on Toast having run first.
 */
package com.miretix.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtil {

    private static Toast toast;
    private static Context mContext;
    private static TextView textView;

    /**
     * 生成一个Toast
     */
    public static void Toast(Context context, String message) {
        // Cancels the previous toast so only the newest one stays on screen.
        if (toast != null) {
            toast.cancel();
        }
        mContext = context;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ad000000"));
        gradientDrawable.setCornerRadius(9f);
        toast = new Toast(mContext);
        textView = new TextView(mContext);
        textView.setPadding(50, 20, 50, 20);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        textView.setBackground(gradientDrawable);
        textView.setText(message);
        // Anchors the toast to the bottom edge and raises it 240 pixels with the y offset.
        toast.setGravity(Gravity.BOTTOM, 0, 240);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * 更新文本
     */
    public static void update(String message) {
        textView.setText(message);
        toast.show();
    }

    /**
     * 清空
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
