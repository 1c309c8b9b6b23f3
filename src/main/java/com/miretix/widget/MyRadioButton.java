/*
 * A radio button that hides the platform button graphic and shows a checked or unchecked drawable
 * from XML attributes as a compound drawable on one side, at a fixed pixel size. The constructor
 * reads the attributes, clears the compound drawables, applies the drawable padding once and calls
 * setCheckStatus. setChecked and sendAccessibilityEventUnchecked call setCheckStatus again so the
 * image tracks the checked state.
 */
package com.miretix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;

import com.miretix.library.R;

public class MyRadioButton extends AppCompatRadioButton {

    /**
     * mrb_direction is compared with these four values; an unmatched value places no drawable at
     * all.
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

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        // The width and height default to 14dp; at density 3.0 each becomes 42 pixels.
        rbWidth = attributes.getDimensionPixelSize(R.styleable.MyRadioButton_mrb_btn_width, dip2px(getContext(), 14));
        rbHeight = attributes.getDimensionPixelSize(R.styleable.MyRadioButton_mrb_btn_height, dip2px(getContext(), 14));
        // A missing icon attribute leaves that drawable null, and in that state setCheckStatus
        // exits without changing the compound drawables.
        checkDrawable = attributes.getDrawable(R.styleable.MyRadioButton_mrb_btn_check_icon);
        uncheckDrawable = attributes.getDrawable(R.styleable.MyRadioButton_mrb_btn_uncheck_icon);
        direction = attributes.getInt(R.styleable.MyRadioButton_mrb_direction, DIRECTION_LEFT);
        // The spacing is kept in a local because it is applied only once, at construction, rather
        // than on each state change.
        int drawableSpace = attributes.getDimensionPixelSize(R.styleable.MyRadioButton_mrb_drawable_space, dip2px(getContext(), 0));
        attributes.recycle();

        // An empty ColorDrawable replaces the default radio graphic so only the compound drawable
        // shows.
        setButtonDrawable(new ColorDrawable());
        setGravity(Gravity.CENTER);

        // The default compound drawables are cleared before the custom one is added.
        setCompoundDrawables(null, null, null, null); //要先清空默认的drawable然后在添加我们的drawable
        setCompoundDrawablePadding(drawableSpace);
        setCheckStatus();
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        // setCheckStatus runs after the event is sent, keeping the drawable in step on this path
        // as well.
        super.sendAccessibilityEventUnchecked(event);
        setCheckStatus();
    }

    @Override
    public void setChecked(boolean checked) {
        // Called before the fields are assigned, setCheckStatus finds both drawables null and
        // returns at once.
        super.setChecked(checked);
        setCheckStatus();
    }

    private void setCheckStatus() {
        // Bounds must be set explicitly because setCompoundDrawables draws the drawable at its
        // current bounds; here that is 0,0 to rbWidth by rbHeight.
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
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating so positive results
     * round; 14dp at density 2.75 is 38.5 + 0.5 = 39.0, giving 39.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
