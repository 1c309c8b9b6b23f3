/*
 * Extends the AppCompat text view with setters that take style values as plain strings, numbers
 * and flags, for JSON-driven styling. Colour strings go through Color.parseColor, sizes are in sp,
 * bold uses the paint's fake-bold flag, and gravity names map to Gravity constants.
 */
package com.zalmetor.app.miretix.ui.widget.BaseView;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

public class DiyTextView extends AppCompatTextView {

    public DiyTextView(Context context) {
        this(context, null);
    }

    public DiyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(String color) {
        setTextColor(Color.parseColor(color));
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
    }

    public void setLayoutGravity() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-2, -2);

    }

    public void setGravity(String gravity) {
        // Only three names are mapped, and others leave gravity unchanged. The int setGravity
        // called here is the inherited one.
        switch (gravity) {
            case "center":
                setGravity(Gravity.CENTER);
                break;
            case "center_vertical":
                setGravity(Gravity.CENTER_VERTICAL);
                break;
            case "center_horizontal":
                setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
    }
}
