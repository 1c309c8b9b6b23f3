/*
 * A RecyclerView that swaps its parent's height spec for a very large AT_MOST bound, so its height
 * follows its content rather than the height the parent offers.
 */
package com.miretix.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NestVerRecyclerView extends RecyclerView{

    public NestVerRecyclerView(Context context) {
        super(context);
    }

    public NestVerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits store the mode.
        int newHeightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, newHeightSpec);
    }
}
