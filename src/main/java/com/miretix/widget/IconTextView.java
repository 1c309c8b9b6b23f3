package com.miretix.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view whose colour can also be given as a colour resource.
 */
public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColorRes(@ColorRes int colorRes) {
        // ContextCompat resolves the colour against the context's theme on all API levels.
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
