/*
 * Edit text that keeps a clear icon in its right compound drawable slot only while it holds text,
 * and empties itself when a touch is released over that icon. The icon is whatever drawable the
 * layout put in the right slot, or the platform close icon when there is none, sized to 1.2 times
 * the text size. The view listens to its own text changes to show or hide the icon.
 */
package com.zalmetor.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Edit text that shows a clear mark at its end while it holds text; tapping the mark empties it.
 */
public class AutoClearEditText extends EditText implements TextWatcher {
    private Drawable clearDrawable;

    public AutoClearEditText(Context context) {
        this(context, null);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right slot, in left, top, right, bottom order.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // With 40 px text the icon is 48 px square. The bounds must be set here, because
        // setCompoundDrawables uses them as they are.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        setClearVisible(false);
        addTextChangedListener(this);
    }

    private void setClearVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check on the right slot means nothing special happens while the icon is hidden. The
        // hit area is the icon's width measured in from the right padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            // Returning true consumes the release, so the base view does not handle it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text shows the icon; an empty field hides it.
        setClearVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
