/*
 * Base for the views SpringView pulls out above or below its content. Subclasses build the view
 * and give the release threshold and the height to hold while working. They also react to drag
 * progress, crossings of the threshold, and the start and end of a refresh or load. SpringView
 * reads movePara to damp the finger's movement.
 */
package com.miretix.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miretix.springview.widget.SpringView;

/**
 * SpringView 的头部（或尾部）：提供视图、拖拽的临界高度和回弹停留高度，并接收拖拽与刷新的动画回调
 */
public abstract class BaseSimpleHeader {
    private SpringView.Type type = SpringView.Type.DRAG;
    /**
     * Default damping of 2: a 100 px finger move shifts the view 50 px.
     */
    private float movePara = 2.0f;

    /**
     * SpringView calls this once per setHeader or setFooter and adds the returned view itself.
     */
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /**
     * 拖过该高度松手即开始刷新（加载）
     */
    public abstract int getDragLimitHeight(View rootView);

    /**
     * 刷新（加载）时停留的高度
     */
    public abstract int getDragSpringHeight(View rootView);

    /**
     * 拖拽中，dy为已拖出的高度
     */
    public abstract void onDropAnim(View rootView, int dy);

    /**
     * 拖拽越过（true）或退回（false）临界高度
     */
    public abstract void onLimitDes(View rootView, boolean isLimitDragView);

    /**
     * Called after a release past the threshold starts a refresh or load. onFinishAnim follows
     * from SpringView.onFinishFreshAndLoad.
     */
    public abstract void onStartAnim();

    public abstract void onFinishAnim();

    public SpringView.Type getType() {
        return type;
    }

    public void setType(SpringView.Type type) {
        this.type = type;
    }

    public float getMovePara() {
        return movePara;
    }

    /**
     * @param movePara 阻尼，手指移动距离与视图移动距离之比
     */
    public void setMovePara(float movePara) {
        this.movePara = movePara;
    }
}
