/*
 * Builds a centered white message box over a translucent dark backdrop, all in code, fills it from
 * the msg extra and closes when the confirm button is tapped.
 */
package com.zalmetor.app.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetor.app.base.BaseActivity;

/**
 * The sign-in result, shown as a small box over the daily bonus page: the server's message
 * (extra "msg") and a button that closes it.
 */
public class SignInDialog extends BaseActivity {
    private TextView tvMessage;
    private TextView tvConfirm;

    @Override
    protected void initUI() {
        // 16dp converted to pixels. At density 2 this is 32px, which gives the button 64px of side
        // padding and 16px of top and bottom padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        tvMessage = new TextView(this);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(0, 0, 0, padding);
        layout.addView(tvMessage);
        tvConfirm = new TextView(this);
        tvConfirm.setText("确定");
        tvConfirm.setTextColor(Color.WHITE);
        tvConfirm.setBackgroundColor(Color.parseColor("#E6A23C"));
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        layout.addView(tvConfirm);
        FrameLayout root = new FrameLayout(this);
        // The root fills the window with half-transparent black, and the box sits centered in it
        // at its own wrapped size.
        root.setBackgroundColor(Color.parseColor("#80000000"));
        root.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void initData() {
        // Relies on initUI having created tvMessage; a missing msg extra gives null, which the
        // TextView shows as empty text.
        tvMessage.setText(getIntent().getStringExtra("msg"));
    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button has a listener; taps on the dark backdrop do nothing.
                finish();
            }
        });
    }
}
