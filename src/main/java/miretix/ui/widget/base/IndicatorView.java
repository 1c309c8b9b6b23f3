/*
 * Draws a row of page indicators, either one image per page or a single current/total text, and
 * moves the highlight as the position changes. Callers first call setType with the page count and
 * kind, which rebuilds the children and returns a fresh Style. They then call the Style setter
 * that matches that kind, to supply the focused and unfocused images or to build the text view,
 * and afterwards call setPosition on each page change. Style keeps the two bitmaps and the last
 * highlighted index, and works directly on the outer view's children.
 */
package miretix.ui.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.R;
import com.miretix.util.BitmapUtil;
import com.miretix.util.ScreenUtil;

import java.util.Locale;

public class IndicatorView extends LinearLayout {

    private Context context;
    private int count;// 图片个数
    private Style style;// 样式对象

    /**
     * Integer codes passed to setType; each Style setter acts only when its code matches the type
     * chosen there, and otherwise does nothing.
     */
    public @interface Type {
        int CIRCLE = 1;// 圆形
        int CIRCLE_TO_CORNER = 2;// 圆形到方形
        int TEXT = 3;// 文字形式
        int BITMAP = 4;// Bitmap
        int DRAWABLE = 5;// Drawable
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        //设置dividerDrawable时，必须同时设置showDividers
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        int margin = ScreenUtil.dip2px(context, 10f, 420);
        setPadding(margin, margin, margin, margin);
        // The divider drawable supplies the gap between indicators, and it only shows because
        // middle dividers were enabled just above.
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divide_space_dm5));
        setFocusable(false);
    }

    /**
     * 添加默认的ImageView
     *
     * @param count : 图片个数
     * @return Style对象链式使用
     */
    public Style setType(int count, int type) {
        // Rebuilds from scratch, so calling setType again discards the old indicators and the
        // previous Style.
        this.count = count;
        removeAllViews();
        // Only these four types get one ImageView per page. TEXT gets its single TextView later,
        // from Style.setText.
        if (type == Type.CIRCLE
                || type == Type.CIRCLE_TO_CORNER
                || type == Type.BITMAP
                || type == Type.DRAWABLE) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                addView(imageView);
            }
        }
        // A new Style starts with no bitmaps, so nothing is drawn until one of its setters runs.
        style = new Style(type);
        return style;
    }

    /**
     * setType has to run first, since style is only created there.
     */
    public void setPosition(int position) {
        style.setPosition(position);
    }

    public class Style {
        private final int type;
        private int lastPosition = 0;
        /**
         * Both bitmaps are kept so setPosition can repaint the old and new indicators without the
         * caller passing them again.
         */
        private Bitmap bmpFocus, bmpUnfocused;

        public Style(int type) {
            this.type = type;
        }

        /**
         * 圆形，直径取两者中较小的值
         *
         * @param diameterFocused 圆点直径
         * @param diameterUnfocus 圆点直径
         * @param focusedColor    选择颜色 color
         * @param unfocusedColor  没选择颜色 color
         */
        public void setCircle(int diameterFocused, int diameterUnfocus, int focusedColor, int unfocusedColor) {
            if (type == Type.CIRCLE) {
                // Both dots use the smaller diameter, so focused and unfocused differ only in
                // colour; for example, 12 and 8 give two 8-pixel dots.
                diameterFocused = Math.min(diameterFocused, diameterUnfocus);
                setStyle(
                        BitmapUtil.drawOval(diameterFocused, diameterFocused, focusedColor),
                        BitmapUtil.drawOval(diameterFocused, diameterFocused, unfocusedColor)
                );
            }
        }

        /**
         * 圆形切换到圆角
         *
         * @param width          选择宽度
         * @param height         选择高度
         * @param corner         选择圆角
         * @param focusedColor   选择颜色 color
         * @param unfocusedColor 没选择颜色 color
         */
        public void setCircle2Corner(int width, int height, int corner, int focusedColor, int unfocusedColor) {
            if (type == Type.CIRCLE_TO_CORNER) {
                // The focused page becomes a width×height rounded rectangle, while the others are
                // circles as wide as the shorter side; for example, 30×10 gives 10-pixel circles.
                int diameter = Math.min(width, height);
                setStyle(
                        BitmapUtil.drawRoundRect(width, height, corner, focusedColor),
                        BitmapUtil.drawOval(diameter, diameter, unfocusedColor)
                );
            }
        }

        /**
         * 返回要控制的TextView
         *
         * @param width           宽度
         * @param height          高度
         * @param textSize        顾名思义
         * @param textColor       顾名思义 : color
         * @param backgroundColor 顾名思义 : color
         * @return 返回对象
         */
        public TextView setText(int width, int height, int textSize, int textColor, int backgroundColor) {
            if (type == Type.TEXT) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
                // Using the shorter side as the corner radius rounds the short ends fully, giving
                // a pill shape.
                Bitmap bmp = BitmapUtil.drawRoundRect(width, height, Math.min(width, height), backgroundColor);
                BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bmp);
                textView.setBackground(bmpDrawable);
                // This must be the first child, since setPosition reads the text view at index 0
                // in TEXT mode; setType adds no children for this type.
                addView(textView);
                return textView;
            } else {
                return null;
            }
        }

        /**
         * Bitmap
         *
         * @param focusedBitmap   选择bitmap
         * @param unfocusedBitmap 没选择bitmap
         */
        public void setBitmap(Bitmap focusedBitmap, Bitmap unfocusedBitmap) {
            if (type == Type.BITMAP) {
                setStyle(focusedBitmap, unfocusedBitmap);
            }
        }

        /**
         * Drawable
         *
         * @param focusedDrawableId   选择drawable
         * @param unfocusedDrawableId 没选择drawable
         */
        public void setDrawable(int focusedDrawableId, int unfocusedDrawableId) {
            if (type == Type.DRAWABLE) {
                setStyle(BitmapUtil.readBitmap(context, focusedDrawableId),
                        BitmapUtil.readBitmap(context, unfocusedDrawableId));
            }
        }

        void setPosition(int position) {
            if (type != Type.TEXT) {
                // Wraps the index into the number of children, so with 5 pages position 7
                // highlights index 2.
                position = position % IndicatorView.this.getChildCount();
                ((ImageView) IndicatorView.this.getChildAt(lastPosition)).setImageBitmap(bmpUnfocused);
                ((ImageView) IndicatorView.this.getChildAt(position)).setImageBitmap(bmpFocus);
                // Remembered so the next call can switch this indicator back to the unfocused
                // bitmap.
                lastPosition = position;
            } else {
                TextView textView = (TextView) IndicatorView.this.getChildAt(0);
                // Shown one-based, so position 0 of 5 reads 1/5; count is the value given to
                // setType.
                textView.setText(String.format(Locale.getDefault(), "%d/%d", (position + 1), IndicatorView.this.count));
            }
        }

        private void setStyle(Bitmap bmpFocus, Bitmap bmpUnfocused) {
            this.bmpFocus = bmpFocus;
            this.bmpUnfocused = bmpUnfocused;
            // Both bitmaps are stored even when one is null, but the indicators are only repainted
            // when both exist.
            if (bmpFocus == null || bmpUnfocused == null) {
                return;
            }
            for (int i = 0; i < IndicatorView.this.getChildCount(); i++) {
                if (IndicatorView.this.getChildAt(i) instanceof ImageView) {
                    // The first indicator starts focused, which matches lastPosition's starting
                    // value of 0.
                    if (i == 0) {
                        ((ImageView) IndicatorView.this.getChildAt(i)).setImageBitmap(bmpFocus);
                    } else {
                        ((ImageView) IndicatorView.this.getChildAt(i)).setImageBitmap(bmpUnfocused);
                    }
                }
            }
        }
    }
}
