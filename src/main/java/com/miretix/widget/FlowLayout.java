/*
 * Arranges children in rows from left to right, starting a new row when the next child's width
 * plus margins would pass the width minus right padding. onMeasure measures the children and calls
 * compute, which stores each child's final Rect in its tag and returns the total size. onLayout
 * then places each child from that tag, so it relies on measurement having run, and any other tag
 * on a child is replaced. Every child must carry MarginLayoutParams.
 */
package com.miretix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：流式布局</p>
 * <p>添加方法: 1、layout布局采用wrap_content</p>
 */
public class FlowLayout extends LinearLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量孩子的大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 定义好流式布局需要的宽和高
        int width, height;
        int modWidth = MeasureSpec.getMode(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The children are measured first so compute sees their measured sizes, and the right
        // padding is taken off the available width here.
        Map<String,Integer> map = compute(widthSize - getPaddingRight());

        if (modWidth == MeasureSpec.EXACTLY) {
            // 宽度填父窗体,EXACTLY(精确的)
            width = widthSize;
        } else if (modWidth == MeasureSpec.AT_MOST) {
            //当宽度为wraped_content的时候,系统给与了我们一个 至多的模式,值为父窗体大小
            width = map.get("allChildWidth");
        } else {
            // With no width limit, the measured width is 0.
            width = 0;
        }

        if (mode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (mode == MeasureSpec.AT_MOST) {
            // Any height that is not exact takes the content height from compute.
            height = map.get("allChildHeight");
        } else {
            height = map.get("allChildHeight");
        }

        setMeasuredDimension(width, height); // 储存测量的结果
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //摆放子标签
        for (int i = 0; i < getChildCount(); i++) {
            View childView=getChildAt(i);
            Rect rect= (Rect) getChildAt(i).getTag();
            // The Rects already include padding and margins and are relative to this layout, so l
            // and t are not added.
            childView.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * 测量和摆放:首先要确定,每个child相对于整个系统的位置,所以我们用布局参数类来保存这些数据,在摆放的时候取出来
     */
    private Map<String, Integer> compute(int wmax) {
        Map<String,Integer> params=new HashMap<String, Integer>();
        int usedWidth = getPaddingLeft();      // 已经使用的宽度
        int maxWidth=wmax;          // 可用的最大宽度
        int usedHeight = getPaddingTop();     // 已经使用的高度
        int maxHeight=0;            // 因为流式标签布局可能有多行,每换一行的高度就得增加
        boolean noMore = true;      //false表示发生过换行
        for(int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int childHeight = view.getMeasuredHeight();
            int childWidth = view.getMeasuredWidth();
            MarginLayoutParams params2 = (MarginLayoutParams) view.getLayoutParams();
            childHeight+=params2.topMargin+params2.bottomMargin;
            childWidth+=params2.leftMargin+params2.rightMargin;
            // 开始计算使用宽度
            if (usedWidth + childWidth > maxWidth) {    // 则不能放在当前行,增加行数
                usedWidth = getPaddingLeft();
                usedHeight += maxHeight;
                maxHeight = childHeight;
                noMore = false;
            }
            maxHeight = Math.max(maxHeight, childHeight);
            usedWidth += childWidth;
            // 确定子view的四个角的坐标(左，上，右，下)
            Rect childRect = new Rect(usedWidth - childWidth + params2.leftMargin, usedHeight + params2.topMargin,
                    usedWidth - params2.rightMargin, usedHeight + childHeight - params2.bottomMargin);
            view.setTag(childRect);// 将layout位置存储起来
        }
        // A single row reports the width it actually used, which includes left padding but not
        // right padding; after any wrap the row limit wmax is reported.
        if(noMore){
            params.put("allChildWidth", usedWidth);
        }else {
            params.put("allChildWidth", wmax);
        }
        // The height is the rows above, plus the last row's tallest child, plus the bottom
        // padding.
        params.put("allChildHeight", usedHeight + maxHeight + getPaddingBottom());
        return params;
    }
}
