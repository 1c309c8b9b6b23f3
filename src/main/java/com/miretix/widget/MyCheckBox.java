/*
 * A check box that hides the platform button graphic and shows one of two drawables from XML
 * attributes as a compound drawable on one chosen side, sized to a fixed width and height. The
 * constructor reads every attribute once into final fields, clears the compound drawables and
 * calls setCheckStatus. setChecked and sendAccessibilityEventUnchecked call it again, so the shown
 * drawable follows the checked state.
 */
package com.miretix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;

import com.miretix.library.R;

public class MyCheckBox extends AppCompatCheckBox {

    /**
     * These four values are compared with the integer read from mcb_direction; any other value
     * matches no branch in setCheckStatus, so no drawable is placed.
     */
    private final int DIRECTION_LEFT = 0;//drawableleft
    private final int DIRECTION_TOP = 1;//drawabletop
    private final int DIRECTION_RIGHT = 2;//drawableright
    private final int DIRECTION_BOTTOM = 3;// drawablebottom

    private final int rbWidth;
    private final int rbHeight;
    private final Drawable checkDrawable;
    private final Drawable uncheckDrawable;
    private final int direction;
    private final int drawableSpace;

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyCheckBox);
        // The default size is 14dp in pixels; at density 2.0, dip2px returns 28.
        rbWidth = attributes.getDimensionPixelSize(R.styleable.MyCheckBox_mcb_btn_width, dip2px(getContext(), 14));
        rbHeight = attributes.getDimensionPixelSize(R.styleable.MyCheckBox_mcb_btn_height, dip2px(getContext(), 14));
        // Either icon is null when its attribute is absent; setCheckStatus then returns early in
        // that state and leaves the previous compound drawable in place.
        checkDrawable = attributes.getDrawable(R.styleable.MyCheckBox_mcb_btn_check_icon);
        uncheckDrawable = attributes.getDrawable(R.styleable.MyCheckBox_mcb_btn_uncheck_icon);
        direction = attributes.getInt(R.styleable.MyCheckBox_mcb_direction, DIRECTION_LEFT);
        drawableSpace = attributes.getDimensionPixelSize(R.styleable.MyCheckBox_mcb_drawable_space, dip2px(getContext(), 0));
        // recycle comes after the last read, because the TypedArray must not be used after it.
        attributes.recycle();

        // An empty ColorDrawable stands in for the default button graphic, so only the compound
        // drawable is visible.
        setButtonDrawable(new ColorDrawable());
        setGravity(Gravity.CENTER);

        setCompoundDrawables(null, null, null, null); //要先清空默认的drawable然后在添加我们的drawable
        setCheckStatus();
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        super.sendAccessibilityEventUnchecked(event);
        setCheckStatus();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setCheckStatus();
    }

    private void setCheckStatus() {
        // Bounds are set before placing the drawable because setCompoundDrawables uses the
        // drawable's bounds as they are; each box starts at 0,0 and is rbWidth by rbHeight pixels.
        Drawable drawable = isChecked() ? checkDrawable : uncheckDrawable;
        if (drawable == null) return;
        if (direction == DIRECTION_LEFT) {
            drawable.setBounds(0, 0, rbWidth, rbHeight);
            setCompoundDrawables(drawable, null, null, null);
        }
        if (direction == DIRECTION_TOP) {
            drawable.setBounds(0, 0, rbWidth, rbHeight);
            setCompoundDrawables(null, drawable, null, null);
        }
        if (direction == DIRECTION_RIGHT) {
            drawable.setBounds(0, 0, rbWidth, rbHeight);
            setCompoundDrawables(null, null, drawable, null);
        }
        if (direction == DIRECTION_BOTTOM) {
            drawable.setBounds(0, 0, rbWidth, rbHeight);
            setCompoundDrawables(null, null, null, drawable);
        }
        // The gap between drawable and text is applied again on each state change, but only when a
        // drawable was found.
        setCompoundDrawablePadding(drawableSpace);
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating,
     * which rounds positive values; 14dp at density 1.5 is 21.0 + 0.5 = 21.5, truncated to 21.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
