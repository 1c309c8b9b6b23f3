/*
 * Builds a FrameLayout holding a centred, wrap-content TextView and a 16 dp round badge TextView
 * at the top-end corner. The badge shows only while setNumber holds a positive count. The colour
 * setters take resource ids and resolve them through ContextCompat before applying them.
 */
package com.miretix.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 类描述：带角标 TextView
 */
public class BadgeTextView extends FrameLayout {

    private TextView tvContent;
    private TextView tvBadge;
    private int number; // 角标数量

    public BadgeTextView(Context context) {
        super(context);
        init();
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tvContent = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        addView(tvContent, params);

        // 直径
        int diameter = dip2px(getContext(), 16);
        // END alone leaves the vertical gravity at FrameLayout's default, top. The params variable
        // is reused here for the badge after the content view has been added.
        params = new FrameLayout.LayoutParams(diameter, diameter, Gravity.END);

        tvBadge = new TextView(getContext());
        tvBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvBadge.setGravity(Gravity.CENTER);
        // Unlike the image variant, the badge has no background until setBadgeBgColor is called,
        // and its text colour stays the theme default.
        tvBadge.setVisibility(GONE);
        addView(tvBadge, params);
    }

    public void setTextSize(int size) {
        // The size is read as sp, so it scales with the user's font setting.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(@ColorRes int id) {
        // Takes a colour resource id, not a colour value. Passing an ARGB int here would fail the
        // resource lookup.
        tvContent.setTextColor(ContextCompat.getColor(getContext(), id));
    }

    public void setText(String text) {
        tvContent.setText(text);
    }

    public void setBadgeTextColor(@ColorRes int id) {
        tvBadge.setTextColor(ContextCompat.getColor(getContext(), id));
    }

    public void setBadgeBgColor(@ColorRes int id) {
        int color = ContextCompat.getColor(getContext(), id);
        GradientDrawable gd = drawCircle(color);
        tvBadge.setBackground(gd);
    }

    public void setNumber(int number) {
        this.number = number;
        // The text is always updated, but the badge is visible only for counts above zero. Zero or
        // negative counts hide it while getNumber still returns them.
        tvBadge.setText(String.valueOf(number));
        if (number > 0) {
            tvBadge.setVisibility(VISIBLE);
        } else {
            tvBadge.setVisibility(GONE);
        }
    }

    public int getNumber() {
        return number;
    }

    private GradientDrawable drawCircle(int color) {
        GradientDrawable shape = new GradientDrawable();
        // A corner radius far above half of the 16 dp square turns the badge background into a
        // circle.
        shape.setCornerRadius(360);
        shape.setColor(color);
        return shape;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 16 dp at density 1.33
        // gives 21.
        return (int) (dpValue * scale + 0.5f);
    }
}
