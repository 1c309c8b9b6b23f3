/*
 * Draws a text view as an on/off switch. A pill-shaped background takes the checked or unchecked
 * track color, a white oval thumb sits as a compound drawable on the right when checked and on the
 * left when not, and the text shows the matching label. A click flips the flag, notifies the
 * change listener, then redraws through changeChecked. onMeasure sizes the view from the current
 * label, and onLayout sizes both shapes from the laid-out height before applying the state.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.miretix.library.R;

public class SwitchButton extends AppCompatTextView {

    private final Context context;
    private boolean checked;
    /**
     * Default labels, replaced by the textOn and textOff attributes only when those are set.
     */
    private String textOn = "开启";
    private String textOff = "关闭";
    private int trackDefColor;
    private int trackSelColor;
    /**
     * Gap in pixels around the thumb, also used in the padding and as the gap between thumb and
     * text.
     */
    private int thumbSpace = 5;
    private OnSwitchBtnChangeListener changeListener;
    private GradientDrawable trackShape;
    private GradientDrawable thumbShape;


    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI(attrs);
    }


    private void initUI(AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        checked = attributes.getBoolean(R.styleable.SwitchButton_checked, false);
        // 未设置属性时保留默认文字
        String attrTextOn = attributes.getString(R.styleable.SwitchButton_textOn);
        if (attrTextOn != null) textOn = attrTextOn;
        String attrTextOff = attributes.getString(R.styleable.SwitchButton_textOff);
        if (attrTextOff != null) textOff = attrTextOff;
        trackDefColor = attributes.getColor(R.styleable.SwitchButton_trackDefColor, ContextCompat.getColor(context, R.color.textGrayColor));
        trackSelColor = attributes.getColor(R.styleable.SwitchButton_trackSelColor, ContextCompat.getColor(context, R.color.sky_blue));
        attributes.recycle();
        setTextColor(0XFFFFFFFF);
        // The listener runs before changeChecked, so inside the callback isChecked already returns
        // the new state while the old label is still shown. Calling setOnClickListener again
        // replaces this toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                if (changeListener != null) changeListener.onSwitchBtnChange(v, checked);
                changeChecked();
            }
        });

        trackShape = new GradientDrawable();
        thumbShape = new GradientDrawable();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        trackShape.setShape(GradientDrawable.RECTANGLE);//设置自身形状为矩形
        // A radius of half the height makes both ends of the track semicircles.
        trackShape.setCornerRadius(getHeight() / 2f);

        thumbShape.setShape(GradientDrawable.OVAL);//设置自身形状为圆形
        thumbShape.setCornerRadius(getHeight() / 2f);
        // Example: a height of 34 gives a 24 x 24 thumb, 5 px smaller on each side.
        thumbShape.setSize(getHeight() - thumbSpace * 2, getHeight() - thumbSpace * 2);
        thumbShape.setColor(0XFFFFFFFF);
        thumbShape.setBounds(0, 0, getHeight() - thumbSpace * 2, getHeight() - thumbSpace * 2);

        // Applied here because the padding and shapes depend on getHeight(), which is 0 before
        // layout.
        changeChecked();

    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs from the parent are ignored, and the size depends only on the current
        // label. Example: text bounds of 40 x 20 give height 34 and width 51 + 40 + 5 = 96.
        Rect rect = new Rect();
        String text = checked ? textOn : textOff;
        getPaint().getTextBounds(text, 0, text.length(), rect);

        int measureHeight = (int) (rect.height() * 1.7 + 0.5);
        int measureWidth = (int) (measureHeight * 1.5 + 0.5) + rect.width() + thumbSpace;

        setMeasuredDimension(measureWidth, measureHeight);
    }

    private void changeChecked() {
        if (checked) {
            setCompoundDrawables(null, null, thumbShape, null);

            // Half the remaining height goes to the left padding; with the thumb on the right and
            // START gravity, the label sits on the left.
            setPadding((getHeight() - thumbSpace) / 2, 0, thumbSpace, 0);
            setText(textOn);
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            trackShape.setColor(trackSelColor);
        } else {
            setCompoundDrawables(thumbShape, null, null, null);

            setPadding(thumbSpace, 0, (getHeight() - thumbSpace) / 2, 0);
            setText(textOff);
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            trackShape.setColor(trackDefColor);
        }
        setCompoundDrawablePadding(thumbSpace);
        setBackground(trackShape);

    }

    /**
     * @param checked 手动设置的开关状态，会触发切换监听
     */
    public void setChecked(boolean checked) {
        // Stores the inverse so that performClick, through the toggle listener, flips it to the
        // requested value and notifies the listener, even when the value does not change.
        this.checked = !checked;
        performClick();
    }

    /**
     * Only stores the labels; they appear at the next changeChecked, which runs on a click or a
     * layout.
     */
    public void setText(String textOn, String textOff) {
        this.textOn = textOn;
        this.textOff = textOff;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnSwitchBtnChangeListener(OnSwitchBtnChangeListener listener) {
        changeListener = listener;
    }

    public interface OnSwitchBtnChangeListener {
        /**
         * @param view 当前switchBtn
         * @param check 切换状态
         */
        void onSwitchBtnChange(View view, boolean check);
    }
}
