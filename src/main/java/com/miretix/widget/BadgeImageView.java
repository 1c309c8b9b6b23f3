/*
 * Builds a FrameLayout that stacks a full-size ImageView with a small round TextView badge pinned
 * to the top-end corner. The badge is hidden until setNumber gets a positive value or
 * setRedPoint(true) is called. Its layout params are kept in one field, so setOffset and
 * setRedPoint each change them and apply them again.
 */
package com.miretix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类描述：带角标ImageView
 */
public class BadgeImageView extends FrameLayout {

    private ImageView ivContent;
    private TextView tvBadge;
    /**
     * Shared by setOffset and setRedPoint, so a change made by one is kept when the other runs.
     */
    private FrameLayout.LayoutParams badgeParam;
    private int number; // 角标数量

    public BadgeImageView(Context context) {
        super(context);
        init();
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ivContent = new ImageView(getContext());
        ivContent.setAdjustViewBounds(true);
        LayoutParams params = new LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        addView(ivContent, params);

        // 直径
        int diameter = dip2px(getContext(), 16);
        // END alone leaves the vertical gravity at FrameLayout's default, which is top.
        badgeParam = new LayoutParams(diameter, diameter, Gravity.END);

        tvBadge = new TextView(getContext());
        tvBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvBadge.setGravity(Gravity.CENTER);
        // The badge starts with a red round background and white 10sp text.
        tvBadge.setBackground(drawCircle(Color.parseColor("#E54B55")));
        tvBadge.setTextColor(Color.WHITE);
        tvBadge.setVisibility(GONE);
        addView(tvBadge, badgeParam);
    }

    public void setImageResource(int resId) {
        ivContent.setImageResource(resId);
    }

    public ImageView getImageView() {
        return ivContent;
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
        // The text is always set, but only a positive count shows the badge. Zero and negative
        // values hide it, though getNumber still returns them.
        tvBadge.setText(String.valueOf(number));
        if (number > 0) {
            tvBadge.setVisibility(VISIBLE);
        } else {
            tvBadge.setVisibility(GONE);
        }
    }

    public void setOffset(int gravity, int leftMargin, int topMargin) {
        // Replaces the whole gravity, so pass both axes, e.g. Gravity.TOP | Gravity.END. Only the
        // left and top margins are set.
        badgeParam.gravity = gravity;
        badgeParam.leftMargin = leftMargin;
        badgeParam.topMargin = topMargin;
        tvBadge.setLayoutParams(badgeParam);
    }

    public void setRedPoint(boolean isShow) {
        // Shrinks the badge to 8 dp and keeps that size. A later setNumber does not restore the 16
        // dp size.
        int diameter = dip2px(getContext(), 8);
        badgeParam.width = diameter;
        badgeParam.height = diameter;
        tvBadge.setLayoutParams(badgeParam);
        if (isShow) {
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
        // A corner radius far above half of the square badge's side rounds it into a circle.
        shape.setCornerRadius(360);
        shape.setColor(color);
        return shape;
    }

    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 16 dp at density 1.33 gives 21.28 + 0.5, truncated to 21.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
