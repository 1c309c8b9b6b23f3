/*
 * Extends the AppCompat text view with styling helpers: strike-through and underline paint flags,
 * color and size setters, sized and tinted compound icons, a vertical-scroll mode with its own tap
 * detection, and clickable links. Its core is the five-argument setStyle. That method turns a
 * start and end, each an index or a keyword, into a character range and wraps the range in a
 * TextAppearanceSpan with the chosen color, size and typeface. The other setStyle overloads,
 * initStyle, setTxt and setFormatText all end there. The range, color, size, typeface and offsets
 * they store in fields are applied again each time text is set through setTxt or setFormatText.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.miretix.library.R;
import com.miretix.util.BaseUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Describe: 自定义风格的TextView 可用于给TextView设置样式
 */
public class StyleTextView extends AppCompatTextView {
    /**
     * 关键字的开始的偏移 结尾的偏移
     */
    private int startOffset = 0;
    /**
     * Both offsets are added to the span bounds in setStyle: startOffset to the first index and
     * endOffset to the exclusive end. They keep their values until an offset overload of setStyle
     * sets them again, so they also apply to all later restyling.
     */
    private int endOffset = 0;

    /**
     * 除去不需要改变的字符串外所剩余的字符串
     */
    private String changeStr;
    /**
     * 改变的颜色 RGB
     */
    private Object color;
    /**
     * 字体大小 单位sp
     */
    private int sizeSp;

    /**
     * 字体特征 Normal Bold等等
     */
    private int typeface;

    /**
     * Last bounds passed to the five-argument setStyle, each an Integer index or a String keyword.
     * initStyle, setTxt and setFormatText restyle by them when no changeStr is set.
     */
    private Object start;
    private Object end;

    //style
    private String stvFixText;
    /**
     * Values read from the stv_change_* attributes; stvChangeSize is in pixels and initStyle turns
     * it into sp.
     */
    private int stvChangeColor;
    private int stvChangeSize;
    private int stvChangeTypeface;

    //垂直滚动时的点击参数
    private OnClickListener onClickListener;
    /**
     * Touch-down position, compared on touch-up in the vertical-scroll listener to tell a tap from
     * a scroll.
     */
    private float downX, downY;
    /**
     * Set by setVerScroll; while true, setOnClickListener only stores the listener instead of
     * registering it with the view.
     */
    private boolean isVerScroll;

    public StyleTextView(Context context) {
        this(context, null);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        // When super returns, any text from the layout is already set, so initStyle below can
        // search it.
        super(context, attrs);

        // 1、抗锯齿
        getPaint().setAntiAlias(true);

        // Attributes are read only for inflation from XML; the one-argument constructor passes
        // null, which skips this block and leaves stvFixText null.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.StyleTextView);
            boolean isStrike = attributes.getBoolean(R.styleable.StyleTextView_stv_is_strike, false);
            boolean isUnderline = attributes.getBoolean(R.styleable.StyleTextView_stv_is_underline, false);
            stvFixText = attributes.getString(R.styleable.StyleTextView_stv_fix_text);
            // A color of 0 counts as unset, and setStyle then falls back to the current text
            // color.
            stvChangeColor = attributes.getColor(R.styleable.StyleTextView_stv_change_color, 0);
            stvChangeSize = attributes.getDimensionPixelSize(R.styleable.StyleTextView_stv_change_size, 0);
            stvChangeTypeface = attributes.getInt(R.styleable.StyleTextView_stv_change_typeface, 0);
            attributes.recycle();

            if (isStrike)
                setStrike();
            if (isUnderline)
                setUnderline();
        }

        initStyle();


    }

    private void initStyle() {
        if (!BaseUtil.isEmpty(stvFixText)) {
            // What remains after removing every occurrence of the fixed text is what gets styled;
            // e.g. text "Price: 25" with fix text "Price: " gives changeStr "25".
            changeStr = getText().toString().replace(stvFixText, "");
            color = stvChangeColor;
            // Example: 42 px at scaledDensity 3 gives 14 sp; 0 px stays 0, which setStyle replaces
            // with the current text size.
            sizeSp = px2sp(getContext(), stvChangeSize);
            typeface = stvChangeTypeface;

            // When the fixed text makes up the whole text, changeStr is empty and the last stored
            // index or keyword range is used instead.
            if (!TextUtils.isEmpty(changeStr)) {
                setStyle(changeStr, color, sizeSp, typeface);
            } else if (start != null && end != null) {
                setStyle(start, end, color, sizeSp, typeface);

            }
        }
    }

    /**
     * 设置删除线
     */
    public StyleTextView setStrike() {
        // The flag is added to the existing paint flags, so strike and underline combine and
        // anti-aliasing set in the constructor is kept.
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return this;
    }

    /**
     * 设置下划线
     */
    public StyleTextView setUnderline() {
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return this;
    }

    /**
     * 清除划线
     */
    public StyleTextView clearLine() {
        // Resets every paint flag to 0, which also drops the anti-aliasing turned on in the
        // constructor, not only strike and underline.
        getPaint().setFlags(0);
        return this;
    }


    /**
     * set original textView content
     */
    public StyleTextView setFormatText(String format, Object... strArr) {
        // Formatting uses the device's default locale, so number formats follow it.
        super.setText(String.format(Locale.getDefault(), format, strArr));
        // initStyle restyles only when a fix text came from XML; the calls below restyle from
        // fields set by earlier setStyle calls, so a style carries over to the new text.
        initStyle();
        if (!TextUtils.isEmpty(changeStr)) {
            setStyle(changeStr, color, sizeSp, typeface);
        } else if (start != null && end != null) {
            setStyle(start, end, color, sizeSp, typeface);
        }
        return this;
    }

    /**
     * Sets text through super.setText and then applies the stored style again; plain setText does
     * not restyle.
     */
    public void setTxt(CharSequence text) {
        super.setText(text);
        initStyle();
        if (!TextUtils.isEmpty(changeStr)) {
            setStyle(changeStr, color, sizeSp, typeface);
        } else if (start != null && end != null) {
            setStyle(start, end, color, sizeSp, typeface);
        }
    }

    /**
     * Shows changeText when it is non-empty, otherwise originText; when both are empty the text is
     * cleared and no style is applied.
     */
    public void setTxt(CharSequence changeText, CharSequence originText) {
        if (TextUtils.isEmpty(changeText) && TextUtils.isEmpty(originText)) {
            super.setText("");
            return;
        } else {
            if (TextUtils.isEmpty(changeText))
                super.setText(originText);
            else
                super.setText(changeText);
        }
        // Runs against the new text set above.
        initStyle();
        if (!TextUtils.isEmpty(changeStr)) {
            setStyle(changeStr, color, sizeSp, typeface);
        } else if (start != null && end != null) {
            setStyle(start, end, color, sizeSp, typeface);
        }
    }

    /**
     * 根据像素设置字体大小
     */
    public void setSizeByPX(float pxSize) {
        // The size is taken as raw pixels, not sp, so it does not follow the user's font scale.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
    }

    /**
     * 根据颜色字符串设置颜色
     */
    public void setColorByHex(String colorStr) {
        // Accepts hex digits with or without a leading '#'. Only the 7- and 9-character forms
        // (#RRGGBB, #AARRGGBB) are applied; any other length leaves the color unchanged.
        if (!colorStr.startsWith("#")) {
            colorStr = String.format("#%s", colorStr);
        }
        if (colorStr.length() == 7 || colorStr.length() == 9)
            super.setTextColor(Color.parseColor(colorStr));
    }

    /**
     * 根据颜色资源设置颜色
     */
    public void setColorByRes(int colorRes) {
        int textColor = ContextCompat.getColor(getContext(), colorRes);
        setTextColor(textColor);
    }

    /**
     * 设置是否加粗
     */
    public void setBold(boolean isBold) {
        // Fake bold thickens the strokes of the current typeface through the paint rather than
        // switching to a bold font.
        getPaint().setFakeBoldText(isBold);
    }

    /**
     * Width and height are in dp, truncated to whole pixels; e.g. 24 dp at density 2.75 gives 66
     * px. drawableTintId is passed as the color itself to a SRC_ATOP filter, and 0 means no tint.
     * setCompoundDrawables replaces all four slots, so a left icon clears any top, right or bottom
     * icon. A null drawable returns early and leaves the current icons as they are.
     */
    public void setLeftIcon(int icon, int width, int height, int drawableTintId) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        Drawable iconLeft = ContextCompat.getDrawable(getContext(), icon);
        if (iconLeft == null) return;
        if (drawableTintId != 0) {
            iconLeft.setColorFilter(drawableTintId, PorterDuff.Mode.SRC_ATOP);
        }
        iconLeft.setBounds(0, 0, w, h);
        setCompoundDrawables(iconLeft, null, null, null);
    }

    /**
     * Same as setLeftIcon but for the top slot; the other three slots are cleared.
     */
    public void setTopIcon(int icon, int width, int height, int drawableTintId) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        Drawable iconTop = ContextCompat.getDrawable(getContext(), icon);
        if (iconTop == null) return;
        if (drawableTintId != 0) {
            iconTop.setColorFilter(drawableTintId, PorterDuff.Mode.SRC_ATOP);
        }
        iconTop.setBounds(0, 0, w, h);
        setCompoundDrawables(null, iconTop, null, null);
    }

    /**
     * Same as setLeftIcon but for the right slot; the other three slots are cleared.
     */
    public void setRightIcon(int icon, int width, int height, int drawableTintId) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        Drawable iconRight = ContextCompat.getDrawable(getContext(), icon);
        if (iconRight == null) return;
        if (drawableTintId != 0) {
            iconRight.setColorFilter(drawableTintId, PorterDuff.Mode.SRC_ATOP);
        }
        iconRight.setBounds(0, 0, w, h);
        setCompoundDrawables(null, null, iconRight, null);
    }

    /**
     * Same as setLeftIcon but for the bottom slot; the other three slots are cleared.
     */
    public void setBottomIcon(int icon, int width, int height, int drawableTintId) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        Drawable iconBottom = ContextCompat.getDrawable(getContext(), icon);
        if (iconBottom == null) return;
        if (drawableTintId != 0) {
            iconBottom.setColorFilter(drawableTintId, PorterDuff.Mode.SRC_ATOP);
        }
        iconBottom.setBounds(0, 0, w, h);
        setCompoundDrawables(null, null, null, iconBottom);
    }

    /**
     * Lets the text scroll vertically inside a scrolling parent. Between down and up, the touch
     * listener stops the given ScrollView or RecyclerView (either may be null) from intercepting
     * the gesture. A release within 5 px of the press on both axes becomes a call to the stored
     * click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setVerScroll(ScrollView scrollView, RecyclerView recyclerView) {
        isVerScroll = true;
        setVerticalScrollBarEnabled(true);
        setMovementMethod(ScrollingMovementMethod.getInstance());
        setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按住事件发生后执行代码的区域
                    downX = event.getX();
                    downY = event.getY();
                    if (scrollView != null)
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    if (recyclerView != null)
                        recyclerView.requestDisallowInterceptTouchEvent(true);

                    break;
                case MotionEvent.ACTION_UP: // 抬起事件发生后执行代码的区域
                    if (scrollView != null)
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    if (recyclerView != null)
                        recyclerView.requestDisallowInterceptTouchEvent(false);

                    // Example: down at (100, 40) and up at (103, 44) differ by less than 5 on both
                    // axes, so this counts as a tap; a move of 5 px or more on either axis does
                    // not.
                    if (Math.abs(downX - event.getX()) < 5 && Math.abs(downY - event.getY()) < 5) {//点击事件
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                            // Returning true consumes the up event, so the view's own touch
                            // handling does not also see it.
                            return true;
                        }
                    }
                    break;

                default:
                    break;
            }
            // Returning false passes the event on to the view's own handling, so
            // ScrollingMovementMethod still scrolls the text.
            return false;
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is always kept for setVerScroll's tap handling. Once vertical scroll is on,
        // it is not registered with the view and only the touch listener fires it. A listener set
        // before setVerScroll stays registered with the view as well.
        onClickListener = l;
        if (!isVerScroll)
            super.setOnClickListener(l);
    }

    /**
     * Resolves start and end into an inclusive character range. Integer/Integer uses the indices
     * as given, with end -1 meaning the last character. Integer/String ends at the first
     * occurrence of the keyword at or after start. String/String starts at the first occurrence of
     * start and ends at the first occurrence of end from there. String/Integer treats end as a
     * count of characters past where the keyword starts. A failed case sets both indices to the
     * sentinel -2, and nothing is styled.
     */
    public StyleTextView setStyle(Object start, Object end, Object color, int sizeSp, int typeface) {
        int defaultSizeSp = px2sp(getContext(), getTextSize());
        this.start = start;
        this.end = end;
        // An empty color or Integer 0 falls back to the current text color, and a size of 0 falls
        // back to the current text size in sp.
        if (BaseUtil.isEmpty(color) || (color instanceof Integer && ((Integer) color) == 0)) {
            this.color = getCurrentTextColor();
        } else {
            this.color = color;
        }
        this.sizeSp = sizeSp == 0 ? defaultSizeSp : sizeSp;
        this.typeface = typeface;
        String originalStr = getText().toString();
        if (!TextUtils.isEmpty(originalStr)) {
            int startIndex;
            int endIndex;
            // For this mode end must be below the text length, which -1 also passes; a failed
            // check moves on to the next mode.
            if (start instanceof Integer && (end instanceof Integer) && ((Integer) end) < getText().length()) {
                startIndex = (Integer) start;
                endIndex = (Integer) end == -1 ? originalStr.length() - 1 : (Integer) end;
            } else if (start instanceof Integer && (end instanceof String) && originalStr.contains((String) end)) {
                // Example: text "Price: 100 yuan", start 0, end "yuan" gives endIndex 11, so the
                // span covers "Price: 100 y" and ends on the keyword's first character.
                startIndex = (Integer) start;// 起始位置
                // indexOf from startIndex may return -1 if the keyword only appears before start;
                // that case is treated as "no match".
                endIndex = originalStr.indexOf((String) end, startIndex);    // 关键字结束位置
                if (endIndex == -1) startIndex = endIndex = -2;
            } else if (start instanceof String && end instanceof String && (originalStr.contains((String) start)) && originalStr.contains((String) end)) {
                // Example: text "a[b]c", start "[", end "]" gives indices 1 and 3, so "[b]" is
                // styled.
                startIndex = originalStr.indexOf((String) start);
                endIndex = originalStr.indexOf((String) end, startIndex);
            } else if (start instanceof String && (end instanceof Integer) && originalStr.contains((String) start) && originalStr.indexOf((String) start) + ((Integer) end) < getText().length()) {
                // Example: text "ID: 123", start "ID", end 4 passes 0 + 4 < 7 and gives indices 0
                // to 4, so "ID: 1" is styled.
                startIndex = originalStr.indexOf((String) start);
                endIndex = (Integer) end == -1 ? originalStr.length() - 1 : (Integer) end + startIndex;
            } else {
                startIndex = endIndex = -2;
            }
            if (startIndex != -2 && endIndex != -2) {
                int c = 0;
                // An Integer color is used as ARGB. A String is parsed as in setColorByHex but
                // without the length check, and Color.parseColor throws IllegalArgumentException
                // on text it cannot parse.
                if (this.color instanceof Integer) c = (int) this.color;
                else if (this.color instanceof String) {
                    String colorStr = (String) color;
                    if (!colorStr.startsWith("#")) {
                        colorStr = String.format("#%s", colorStr);
                    }
                    c = Color.parseColor(colorStr);
                }
                // A resolved color of 0 skips styling.
                if (c != 0) {
                    // The builder copies the current text along with its spans, so repeated calls
                    // add spans on top of earlier ones.
                    SpannableStringBuilder builder = new SpannableStringBuilder(getText());
                    ColorStateList colorStateList = ColorStateList.valueOf(c);
                    // The stored sp size is converted back to pixels for the span.
                    TextAppearanceSpan textSpan = new TextAppearanceSpan(null, typeface, sp2px(sizeSp), colorStateList, null);
                    // endIndex is inclusive, hence the +1 for the exclusive span end; e.g. range
                    // 6..7 becomes 6 up to 8, two characters.
                    builder.setSpan(textSpan, startIndex + startOffset, endIndex + 1 + endOffset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Calls TextView.setText directly, not setTxt, so initStyle and the
                    // stored-style restyle do not run again.
                    setText(builder);
                }

            }
        }
        return this;
    }

    /**
     * change textView style
     *
     * @param changeStr 要改变样式的字符串
     * @param color     string or int
     * @param sizeSp    单位为sp
     * @param typeface  字体特征
     */

    public StyleTextView setStyle(String changeStr, Object color, int sizeSp, int typeface) {
        // Storing changeStr makes setTxt and setFormatText restyle the same substring in later
        // text.
        this.changeStr = changeStr;
        this.color = color;
        this.sizeSp = sizeSp;
        this.typeface = typeface;
        if (!TextUtils.isEmpty(getText()) && !TextUtils.isEmpty(changeStr) && getText().toString().contains(changeStr)) {
            // Only the first occurrence is styled. Example: text "Total 12" with changeStr "12"
            // gives indices 6 to 7, passed on as an Integer range.
            int startIndexOfStr = getText().toString().indexOf(changeStr);
            int endIndexOfStr = startIndexOfStr + changeStr.length() - 1;
            return setStyle(startIndexOfStr, endIndexOfStr, color, sizeSp, typeface);
        }
        return this;
    }

    /**
     * change textView style
     *
     * @param start       字符串开始位置
     * @param end         字符串结束位置
     * @param color       color
     * @param sizeSp      字体大小
     * @param typeface    字体特性
     * @param startOffset start offset
     * @param endOffset   end offset
     */
    public StyleTextView setStyle(Object start, Object end, Object color, int sizeSp, int typeface, int startOffset, int endOffset) {
        // The offsets are stored before styling and stay in force for every later call until set
        // again.
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        return setStyle(start, end, color, sizeSp, typeface);
    }

    /**
     * change textView style
     *
     * @param changeStr   source str
     * @param color       color
     * @param sizeSp      字体大小
     * @param typeface    字体特性
     * @param startOffset left offset
     * @param endOffset   end offset
     */
    public StyleTextView setStyle(String changeStr, Object color, int sizeSp, int typeface, int startOffset, int endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        return setStyle(changeStr, color, sizeSp, typeface);
    }

    /**
     * Joins originList into one string and repeats regStr once per element into a second; with
     * trimLast, each loses its final character. The joined text is shown through setTxt, which
     * first applies any stored style again. Each index returned by BaseUtil.diffStr for the two
     * strings is then styled as a single character. Example: regStr "x" and list ["ab", "cd"] with
     * trimLast give "abc" and "x".
     */
    public void setStyle(String regStr, ArrayList<String> originList, boolean trimLast, Object color, int sizeSp, int typeface) {
        StringBuilder regBuilder = new StringBuilder();
        StringBuilder originBuilder = new StringBuilder();
        for (String content : originList) {
            regBuilder.append(regStr);
            originBuilder.append(content);
        }
        // The length check keeps an empty list from producing substring(0, -1).
        String originStr = originBuilder.substring(0, originBuilder.length() + (trimLast && originBuilder.length() > 0 ? -1 : 0));
        String regStrSubs = regBuilder.substring(0, regBuilder.length() + (trimLast && regBuilder.length() > 0 ? -1 : 0));
        setTxt(originStr);
        ArrayList<Integer> indexList = BaseUtil.diffStr(regStrSubs, originStr);
        if (!BaseUtil.isEmpty(indexList)) {
            for (Integer index : indexList) {
                setStyle(index, index, color, sizeSp, typeface);
            }
        }
    }

    /**
     * set hyperlink
     *
     * @param str      The text to turn into a hyperlink
     * @param color    String or int
     * @param style    style
     * @param listener listener
     */
    public void setHyperlink(String str, Object color, int style, HyperlinkListener listener) {
        // Links only the first occurrence of str; here the span end is exclusive, unlike
        // setStyle's inclusive end.
        if (!TextUtils.isEmpty(getText()) && !TextUtils.isEmpty(str) && getText().toString().contains(str)) {
            int spanStart = getText().toString().indexOf(str);
            int spanEnd = spanStart + str.length();
            if (spanStart >= 0) {
                int colorInt = 0;
                if (color instanceof Integer) {
                    colorInt = (int) color;
                } else if (color instanceof String) {
                    String colorStr = (String) color;
                    if (!colorStr.startsWith("#")) {
                        colorStr = String.format("#%s", colorStr);
                    }
                    colorInt = Color.parseColor(colorStr);
                }
                // A zero or unrecognized color type falls back to the current text color.
                if (colorInt == 0) {
                    colorInt = getCurrentTextColor();
                }

                if (colorInt != 0) {

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText());
                    ColorStateList colorStateList = ColorStateList.valueOf(colorInt);
                    // The span keeps the current text size in pixels and applies the given
                    // typeface style.
                    TextAppearanceSpan textSpan = new TextAppearanceSpan(null, style, (int) getTextSize(), colorStateList, null);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull final View widget) {
                            if (listener != null)
                                listener.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            if (listener != null)
                                listener.updateDrawState(ds);
                        }
                    };
                    spannableStringBuilder.setSpan(clickableSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(textSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    setText(spannableStringBuilder);
                    // LinkMovementMethod routes taps to the ClickableSpan and replaces any
                    // ScrollingMovementMethod set by setVerScroll. The transparent highlight hides
                    // the selection shown while a link is pressed.
                    setMovementMethod(LinkMovementMethod.getInstance());
                    setHighlightColor(Color.TRANSPARENT);

                }

            }
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 14 sp at scaledDensity 3 gives 42
     * px.
     */
    private int sp2px(float spValue) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Inverse of sp2px with the same rounding: 44 px at scaledDensity 3 gives 14.67 + 0.5,
     * truncated to 15 sp.
     */
    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Callback for setHyperlink: onClick runs when the linked text is tapped, and updateDrawState
     * adjusts the link's paint after the underline is removed.
     */
    public interface HyperlinkListener {
        void onClick(View widget);

        void updateDrawState(@NonNull TextPaint ds);
    }
}
