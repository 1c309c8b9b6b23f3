/*
 * Dialog built entirely in code: a vertical box holding a spinner and a message line, on a
 * rounded, translucent black background inside a transparent window. Instances come only from
 * createDialog. setMessage returns the dialog, so the message can be chained before show.
 */
package com.zalmetor.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small "loading" box: a spinner over an optional message.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvMessage;

    private LoadingDialog(Context context) {
        super(context);
        // The title feature must be dropped before setContentView is called, or
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, for example 48 px at density 3. Half of it is reused as the corner
        // radius and as the gap above the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(padding / 2f);
        // Black at about 80% opacity.
        background.setColor(Color.parseColor("#CC000000"));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setPadding(0, padding / 2, 0, 0);
        // Stays hidden until setMessage receives non-empty text.
        tvMessage.setVisibility(View.GONE);
        layout.addView(tvMessage);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded box visible, without the
            // dialog's default frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * An empty message shows the spinner alone.
     */
    public LoadingDialog setMessage(String message) {
        tvMessage.setText(message);
        // A null message also counts as empty.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }
}
