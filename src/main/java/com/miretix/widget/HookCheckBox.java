/*
 * Keeps a checked flag and draws it as a circle that fits the padded area, with either a thin ring
 * or a hook on top. setCheck is the only path that changes the flag, so taps and code both redraw
 * and notify the listener only on a real change. The three colours start as 0, which is
 * transparent, until their setters run.
 */
package com.miretix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Round check box: a filled circle in the check or uncheck colour, with a hook drawn when checked.
 * A tap toggles it.
 */
public class HookCheckBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hookPath = new Path();
    private boolean isCheck;
    private int checkCircleColor, uncheckCircleColor, checkHookColor;
    private OnCheckChangeListener onCheckChangeListener;

    public HookCheckBox(Context context) {
        super(context);
        // Taps go through setCheck, so the listener also hears toggles made by the user.
        setOnClickListener(v -> setCheck(!isCheck));
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        // Setting the current value does nothing: there is no redraw and no callback.
        if (isCheck == check)
            return;
        isCheck = check;
        invalidate();
        if (onCheckChangeListener != null)
            onCheckChangeListener.onCheckChange(check);
    }

    public void setCheckCircleColor(int color) {
        checkCircleColor = color;
        invalidate();
    }

    public void setUncheckCircleColor(int color) {
        uncheckCircleColor = color;
        invalidate();
    }

    public void setCheckHookColor(int color) {
        checkHookColor = color;
        invalidate();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        onCheckChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float w = getWidth() - left - getPaddingRight(), h = getHeight() - top - getPaddingBottom();
        // The circle fits the smaller side: a 100 x 60 content area gives r 30, centred at (50,
        // 30) plus padding.
        float r = Math.min(w, h) / 2f, cx = left + w / 2f, cy = top + h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isCheck ? checkCircleColor : uncheckCircleColor);
        canvas.drawCircle(cx, cy, r, paint);
        if (!isCheck) {
            // An unchecked box keeps a thin ring in the check colour so it shows on any background.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, r / 10f));
            paint.setColor(checkCircleColor);
            // Inset by half the stroke so the ring stays inside the filled circle.
            canvas.drawCircle(cx, cy, r - paint.getStrokeWidth() / 2f, paint);
            return;
        }
        hookPath.reset();
        // The hook points scale with r: for r 40 the hook runs from (cx-20, cy) down to (cx-5,
        // cy+15) and up to (cx+20, cy-13.3).
        hookPath.moveTo(cx - r / 2f, cy);
        hookPath.lineTo(cx - r / 8f, cy + r * 3f / 8f);
        hookPath.lineTo(cx + r / 2f, cy - r / 3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, r / 5f));
        paint.setColor(checkHookColor);
        canvas.drawPath(hookPath, paint);
    }

    public interface OnCheckChangeListener {
        void onCheckChange(boolean isCheck);
    }
}
