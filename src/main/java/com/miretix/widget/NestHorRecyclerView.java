/*
 * A RecyclerView that swaps its parent's width spec for a very large AT_MOST bound, so its width
 * follows its content rather than the width offered by the parent.
 */
package com.miretix.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NestHorRecyclerView extends RecyclerView{

    public NestHorRecyclerView(Context context) {
        super(context);
    }

    public NestHorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30-bit size
        // field, whose top two bits hold the mode.
        int newWidthSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(newWidthSpec, heightSpec);
    }
}
