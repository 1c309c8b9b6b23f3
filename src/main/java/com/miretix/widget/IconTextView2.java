package com.miretix.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon above a text, used as one menu item.
 */
public class IconTextView2 extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvText;

    public IconTextView2(Context context) {
        super(context);
        // Vertical and centred: the icon sits above the text.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ivIcon = new ImageView(context);
        // The icon stays hidden until one is set, so a text-only item takes no extra room.
        ivIcon.setVisibility(GONE);
        addView(ivIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvText = new TextView(context);
        addView(tvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Space in px between the icon and the text. */
    public void setIconPadding(int padding) {
        ((LayoutParams) tvText.getLayoutParams()).topMargin = padding;
        // The margin is changed in place, so a layout request is needed for it to take effect.
        tvText.requestLayout();
    }

    public void setIvIcon(int resId) {
        ivIcon.setImageResource(resId);
        // Resource id 0 hides the icon again.
        ivIcon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setTvText(String text) {
        tvText.setText(text);
    }

    public void setTvTextColor(int color) {
        tvText.setTextColor(color);
    }

    /** Size in sp. */
    public void setTvTextSize(int size) {
        // The size is always read as sp.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
