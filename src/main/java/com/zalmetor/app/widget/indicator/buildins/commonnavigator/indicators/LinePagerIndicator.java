/*
 * Pager indicator view that draws one rounded bar along its bottom edge, interpolated between the
 * current title and the next one by the scroll offset. The navigator hands it the title views
 * once, then reports every scroll; each report is stored and triggers a redraw. The bar's
 * horizontal extent depends on the mode: the full title, the title inside its padding, or a fixed
 * 20 dp centred on the title. The bar is 3 dp high, and its colour cycles through the colour list
 * by position.
 */
package com.zalmetor.app.widget.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zalmetor.app.widget.indicator.buildins.UIUtil;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A short rounded line at the bottom of the selected title that slides with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The line spans the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The line spans the title without its padding.
     */
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * The line has a fixed width, centred under the title.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<View> titleViews;
    /**
     * The default is a single colour, opaque red.
     */
    private Integer[] colors = {0xFFFF0000};
    private int mode = MODE_MATCH_EDGE;
    private int position;
    private float positionOffset;
    private final float lineHeight;
    private final float lineWidth;

    public LinePagerIndicator(Context context) {
        super(context);
        // Both sizes are rounded to whole pixels by dip2px.
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 20);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * An empty array is drawn with colour 0, which is fully transparent.
     */
    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private float left(View title) {
        switch (mode) {
            case MODE_EXACTLY:
                // With a 40 px line width, a 100 px title at left 40 gives a bar from 70 to 110.
                return title.getLeft() + (title.getWidth() - lineWidth) / 2;
            case MODE_WRAP_CONTENT:
                return title.getLeft() + title.getPaddingLeft();
            default:
                return title.getLeft();
        }
    }

    private float right(View title) {
        switch (mode) {
            case MODE_EXACTLY:
                return title.getLeft() + (title.getWidth() + lineWidth) / 2;
            case MODE_WRAP_CONTENT:
                return title.getRight() - title.getPaddingRight();
            default:
                return title.getRight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the titles are provided or while the position falls outside
        // them.
        if (titleViews == null || position < 0 || position >= titleViews.size()) {
            return;
        }
        View current = titleViews.get(position);
        // The last title pairs with itself, so the bar stays still there.
        View next = titleViews.get(Math.min(position + 1, titleViews.size() - 1));
        // At offset 0.5 between titles spanning 0..100 and 100..180, match-edge mode puts the left
        // edge at 50 and the right edge at 140.
        float left = left(current) + (left(next) - left(current)) * positionOffset;
        float right = right(current) + (right(next) - right(current)) * positionOffset;
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        // The colour follows the whole-page position, so it changes at once when the position
        // changes, not gradually.
        paint.setColor(colors.length == 0 ? 0 : colors[position % colors.length]);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }
}
