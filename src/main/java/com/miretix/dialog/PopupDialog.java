/*
 * Dropdown-style dialog that places a caller's view in a white panel at the top of a full-size
 * window, over a translucent shade, and positions that window just below an anchor view. The
 * constructor builds the layout and installs it into a window created by a show-then-cancel cycle,
 * turning off system dimming and the window background. The five-argument show works out the
 * window's top and height from the anchor's position. Tapping the shade cancels the dialog, while
 * the clickable content panel takes its own taps.
 */
package com.miretix.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miretix.util.HolderUtil;

/**
 * 功能概述: 各种弹框
 */
public class PopupDialog extends AlertDialog {
    private Context context;
    private LinearLayout llyShade;
    /**
     * Captured in initUI after the window exists; show reads and rewrites its attributes on every
     * call.
     */
    private Window window;
    public PopupDialog(Context context, View contentView) {
        super(context);
        this.context = context;
        initUI(contentView);
    }

    private FrameLayout getLayout(View v) {
        // 根布局
        FrameLayout rootLayout = new FrameLayout(context);
        HolderUtil.setLayoutParams(rootLayout, -1, -1, 0, 0);
        // 背景
        llyShade = new LinearLayout(context);
        llyShade.setOrientation(LinearLayout.VERTICAL);
        llyShade.setBackgroundColor(Color.parseColor("#55000000"));
        rootLayout.addView(llyShade);
        HolderUtil.setLayoutParams(llyShade, -1, -1, 0, 0);
        // content部分
        LinearLayout llyContent = new LinearLayout(context);
        llyContent.setOrientation(LinearLayout.VERTICAL);
        llyContent.setBackgroundColor(Color.WHITE);
        // Making the panel clickable stops taps on it from reaching the shade's cancel listener
        // below.
        llyContent.setClickable(true);
        llyContent.setFocusable(true);
        llyContent.setFocusableInTouchMode(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.bottomMargin = 200;
        llyContent.addView(v, params);
        rootLayout.addView(llyContent, new FrameLayout.LayoutParams(-1, -2));
        // 所有的点击都消失,通过弹框控件禁止向下传递
        llyShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialog.this.cancel();
            }
        });
        return rootLayout;
    }

    private void initUI(View v) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 先显示再取消,以便创建窗口
        this.show();
        this.cancel();
        window = getWindow();
        window.setContentView(getLayout(v));
        // With zero dim the system darkens nothing, so any darkening comes from the shade view's
        // colour.
        window.setDimAmount(0);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 透明背景
    }

    public void show(View anchor) {
        show(anchor, -1, Gravity.TOP, 0, 0);
        // Runs after the dialog is already shown and replaces the transparent shade set by the
        // five-argument show with the translucent colour again.
        llyShade.setBackgroundColor(Color.parseColor("#55000000"));
    }
    public void show(View anchor, int offsetY) {
        show(anchor, -1, Gravity.TOP, 0, offsetY);
        llyShade.setBackgroundColor(Color.parseColor("#55000000"));
    }
    public void show(View anchor, int width, int gravity, int offsetX, int offsetY) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The status bar height is read from the system dimen resource and subtracted from the
        // anchor's window position to get the window's y offset.
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android"));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        attributes.x = offsetX;
        // Example: an anchor at y 300 with height 100, a status bar of 60 and offsetY 0 gives y
        // 340. On a display 1920 pixels tall the height is 1920 - 400 = 1520, which covers the
        // screen below the anchor.
        attributes.y = location[1] + anchor.getHeight() - statusBarHeight + offsetY;
        attributes.gravity = gravity;
        // 0 gives WRAP_CONTENT; the -1 passed by the shorter overloads equals MATCH_PARENT.
        attributes.width = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        attributes.height = dm.heightPixels - (location[1] + anchor.getHeight() + offsetY);
        window.setAttributes(attributes);
        llyShade.setBackgroundColor(Color.TRANSPARENT);
        super.show();
    }

    public void performClick(int id) {
        // Triggers the click handler of a view in this dialog's content, looked up by id.
        findViewById(id).performClick();
    }
}
