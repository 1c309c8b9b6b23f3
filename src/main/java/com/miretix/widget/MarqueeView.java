package com.miretix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * Notice bar that shows one line of a text list at a time and rolls to the next one, upwards
 * (anim type 1) or from right to left (anim type 0). A tap reports the shown line's position.
 */
public class MarqueeView extends ViewFlipper {
    private final ArrayList<String> textList = new ArrayList<>();
    private int textSize = 14, textPadding, textColor = 0xFF333333;
    private int animType, animTime = 500;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
        // Each line stays 3 s by default; setAnimType(0) builds the default right-to-left rolls of
        // 500 ms.
        setFlipInterval(3000);
        setAnimType(0);
    }

    public void setTextList(ArrayList<String> list) {
        textList.clear();
        // The strings are copied, so later changes to the caller's list do not show.
        textList.addAll(list);
        // Old lines are replaced in full on every call.
        removeAllViews();
        for (int i = 0; i < textList.size(); i++) {
            // Captured per line so a tap reports this line's index.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(textList.get(i));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setTextColor(textColor);
            tv.setPadding(textPadding, 0, textPadding, 0);
            tv.setOnClickListener(v -> {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Text size in sp, left and right padding in px, and text colour, for this and later lists. */
    public void setText(int size, int padding, int color) {
        textSize = size;
        textPadding = padding;
        textColor = color;
        // Applies to the lines already built, as well as to later lists.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            tv.setTextColor(color);
            tv.setPadding(padding, 0, padding, 0);
        }
    }

    /** interval: ms a line stays; animTime: ms the roll takes. */
    public void setIntervalAndAnimTime(int interval, int animTime) {
        setFlipInterval(interval);
        this.animTime = animTime;
        // The animations are rebuilt, since each one keeps the duration it was made with.
        setAnimType(animType);
    }

    /** 1 rolls upwards, anything else from right to left. */
    public void setAnimType(int type) {
        animType = type;
        boolean vertical = type == 1;
        // The incoming line moves from one full size away to rest, and the outgoing one from rest
        // to one size the other way. Vertically that is in from below (1 to 0) and out to above (0
        // to -1).
        setInAnimation(slide(vertical, 1f, 0f));
        setOutAnimation(slide(vertical, 0f, -1f));
    }

    private Animation slide(boolean vertical, float from, float to) {
        // RELATIVE_TO_SELF values are fractions of the line's own size.
        int self = Animation.RELATIVE_TO_SELF;
        Animation anim = vertical
                ? new TranslateAnimation(self, 0, self, 0, self, from, self, to)
                : new TranslateAnimation(self, from, self, to, self, 0, self, 0);
        anim.setDuration(animTime);
        return anim;
    }

    /** Rolls only when there is more than one line. */
    public void startAutoScroll() {
        // With one line or none, nothing flips.
        if (getChildCount() > 1)
            startFlipping();
    }

    public void stopAutoScroll() {
        stopFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
