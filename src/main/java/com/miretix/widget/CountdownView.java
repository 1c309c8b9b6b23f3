/*
 * Shows a countdown as a row with one TextView per character of the string that
 * TimeUtil.showTimeMode returns for the remaining seconds, styled from layout attributes. setTime
 * builds the row once and creates a CountdownUtil whose ticks rewrite the digit cells in place.
 * start has to come after setTime, because it calls the CountdownUtil that setTime creates.
 */
package com.miretix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.util.CountdownUtil;
import com.miretix.util.TimeUtil;

public class CountdownView extends LinearLayout {

    private CountdownUtil       countdownUtil;
    private int textWidth;
    private int textHeight;
    private Drawable textBg;
    private int textColor;
    private int textSize;
    private int divideColor;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        // Defaults 60, 60 and 30 for the width, height and text size are raw pixels, not dp.
        textWidth = typedArray.getDimensionPixelSize(R.styleable.CountdownView_cvTextWidth, 60);
        textHeight = typedArray.getDimensionPixelSize(R.styleable.CountdownView_cvTextHeight, 60);
        textBg = typedArray.getDrawable(R.styleable.CountdownView_cvTextBg);
        textColor = typedArray.getColor(R.styleable.CountdownView_cvTextColor, Color.GRAY);
        textSize = typedArray.getDimensionPixelSize(R.styleable.CountdownView_cvTextSize, 30);
        divideColor = typedArray.getColor(R.styleable.CountdownView_cvDivideColor, Color.WHITE);
        typedArray.recycle();
    }

    private void initUI(char[] timeArray) {
        removeAllViews();

        for (int i = 0; i < timeArray.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(textColor);
            textView.setBackground(textBg);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            textView.setText(String.valueOf(timeArray[i]));
            LayoutParams layoutParams = new LayoutParams(textWidth, textHeight);
            // 每第三个字符为分隔符
            if ((i + 1) % 3 == 0) {
                textView.setTextColor(divideColor);
                textView.setBackgroundColor(Color.TRANSPARENT);
                layoutParams.width = LayoutParams.WRAP_CONTENT;
            }
            addView(textView, layoutParams);
        }
    }

    public void setTime(long timeMs) {
        // Ignored while a countdown exists; onFinish clears the field so that the time can be set
        // again.
        if (null != countdownUtil) {
            return;
        }
        initUI(TimeUtil.showTimeMode(timeMs / 1000).toCharArray());
        countdownUtil = new CountdownUtil() {
            @Override
            public void onTick(long millisUntilFinished) {
                char[] timeArray = TimeUtil.showTimeMode(millisUntilFinished / 1000).toCharArray();
                // Cells are found by index, so each tick's string must keep the length and layout
                // of the one initUI built from; separator cells are left as they are.
                for (int i = 0; i < timeArray.length; i++) {
                    String str = String.valueOf(timeArray[i]);
                    if ((i + 1) % 3 != 0) {
                        TextView textView = (TextView) getChildAt(i);
                        textView.setText(str);
                    }
                }
            }

            @Override
            public void onFinish() {
                countdownUtil = null;
            }
        };
        countdownUtil.setTime(timeMs);
    }

    /**
     * setTime must be called first, since it creates the countdownUtil used here.
     */
    public void start() {
        countdownUtil.start();
    }
}
