/*
 * A ViewFlipper that attaches listeners to its current in and out animations and forwards their
 * start and end events to one optional OnMyViewFipperListener. It also tracks whether a switch is
 * under way. animListener runs from both constructors and again after each resource-based
 * setInAnimation or setOutAnimation, because the animation loaded there carries no listener of
 * this class. Only the in animation's callbacks change isFipping.
 */
package com.miretix.widget;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

public class MyViewFipper extends ViewFlipper {

    private OnMyViewFipperListener listener;//监听
    /**
     * True from the in animation's start callback until its end callback; the out animation never
     * changes it.
     */
    private boolean isFipping = false;//是否正在切换

    public MyViewFipper(Context context) {
        super(context);
        animListener();
    }

    public MyViewFipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        animListener();
    }

    /**
     * 设置监听动画监听
     */
    public void setOnMyViewFipperListener(OnMyViewFipperListener listener) {
        // The field is read each time a callback fires, so a listener set before or after the
        // animations is still reached; passing null stops forwarding.
        this.listener = listener;
    }

    /**
     * 返回是否正在进行切换动画
     */
    public boolean isFipping() {
        return isFipping;
    }

    @Override
    public void setInAnimation(Context context, @AnimRes int resourceID) {
        // Loading from a resource yields a new Animation object, so the listeners are attached
        // again.
        super.setInAnimation(context, resourceID);
        animListener();
    }

    @Override
    public void setOutAnimation(Context context, @AnimRes int resourceID) {
        super.setOutAnimation(context, resourceID);
        animListener();
    }

    /**
     * 动画监听
     */
    private void animListener() {
        // A side whose animation is null, for example before one is set, gets no listener.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onInAnimationStart(animation);
                    }
                    // The flag is set after the callback returns, so within onInAnimationStart
                    // isFipping still holds its old value.
                    isFipping = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onInAnimationEnd(animation);
                    }
                    // It is likewise cleared only after onInAnimationEnd has run.
                    isFipping = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (getOutAnimation() != null) {
            getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onOutAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onOutAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 监听动画事件接口
     */
    public interface OnMyViewFipperListener {
        void onInAnimationStart(Animation animation);

        void onInAnimationEnd(Animation animation);

        void onOutAnimationStart(Animation animation);

        void onOutAnimationEnd(Animation animation);
    }
}
