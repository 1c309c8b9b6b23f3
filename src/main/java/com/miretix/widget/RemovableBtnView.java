/*
 * A free-floating button that draws either an image stretched to its bounds or centred text, plus
 * a minus badge in the top-right corner, over a pressed or unpressed oval background. A touch
 * listener drags the view by calling layout() directly, clamped to the screen size. Each layout
 * pass copies the new bounds into LayoutData through onLayout. On release, those bounds are
 * written back as margins in parent-specific layout params, so the position survives the parent's
 * next layout. dispatchTouchEvent runs first on every touch: a down inside the badge asks the
 * listener to delete the view, and the text colour changes between down and up.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miretix.util.RemovableViewUtil;

@SuppressLint("ClickableViewAccessibility")
public class RemovableBtnView extends View {
    /**
     * Mirrors this view's id, size and last laid-out bounds. onSizeChanged, onLayout, setId and
     * setLayoutParams keep it current, and the drag listener reads it on release.
     */
    private LayoutData layoutData;
    private Paint paintDel;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private CharSequence text;
    private Bitmap bmpDel;
    private Bitmap bmpImage;
    /**
     * Drag limits come from the display size in pixels, not from the parent, so the view is
     * clamped to the screen.
     */
    private int smoothRectWidth;
    private int smoothRectHeight;
    private boolean isEnableDel = true;
    private OnRemovableBtnViewListener onRemovableBtnViewListener;

    public static class LayoutData {
        int id;
        int width;
        int height;
        int left;
        int top;
        int right;
        int bottom;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        /**
         * The enclosing view uses this from onLayout and setLayoutParams to set all four bounds at
         * once.
         */
        private void setLayoutData(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public LayoutData getLayoutData() {
        return layoutData;
    }

    public void setOnRemovableBtnViewListener(OnRemovableBtnViewListener onRemovableBtnViewListener) {
        this.onRemovableBtnViewListener = onRemovableBtnViewListener;
    }

    /**
     * Does not invalidate, so the new badge appears on the next redraw; its size also becomes the
     * hit area in dispatchTouchEvent.
     */
    public void deleteIcon(int id) {
        bmpDel = BitmapFactory.decodeResource(getResources(), id);
    }

    public void enableRemovable(boolean enable) {
        OnTouchListener onTouchListener;
        if (enable) {
            onTouchListener = new RemovableTouchListener();
        } else {
            onTouchListener = null;
        }
        setOnTouchListener(onTouchListener);
    }

    /**
     * With deletion off, the badge is not drawn and a down in its area does nothing.
     */
    public void setEnableDelete(boolean isEnableDel) {
        this.isEnableDel = isEnableDel;
        invalidate();
    }

    public interface OnRemovableBtnViewListener {
        void delete(View view);
    }

    /**
     * postInvalidate lets this and setImage be called from a non-UI thread.
     */
    public void setText(CharSequence text) {
        this.text = text;
        postInvalidate();
    }

    public void setImage(int id) {
        this.bmpImage = BitmapFactory.decodeResource(getResources(), id);
        postInvalidate();
    }

    /**
     * Overrides the size used for drawing and badge hit tests; 0 falls back to the real width or
     * height.
     */
    public void setWidthAndHeight(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public Paint getPaint() {
        return paint;
    }

    public CharSequence getText() {
        return text;
    }

    public Bitmap getBmpImage() {
        return bmpImage;
    }

    public int getViewWidth() {
        return viewWidth == 0 ? getWidth() : viewWidth;
    }

    public int getViewHeight() {
        return viewHeight == 0 ? getHeight() : viewHeight;
    }

    public RemovableBtnView(Context context) {
        super(context);
        init();
    }

    public RemovableBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        layoutData = new LayoutData();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        smoothRectWidth = dm.widthPixels;
        smoothRectHeight = dm.heightPixels;
        setClickable(true);
        enableRemovable(true);
        paintDel = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dip2px(20));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.SERIF);
        // Default badge: a red circle with a bar, 2 × 12 dp square.
        bmpDel = drawDel(dip2px(12), 5, Color.RED);
        setBackground(getBackgroundPressed());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bmpImage == null) {
            if (!TextUtils.isEmpty(text)) {
                // ascent is negative and descent positive, so half their absolute sum moves the
                // baseline down to centre the glyphs. Ascent -20 and descent 5 give a shift of
                // 7.5.
                float textYFix = Math.abs(paint.ascent() + paint.descent()) / 2;
                canvas.drawText(text, 0, text.length(), getViewWidth() / 2f, getViewHeight() / 2f + textYFix, paint);
            }
        } else {
            // An image takes precedence over text and is scaled to fill the whole view.
            RectF dst = new RectF(0, 0, getViewWidth(), getViewHeight());
            canvas.drawBitmap(bmpImage, null, dst, paintDel);
        }
        if (isEnableDel) {
            canvas.drawBitmap(bmpDel, getViewWidth() - bmpDel.getWidth(), 0, paintDel);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutData.setWidth(w);
        layoutData.setHeight(h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Also runs after each v.layout() call that moves the view during a drag, so layoutData
        // tracks the dragged position.
        layoutData.setLayoutData(left, top, right, bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the OnTouchListener, which super.dispatchTouchEvent invokes, so the delete
        // check sees every down event even while dragging is enabled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float eventX = event.getX();
            float eventY = event.getY();
            int viewWidth = getViewWidth();
            int delImageWidth = bmpDel.getWidth();
            int delImageHeight = bmpDel.getHeight();
            int rectLeft = viewWidth - delImageWidth;
            int rectBottom = delImageHeight;
            // The hit area is the badge rectangle in the top-right corner. With width 200 and a
            // 66-pixel badge, a down with x above 134 and y below 66 counts.
            if (eventX > rectLeft && eventY < rectBottom) {
                // The parent check skips deletion for a detached view; the event is still passed
                // on to super afterwards.
                if (isEnableDel && onRemovableBtnViewListener != null && getParent() != null) {
                    onRemovableBtnViewListener.delete(this);
                }
            }
            // The text colour switches to the pressed colour on down and back to white on up.
            paint.setColor(Color.parseColor("#db5335"));
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            paint.setColor(Color.parseColor("#ffffff"));
            invalidate();
        }
        return super.dispatchTouchEvent(event);
    }

    class RemovableTouchListener implements OnTouchListener {

        /**
         * Raw screen coordinates: last* holds the previous point for computing deltas, and down*
         * holds the press point passed to RemovableViewUtil on release.
         */
        int lastX, lastY;
        int downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw coordinates are used because the view moves under the finger, which
                    // would make view-relative coordinates jump.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;

                    // Each overflow shifts both edges so the size is kept: left -10 becomes 0 and
                    // right grows by 10.
                    if (left < 0) {
                        right = right - left;
                        left = 0;
                    }
                    if (top < 0) {
                        bottom = bottom - top;
                        top = 0;
                    }

                    // With a 1080-pixel screen and a 200-pixel view, right 1100 becomes 1080 and
                    // left becomes 880.
                    if (right > smoothRectWidth) {
                        right = smoothRectWidth;
                        left = right - v.getWidth();
                    }
                    if (bottom > smoothRectHeight) {
                        bottom = smoothRectHeight;
                        top = bottom - v.getHeight();
                    }

                    // Moves the view at once without a layout request; onLayout then copies these
                    // bounds into layoutData.
                    v.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    v.postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Persists the dragged bounds as layout params; without this, the parent's
                    // next layout pass would put the view back where its old params say.
                    setLayoutParams(v.getWidth(), v.getHeight(),
                            layoutData.left, layoutData.top, layoutData.right, layoutData.bottom);
                    // A true result consumes the up; otherwise returning false lets onTouchEvent
                    // run, so a short tap still clicks.
                    if (RemovableViewUtil.endDragAsCancel(v, event, downX, downY))
                        return true;
                    break;
            }
            return false;
        }
    }

    /**
     * Stores size and bounds, then builds params for the parent type with the bounds as margins
     * measured against the screen. For example, right 300 on a 1080 screen gives rightMargin 780.
     * The View setLayoutParams call then requests a new layout.
     */
    public void setLayoutParams(int width, int height, int left, int top, int right, int bottom) {
        layoutData.setWidth(width);
        layoutData.setHeight(height);
        layoutData.setLayoutData(left, top, right, bottom);
        if (getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = smoothRectWidth - right;
            params.bottomMargin = smoothRectHeight - bottom;
            setLayoutParams(params);
        } else if (getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = smoothRectWidth - right;
            params.bottomMargin = smoothRectHeight - bottom;
            setLayoutParams(params);
        } else if (getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = smoothRectWidth - right;
            params.bottomMargin = smoothRectHeight - bottom;
            setLayoutParams(params);
        } else if (getParent() instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
            // Anchors the view to the parent's start and top so the margins position it from that
            // corner.
            params.startToStart = ConstraintSet.PARENT_ID;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = smoothRectWidth - right;
            params.bottomMargin = smoothRectHeight - bottom;
            setLayoutParams(params);
        } else {
            // Other parents get plain params without margins, so only the size is kept.
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        layoutData.setId(id);
    }

    /**
     * Draws into a 2 × radius square: a circle inset by the stroke width and a horizontal bar
     * inset by twice the stroke. At radius 24 and stroke 5, the bitmap is 48 by 48, the circle
     * radius is 19 and the bar runs from x 10 to 38.
     */
    private Bitmap drawDel(int radius, float stroke, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        Bitmap bmpDel = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas cvsDel = new Canvas(bmpDel);
        cvsDel.drawCircle(radius, radius, radius - stroke, paint);
        cvsDel.drawLine(2 * stroke, radius, 2 * radius - 2 * stroke, radius, paint);
        return bmpDel;
    }

    private StateListDrawable getBackgroundPressed() {
        int[] btnPress = new int[]{
                Color.parseColor("#66000000"),
                Color.parseColor("#55000000"),
                Color.parseColor("#44000000"),
        };

        GradientDrawable gdDown = new GradientDrawable();
        gdDown.setShape(GradientDrawable.OVAL);
        gdDown.setGradientCenter(0.5f, 0.5f);
        gdDown.setColors(btnPress);
        gdDown.setGradientRadius(1);
        gdDown.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gdDown.setCornerRadius(dip2px(360));
        gdDown.setStroke(dip2px(1), Color.parseColor("#99db5335"));
        gdDown.setStroke(dip2px(2), Color.parseColor("#88db5335"));
        gdDown.setStroke(dip2px(4), Color.parseColor("#77db5335"));

        GradientDrawable gdUp = new GradientDrawable();
        gdUp.setShape(GradientDrawable.OVAL);
        gdUp.setGradientCenter(0.5f, 0.5f);
        gdUp.setColors(btnPress);
        gdUp.setGradientRadius(1);
        gdUp.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gdUp.setCornerRadius(dip2px(360));
        gdUp.setStroke(dip2px(1), Color.parseColor("#66dddddd"));
        gdUp.setStroke(dip2px(2), Color.parseColor("#66dddddd"));
        gdUp.setStroke(dip2px(4), Color.parseColor("#44dddddd"));

        // The pressed state is added first because StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, gdDown);
        bg.addState(new int[]{}, gdUp);
        return bg;
    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 2.75 gives
        // 33.5, which becomes 33.
        return (int) (dpValue * scale + 0.5f);
    }
}
