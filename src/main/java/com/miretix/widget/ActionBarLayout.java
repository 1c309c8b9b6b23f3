/*
 * Builds a three-part bar from an inflated layout holding a left, a title and a right TextView,
 * and styles each one from XML attributes or later from the public setters. The constructor
 * inflates the layout, looks up the three views and wires one click listener that reports
 * CLICK_LEFT, CLICK_TITLE or CLICK_RIGHT to the single callback. Only when attributes are given
 * does it apply text, size, color, padding and an optional icon to each view. Icon sizing lives in
 * setIcon for the XML path and is repeated in setLeftIcon and setRightIcon for code: a size of
 * zero is derived from the drawable's own aspect ratio. When the context is an Activity,
 * onFinishInflate adds the status bar height as top padding unless a top padding is already set.
 */
package com.miretix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.util.StatusBarUtil;

/**
 * 自定义titleBar
 */
public class ActionBarLayout extends ConstraintLayout {

    /**
     * Position codes passed to OnClickCallback.onClick; the three values are distinct, so one
     * callback can switch on them to tell the parts apart.
     */
    public static final int CLICK_LEFT = 100;
    public static final int CLICK_TITLE = 101;
    public static final int CLICK_RIGHT = 102;

    /**
     * Receives one of CLICK_LEFT, CLICK_TITLE or CLICK_RIGHT; only one callback is held at a time,
     * so a later setOnClickCallback replaces the earlier one.
     */
    public interface OnClickCallback {
        void onClick(int position);
    }

    /**
     * Looked up once from the inflated layout; every setter and getter below reads or writes these
     * three views directly.
     */
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    /**
     * The shared listener reads this field at click time, so a callback set after construction
     * still takes effect.
     */
    private OnClickCallback onClickCallback;

    /**
     * With null attrs the whole attribute block is skipped, leaving the three views exactly as the
     * layout file defines them.
     */
    public ActionBarLayout(Context context) {
        this(context, null);
    }

    public ActionBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root inflates the child views straight into this layout, so the
        // findViewById calls below must come after this line.
        inflate(context, R.layout.layout_action_bar, this);
        tvLeft = findViewById(R.id.tv_left);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        // One shared listener routes clicks by view id. Clicks are ignored until
        // setOnClickCallback has set a callback.
        OnClickListener onClickListener = view -> {
            if (null == onClickCallback) return;
            // A view whose id matches none of the three branches falls through and no callback is
            // made.
            int id = view.getId();
            if (id == R.id.tv_left) {
                onClickCallback.onClick(CLICK_LEFT);
            } else if (id == R.id.tv_title) {
                onClickCallback.onClick(CLICK_TITLE);
            } else if (id == R.id.tv_right) {
                onClickCallback.onClick(CLICK_RIGHT);
            }
        };
        tvLeft.setOnClickListener(onClickListener);
        tvTitle.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);

        // Only the XML constructor path reaches this block; none of the styling below runs for a
        // view built in code.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
            String leftText = typedArray.getString(R.styleable.ActionBarLayout_abl_left_text);
            // The fallback 14 is raw pixels, not sp, because getDimensionPixelSize returns its
            // default unchanged and the size is applied with COMPLEX_UNIT_PX below.
            int leftSize = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_size, 14);
            int leftColor = typedArray.getColor(R.styleable.ActionBarLayout_abl_left_color, Color.BLACK);
            int leftPadding = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_padding, 0);           //优先级上
            int leftPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_pad_left, 0);
            int leftPaddingTop = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_pad_top, 0);
            int leftPaddingRight = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_pad_right, 0);
            int leftPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_pad_bottom, 0); //优先级下
            // Null when no icon attribute is set; setIcon then returns early and the TextView gets
            // no compound drawable.
            Drawable leftDrawable = typedArray.getDrawable(R.styleable.ActionBarLayout_abl_left_icon);
            int leftIconWidth = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_icon_width, 0);
            int leftIconHeight = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_icon_height, 0);
            // A color of 0 means no tint: setIcon only applies a color filter for non-zero values.
            int leftIconColor = typedArray.getColor(R.styleable.ActionBarLayout_abl_left_icon_color, 0);

            String titleText = typedArray.getString(R.styleable.ActionBarLayout_abl_title_text);
            int titleSize = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_size, 14);
            int titleColor = typedArray.getColor(R.styleable.ActionBarLayout_abl_title_color, Color.BLACK);
            int titlePadding = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_padding, 0);
            int titlePaddingLeft = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_pad_left, 0);
            int titlePaddingTop = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_pad_top, 0);
            int titlePaddingRight = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_pad_right, 0);
            int titlePaddingBottom = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_pad_bottom, 0);
            boolean titleIsBold = typedArray.getBoolean(R.styleable.ActionBarLayout_abl_title_is_bold, false);

            String rightText = typedArray.getString(R.styleable.ActionBarLayout_abl_right_text);
            int rightSize = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_size, 14);
            int rightColor = typedArray.getColor(R.styleable.ActionBarLayout_abl_right_color, Color.BLACK);
            int rightPadding = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_padding, 0);
            int rightPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_pad_left, 0);
            int rightPaddingTop = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_pad_top, 0);
            int rightPaddingRight = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_pad_right, 0);
            int rightPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_pad_bottom, 0);
            Drawable rightDrawable = typedArray.getDrawable(R.styleable.ActionBarLayout_abl_right_icon);
            int rightIconWidth = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_icon_width, 0);
            int rightIconHeight = typedArray.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_icon_height, 0);
            int rightIconColor = typedArray.getColor(R.styleable.ActionBarLayout_abl_right_icon_color, 0);
            // Every value is read before recycling, because the TypedArray must not be used after
            // recycle().
            typedArray.recycle();

            tvLeft.setText(leftText);
            // The size from getDimensionPixelSize is already in pixels, hence COMPLEX_UNIT_PX; the
            // public setLeftSize takes sp instead.
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
            tvLeft.setTextColor(leftColor);
            // For example abl_left_padding of 8px together with abl_left_pad_top of 4px gives 8px
            // on all four sides, and the 4px is ignored.
            if (0 != leftPadding) {     //优先使用padding全体包裹
                tvLeft.setPadding(leftPadding, leftPadding, leftPadding, leftPadding);
            } else {    //否则使用四个单独的padding
                tvLeft.setPadding(leftPaddingLeft, leftPaddingTop, leftPaddingRight, leftPaddingBottom);
            }
            setIcon(tvLeft, leftDrawable, leftIconWidth, leftIconHeight, leftIconColor);

            // A missing abl_title_text yields null from getString, and the title then shows no
            // text.
            tvTitle.setText(titleText);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            tvTitle.setTextColor(titleColor);
            if (0 != titlePadding) {     //如果padding全体包裹也设置了，则使用全体
                tvTitle.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
            } else {    //否则使用四个单独的padding
                tvTitle.setPadding(titlePaddingLeft, titlePaddingTop, titlePaddingRight, titlePaddingBottom);
            }

            // Bold is only ever added here: a false attribute leaves whatever typeface the layout
            // file gave the title.
            if (titleIsBold) {
                tvTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }

            tvRight.setText(rightText);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
            tvRight.setTextColor(rightColor);
            if (0 != rightPadding) {     //如果padding全体包裹也设置了，则使用全体
                tvRight.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);
            } else {    //否则使用四个单独的padding
                tvRight.setPadding(rightPaddingLeft, rightPaddingTop, rightPaddingRight, rightPaddingBottom);
            }
            // The right icon follows the same size and tint rules as the left one.
            setIcon(tvRight, rightDrawable, rightIconWidth, rightIconHeight, rightIconColor);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Status bar adjustment only happens when getContext() is an Activity itself; any other
        // context leaves the padding unchanged.
        if (getContext() instanceof Activity) {
            //适配状态栏，防止状态栏被遮住
            int top = 0 == getPaddingTop() ? StatusBarUtil.getStatusBarHeight((Activity) getContext()) : getPaddingTop();
            // A top padding of exactly 0 counts as unset and is replaced by the status bar height,
            // while an explicit 8px stays 8px; left, right and bottom padding are kept.
            setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        }
    }

    /**
     * Width and height are pixels where 0 means derive. Both 0 keeps the intrinsic size; one 0
     * keeps the aspect ratio f = intrinsic height / intrinsic width, e.g. a 48x24 drawable (f =
     * 0.5) with height 12 gets width 12 / 0.5 = 24; both non-zero are used as given, which may
     * stretch the icon.
     */
    private void setIcon(TextView textView, Drawable drawable, int width, int height, int color) {
        if (null == drawable) return;
        // SRC_ATOP paints the color only over the drawable's opaque pixels, so the icon keeps its
        // shape but takes a single color.
        if (0 != color) drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        int realWidth = width, realHeight = height;
        int __width = drawable.getIntrinsicWidth(), __height = drawable.getIntrinsicHeight();
        // The ratio is computed before the branch is chosen, though only the two single-zero
        // branches use it.
        float f = __height * 1.0f / __width;
        if (0 == width && 0 == height) {
            realWidth = __width;
            realHeight = __height;
        } else if (0 == width) {
            // The (int) cast truncates, e.g. height 10 with f 0.75 gives 13.33 and a width of 13.
            realWidth = (int) (height / f);
            realHeight = height;
        } else if (0 == height) {
            realWidth = width;
            realHeight = (int) (width * f);
        }
        // Bounds must be set because setCompoundDrawables draws the drawable at its current bounds
        // rather than at its intrinsic size.
        drawable.setBounds(0, 0, realWidth, realHeight);
        // Replaces all four compound drawables, so any top, right or bottom drawable already on
        // the view is cleared.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置点击回调接口
     *
     * @param onClickCallback 接口实例
     */
    public void setOnClickCallback(OnClickCallback onClickCallback) {
        // Passing null clears the callback, after which the shared listener ignores clicks again.
        this.onClickCallback = onClickCallback;
    }

    /**
     * 设置左部文字
     *
     * @param text 文字内容
     */
    public void setLeftText(CharSequence text) {
        tvLeft.setText(text);
    }

    /**
     * 获取左部文字
     *
     * @return 字符串
     */
    public CharSequence getLeftText() {
        return tvLeft.getText();
    }

    /**
     * 设置左部文字颜色
     *
     * @param color 颜色值
     */
    public void setLeftColor(int color) {
        tvLeft.setTextColor(color);
    }

    /**
     * 设置左部文字字体大小
     *
     * @param spValue sp为单位
     */
    public void setLeftSize(int spValue) {
        // Sp units scale with the user's font size setting, unlike the pixel sizes applied from
        // XML in the constructor.
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, spValue);
    }

    /**
     * 设置左部文字缩进间距
     *
     * @param leftDp  左边距
     * @param topDp   上边距
     * @param rightDp 右边距
     * @param bottomDp 下边距
     */
    public void setLeftPadding(int leftDp, int topDp, int rightDp, int bottomDp) {
        // Dp values are converted with the current display density and truncated, e.g. 10dp at
        // density 2.75 gives 27.5, stored as 27px.
        int pLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, getResources().getDisplayMetrics());
        int pTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDp, getResources().getDisplayMetrics());
        int pRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, getResources().getDisplayMetrics());
        int pBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDp, getResources().getDisplayMetrics());
        // Replaces any padding set from XML, including a uniform abl_left_padding.
        tvLeft.setPadding(pLeft, pTop, pRight, pBottom);
    }

    /**
     * 设置left外边距（四个单独设置）
     *
     * @param leftDp   左边距
     * @param topDp    上边距
     * @param rightDp  右边距
     * @param bottomDp 下边距
     */
    public void setLeftMargin(int leftDp, int topDp, int rightDp, int bottomDp) {
        final int mLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, getResources().getDisplayMetrics());
        final int mTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDp, getResources().getDisplayMetrics());
        final int mRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, getResources().getDisplayMetrics());
        final int mBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDp, getResources().getDisplayMetrics());
        // Margins change inside a posted runnable, so they apply once the message queue runs it,
        // not when this method returns; the cast works because ConstraintLayout.LayoutParams
        // extends MarginLayoutParams.
        tvLeft.post(() -> {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) tvLeft.getLayoutParams();
            marginLayoutParams.leftMargin = mLeft;
            marginLayoutParams.topMargin = mTop;
            marginLayoutParams.rightMargin = mRight;
            marginLayoutParams.bottomMargin = mBottom;
            // Setting the same params object again requests a new layout, so the changed margins
            // are measured.
            tvLeft.setLayoutParams(marginLayoutParams);
        });
    }

    /**
     * 设置左部Icon
     *
     * @param leftIconDrawableId Icon资源Id
     * @param width              宽度
     * @param height             高度
     * @param color              颜色值
     */
    public void setLeftIcon(@DrawableRes int leftIconDrawableId, int width, int height, int color) {
        // Conversion comes first, so pxWidth and pxHeight hold pixels whenever the caller gives a
        // non-zero dp size.
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int pxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        // If getDrawable yields null, the method returns and the current icon stays as it is.
        Drawable drawable = ContextCompat.getDrawable(getContext(), leftIconDrawableId);
        if (null == drawable) {
            return;
        }
        if (0 != color) drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        int __width = drawable.getIntrinsicWidth(), __height = drawable.getIntrinsicHeight();
        float f = __height * 1.0f / __width;
        // Both zero keeps the intrinsic pixels; otherwise a zero side follows from the other
        // through f, e.g. width 20dp at density 2 is 40px, and a 48x24 drawable then gets a height
        // of 40 * 0.5 = 20px.
        if (0 == width && 0 == height) {
            pxWidth = __width;
            pxHeight = __height;
        } else if (0 == width) {
            pxWidth = (int) (pxHeight / f);
        } else if (0 == pxHeight) {
            pxHeight = (int) (pxWidth * f);
        }
        drawable.setBounds(0, 0, pxWidth, pxHeight);
        // The icon goes before the text, and the other three compound slots are cleared.
        tvLeft.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置标题文字
     *
     * @param text 文字内容
     */
    public void setTitleText(CharSequence text) {
        tvTitle.setText(text);
    }

    /**
     * 获取标题文字
     *
     * @return 字符串
     */
    public CharSequence getTitleText() {
        return tvTitle.getText();
    }

    /**
     * 设置标题颜色
     *
     * @param color 颜色值
     */
    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * 设置标题字体大小
     *
     * @param spValue sp为单位
     */
    public void setTitleSize(int spValue) {
        // Takes sp like the other size setters, whereas the XML path applies pixels.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, spValue);
    }

    /**
     * 设置标题字体样式
     *
     * @param style Typeface样式，如Typeface.BOLD
     */
    public void setTitleTypeface(int style) {
        // Uses Typeface.DEFAULT as the base, so a custom font on the title is replaced; passing
        // Typeface.NORMAL drops bold set from XML.
        tvTitle.setTypeface(Typeface.DEFAULT, style);
    }

    /**
     * 设置title文字缩进间距
     *
     * @param leftDp  左边距
     * @param topDp   上边距
     * @param rightDp 右边距
     * @param bottomDp 下边距
     */
    public void setTitlePadding(int leftDp, int topDp, int rightDp, int bottomDp) {
        int pLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, getResources().getDisplayMetrics());
        int pTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDp, getResources().getDisplayMetrics());
        int pRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, getResources().getDisplayMetrics());
        int pBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDp, getResources().getDisplayMetrics());
        // Overrides padding from the XML attributes, including a uniform abl_title_padding.
        tvTitle.setPadding(pLeft, pTop, pRight, pBottom);
    }

    /**
     * 设置title外边距（四个单独设置）
     *
     * @param leftDp   左边距
     * @param topDp    上边距
     * @param rightDp  右边距
     * @param bottomDp 下边距
     */
    public void setTitleMargin(int leftDp, int topDp, int rightDp, int bottomDp) {
        final int mLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, getResources().getDisplayMetrics());
        final int mTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDp, getResources().getDisplayMetrics());
        final int mRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, getResources().getDisplayMetrics());
        final int mBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDp, getResources().getDisplayMetrics());
        // Posted like setLeftMargin, so the margins apply after the runnable runs on the view's
        // message queue.
        tvTitle.post(() -> {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) tvTitle.getLayoutParams();
            marginLayoutParams.leftMargin = mLeft;
            marginLayoutParams.topMargin = mTop;
            marginLayoutParams.rightMargin = mRight;
            marginLayoutParams.bottomMargin = mBottom;
            tvTitle.setLayoutParams(marginLayoutParams);
        });
    }

    /**
     * 设置右部文字
     *
     * @param text 文字内容
     */
    public void setRightText(CharSequence text) {
        tvRight.setText(text);
    }

    /**
     * 获取右部文字
     *
     * @return 字符串
     */
    public CharSequence getRightText() {
        return tvRight.getText();
    }

    /**
     * 设置右部文字颜色
     *
     * @param color 颜色值
     */
    public void setRightColor(int color) {
        tvRight.setTextColor(color);
    }

    /**
     * 设置右部文字字体大小
     *
     * @param spValue sp为单位
     */
    public void setRightSize(int spValue) {
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, spValue);
    }

    /**
     * 设置右部Icon
     *
     * @param rightIconDrawableId Icon资源Id
     * @param width               宽度
     * @param height              高度
     * @param color               颜色值
     */
    public void setRightIcon(@DrawableRes int rightIconDrawableId, int width, int height, int color) {
        // Same sizing rules as setLeftIcon: width and height in dp, where 0 means derive from the
        // drawable's aspect ratio.
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int pxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        Drawable drawable = ContextCompat.getDrawable(getContext(), rightIconDrawableId);
        if (null == drawable) {
            return;
        }
        if (0 != color) drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        int __width = drawable.getIntrinsicWidth(), __height = drawable.getIntrinsicHeight();
        float f = __height * 1.0f / __width;
        if (0 == width && 0 == height) {
            pxWidth = __width;
            pxHeight = __height;
        } else if (0 == width) {
            pxWidth = (int) (pxHeight / f);
        } else if (0 == pxHeight) {
            pxHeight = (int) (pxWidth * f);
        }
        drawable.setBounds(0, 0, pxWidth, pxHeight);
        // Places the icon in the right compound slot, after the text, and clears the other three
        // slots.
        tvRight.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置right文字缩进间距
     *
     * @param leftDp  左边距
     * @param topDp   上边距
     * @param rightDp 右边距
     * @param bottomDp 下边距
     */
    public void setRightPadding(int leftDp, int topDp, int rightDp, int bottomDp) {
        int pLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, getResources().getDisplayMetrics());
        int pTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDp, getResources().getDisplayMetrics());
        int pRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, getResources().getDisplayMetrics());
        int pBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDp, getResources().getDisplayMetrics());
        // Overrides padding from the XML attributes, including a uniform abl_right_padding.
        tvRight.setPadding(pLeft, pTop, pRight, pBottom);
    }

    /**
     * 设置right外边距（四个单独设置）
     *
     * @param leftDp   左边距
     * @param topDp    上边距
     * @param rightDp  右边距
     * @param bottomDp 下边距
     */
    public void setRightMargin(int leftDp, int topDp, int rightDp, int bottomDp) {
        final int mLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, getResources().getDisplayMetrics());
        final int mTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDp, getResources().getDisplayMetrics());
        final int mRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, getResources().getDisplayMetrics());
        final int mBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDp, getResources().getDisplayMetrics());
        // Each call posts its own runnable, so after several quick calls the last runnable to run
        // sets the final margins.
        tvRight.post(() -> {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) tvRight.getLayoutParams();
            marginLayoutParams.leftMargin = mLeft;
            marginLayoutParams.topMargin = mTop;
            marginLayoutParams.rightMargin = mRight;
            marginLayoutParams.bottomMargin = mBottom;
            tvRight.setLayoutParams(marginLayoutParams);
        });
    }

}
