/*
 * Builds a collapsible menu strip. The constructor reads custom XML attributes, then initLayout
 * creates an arrow ImageView and an inner LinearLayout holding one TextView per comma-separated
 * label. Each label's OnMenuClick may recolor the items, may collapse the strip, and then forwards
 * the click to OnMenuClickListener. Opening and closing both go through animSwitch, which moves
 * the whole view by smoothWidth and rotates the arrow. smoothWidth is measured after layout in
 * onSizeChanged, which also shifts the view into its collapsed position. The isSwitchChanged and
 * isPerformMenuClick flags keep programmatic calls from clashing with the arrow and item click
 * handlers.
 */
package com.miretix.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.util.AnimationUtil;
import com.miretix.util.BaseUtil;

import java.util.Arrays;

/**
 * 侧边抽屉
 */
public class DrawerMenuView2 extends LinearLayout {
    /**
     * 点击条目后是否关闭侧边框
     */
    private boolean isChoiceClose = true;
    /**
     * 是否水平方向从左往右滑动
     */
    private boolean isLeftToRight = true;
    /**
     * 是否通过{@link #performMenuClick(int position)}模拟点击的{@link TextView}
     */
    private boolean isPerformMenuClick;
    /**
     * 是否开启
     */
    private boolean isOpen;
    /**
     * 箭头图标
     */
    private ImageView ivArrow;
    /**
     * 点击监听器
     */
    private OnMenuClickListener onMenuClickListener;
    /**
     * 列表内容
     */
    private LinearLayout llyMenuContent;
    /**
     * 平滑距离
     */
    private int smoothWidth = 0;
    /**
     * 是否有效切换标志，为true时忽略下一次箭头点击，true-有效，false-无效
     */
    private boolean isSwitchChanged;
    /**
     * 数据，用“,”隔开
     */
    private String drawerData;
    /**
     * 未选中字体颜色
     */
    private int textColor = R.color.white;
    /**
     * 选中字体颜色
     */
    private int textSelColor = R.color.light_blue;
    /**
     * 字体大小，单位-sp
     */
    private int textSize;
    /**
     * 背景
     */
    private int navigationBg;
    /**
     * 箭头的颜色
     */
    private int arrowColor = R.color.white;
    /**
     * 箭头的宽高
     */
    private int arrowSideLen;
    /**
     * 可以点击切换颜色的item，用“,”隔开，比如"1,2"表示第二个和第三个item能切换颜色
     */
    private String enableChoicePosition;

    /**
     * Attributes are read by name from a custom namespace rather than from a styleable.
     * arrowSideLen defaults to -1, which as a LayoutParams size means MATCH_PARENT. navigationBg's
     * default depends on isLeftToRight, so isLeftToRight must be read before it. With null attrs
     * the field initializers stand, so textSize, arrowSideLen and navigationBg stay 0.
     */
    public DrawerMenuView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            drawerData = attrs.getAttributeValue("http://com.miretix.widget", "drawerData");
            arrowSideLen = attrs.getAttributeIntValue("http://com.miretix.widget", "arrowSideLen", -1);
            arrowColor = attrs.getAttributeResourceValue("http://com.miretix.widget", "arrowColor", R.color.white);
            textColor = attrs.getAttributeResourceValue("http://com.miretix.widget", "textColor", R.color.white);
            textSelColor = attrs.getAttributeResourceValue("http://com.miretix.widget", "textSelColor", R.color.light_blue);
            enableChoicePosition = attrs.getAttributeValue("http://com.miretix.widget", "enableChoicePosition");
            textSize = attrs.getAttributeIntValue("http://com.miretix.widget", "textSize", 16);
            isLeftToRight = attrs.getAttributeBooleanValue("http://com.miretix.widget", "isLeftToRight", true);
            navigationBg = attrs.getAttributeResourceValue("http://com.miretix.widget", "navigationBg",
                    isLeftToRight ? R.drawable.bg_left_r360_tran99_black : R.drawable.bg_bottom_radius10_tran99);
            isChoiceClose = attrs.getAttributeBooleanValue("http://com.miretix.widget", "isChoiceClose", true);
        }
        // initLayout runs last because it reads every field set above to build the children.
        initLayout();
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * 点击某个item，并做选中颜色转换
     *
     * @param position 哪一个选中，从0开始
     */
    public void performMenuClick(int position) {
        // If enableChoicePosition is empty this does nothing at all, and no listener is called.
        // The flag is set before performClick because the item's OnMenuClick runs synchronously
        // inside that call: it skips the auto-close and then clears the flag.
        if (!BaseUtil.isEmpty(enableChoicePosition) && position < llyMenuContent.getChildCount()) {
            isPerformMenuClick = true;
            llyMenuContent.getChildAt(position).performClick();
        }
    }

    /**
     * 激活某个条目
     *
     * @param position 激活哪一项
     */
    public void activated(int position) {
        // Only recolors; it fires no listener and leaves isOpen alone. Unlike OnMenuClick it
        // ignores enableChoicePosition, so any index can be highlighted. A position outside the
        // child range leaves every item in textColor.
        for (int i = 0; i < llyMenuContent.getChildCount(); i++) {
            if (llyMenuContent.getChildAt(i) instanceof TextView) {
                if (i == position) {
                    ((TextView) llyMenuContent.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), textSelColor));
                } else {
                    ((TextView) llyMenuContent.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), textColor));
                }
            }
        }
    }

    /**
     * 切换侧边框动画
     *
     * @param isOpen true-显示，false-隐藏
     */
    public void switched(boolean isOpen) {
        // Setting isSwitchChanged makes the arrow's next click only clear the flag instead of
        // toggling again.
        isSwitchChanged = true;
        this.isOpen = isOpen;
        animSwitch(isOpen);
    }

    /**
     * 隐藏或者打开侧边框
     *
     * @return true-打开状态，false-隐藏状态
     */
    public boolean isOpen() {
        return isOpen;
    }

    private void initLayout() {
        llyMenuContent = new LinearLayout(getContext());
        llyMenuContent.setOrientation(HORIZONTAL);
        //是否有分隔线
        if (getShowDividers() == SHOW_DIVIDER_MIDDLE) {
            // Middle dividers configured on this view are copied to the inner list so they
            // separate the items; other divider modes are not copied.
            llyMenuContent.setShowDividers(getShowDividers());
            llyMenuContent.setDividerDrawable(getDividerDrawable());
        }
        setGravity(Gravity.CENTER);
        // In vertical mode the background goes on the inner list and this view drops its own
        // dividers and stacks vertically. The list is added before the arrow, so the arrow sits
        // below it.
        if (!isLeftToRight) {
            //取消自身的分隔线
            llyMenuContent.setBackgroundResource(navigationBg);
            setShowDividers(SHOW_DIVIDER_NONE);
            setDividerDrawable(null);
            setOrientation(VERTICAL);
            addView(llyMenuContent);
        } else {
            // In horizontal mode this view carries the background, and the list is added after the
            // arrow, so it sits to the arrow's right.
            setBackgroundResource(navigationBg);
        }
        //箭头
        ivArrow = new ImageView(getContext());
        ivArrow.setAdjustViewBounds(true);
        LayoutParams lp = null;
        if (isLeftToRight) {
            ivArrow.setImageResource(R.drawable.icon_double_arrow);
            ivArrow.setPadding(0, 10, 0, 10);
            // Horizontal mode fixes the arrow's height to arrowSideLen, while vertical mode fixes
            // its width.
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, arrowSideLen);
        } else {
            ivArrow.setPadding(10, 10, 10, 10);
            ivArrow.setImageResource(R.drawable.icon_miretix_arrow_down);
            lp = new LayoutParams(arrowSideLen, LayoutParams.WRAP_CONTENT);
        }
        ivArrow.setColorFilter(ContextCompat.getColor(getContext(), arrowColor));
        addView(ivArrow, lp);
        ivArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending flag from switched() absorbs exactly one click. Otherwise isOpen is
                // flipped and the new value is animated.
                if (isSwitchChanged) {
                    isSwitchChanged = false;
                } else {
                    animSwitch(isOpen = !isOpen);
                }
            }
        });
        if (isLeftToRight){
            addView(llyMenuContent);
        }
        //数据
        if (!BaseUtil.isEmpty(drawerData)) {
            // Labels are split on commas without trimming, and String.split drops trailing empty
            // strings. For example, "A,B," gives two items. Index i becomes the position reported
            // to the listener and matched against enableChoicePosition.
            String[] datas = drawerData.split(",");
            for (int i = 0; i < datas.length; i++) {
                String data = datas[i];
                TextView tvChild = new TextView(getContext());
                tvChild.setText(data);
                tvChild.setTextColor(ContextCompat.getColor(getContext(), textColor));
                tvChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                tvChild.setOnClickListener(new OnMenuClick(i));
                llyMenuContent.addView(tvChild);
            }
        }
    }

    /**
     * Each instance holds the index of one item, fixed when the item is created.
     */
    private class OnMenuClick implements OnClickListener {
        private int position;

        public OnMenuClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            /*----------能够被选中-----------*/
            if (!BaseUtil.isEmpty(enableChoicePosition) &&
                    Arrays.asList(enableChoicePosition.split(",")).contains(String.valueOf(position))) {
                // Recoloring happens only if this position appears as an exact string token in
                // enableChoicePosition. With "1,2", tapping the second or third item highlights
                // it, while tapping the first changes no colors. A token " 1" would not match
                // position 1.
                for (int i = 0; i < llyMenuContent.getChildCount(); i++) {
                    if (llyMenuContent.getChildAt(i) instanceof TextView) {
                        if (i == position) {
                            ((TextView) llyMenuContent.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), textSelColor));
                        } else {
                            ((TextView) llyMenuContent.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), textColor));
                        }
                    }
                }
            }
            /*----------关闭-----------*/
            if (!isPerformMenuClick && isChoiceClose) {
                // Auto-close applies only to real taps and only when isChoiceClose is set. It sets
                // isOpen to false and animates whatever the current state is.
                isOpen = false;
                animSwitch(isOpen);
            }
            // The flag is cleared on every click, so only the single click started by
            // performMenuClick is exempt.
            isPerformMenuClick = false;
            // The listener is called last, after colors and open state have been updated.
            if (onMenuClickListener != null) {
                onMenuClickListener.OnMenuClick(v, position);
            }
        }
    }

    /**
     * 处理侧边栏滑动切换动画
     *
     * @param isShow switched状态，true-展示状态，false-缩小状态
     */
    private void animSwitch(boolean isShow) {
        // Opening animates the view's offset from smoothWidth to 0, and closing animates it back;
        // these are the same values onSizeChanged applies. Vertical mode negates the offset
        // because that view collapses upward. The arrow turns 0→180 when opening and 180→360 when
        // closing, each over 500 ms. Before the first layout smoothWidth is 0, so there is no
        // movement.
        if (isLeftToRight) {
            if (isShow) {
                //顺时针旋转180度
                AnimationUtil.translation(this, 1, 500, new float[]{smoothWidth, 0});
                AnimationUtil.rotation(ivArrow, 3, 500, 0, 180);
            } else {
                //顺时针旋转至360度
                AnimationUtil.translation(this, 1, 500, new float[]{0, smoothWidth});
                AnimationUtil.rotation(ivArrow, 3, 500, 180, 360);
            }
        } else {
            if (isShow) {
                //顺时针旋转180度
                AnimationUtil.translation(this, 2, 500, new float[]{-smoothWidth, 0});
                AnimationUtil.rotation(ivArrow, 3, 500, 0, 180);
            } else {
                //顺时针旋转至360度
                AnimationUtil.translation(this, 2, 500, new float[]{0, -smoothWidth});
                AnimationUtil.rotation(ivArrow, 3, 500, 180, 360);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offset is computed in a one-shot global layout listener so that the arrow has a
        // measured size; w and h come from this call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isLeftToRight) {
                    int dividerWidth = 0;
                    if (getShowDividers() == SHOW_DIVIDER_BEGINNING) {
                        dividerWidth += getDividerDrawable().getIntrinsicWidth();
                    }
                    if (getShowDividers() == SHOW_DIVIDER_MIDDLE) {
                        dividerWidth += getDividerDrawable().getIntrinsicWidth() / 2;
                    }
                    // Example: w=600, arrow width 40, paddingStart 10, middle divider 4 gives
                    // 600-40-10-2 = 548, so only the arrow and padding stay visible. Translation
                    // is set directly without changing isOpen, so every size change shows the view
                    // collapsed.
                    smoothWidth = w - ivArrow.getWidth() - getPaddingStart() - dividerWidth;
                    setTranslationX(smoothWidth);
                } else {
                    smoothWidth = h - ivArrow.getHeight() - getPaddingBottom();
                    setTranslationY(-smoothWidth);
                }
                // Removing the listener makes the calculation run once per size change.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Receives each item click after recoloring and any auto-close, including clicks fired by
     * performMenuClick.
     */
    public interface OnMenuClickListener {
        /**
         * 点击事件
         *
         * @param v        当前点击的子View
         * @param position 当前位置
         */
        void OnMenuClick(View v, int position);
    }
}
