/*
 * Footer that shows one image, centred with 20 px above and below, and spins it once a second
 * while loading. Both the threshold and the hold height are the footer's measured height, so a
 * pull that shows the whole footer starts loading, and the footer then stays fully shown. The drag
 * and threshold callbacks do nothing.
 */
package com.miretix.springview.defaultcontainer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miretix.springview.container.BaseSimpleHeader;

/**
 * 默认尾部：加载更多时旋转的图标
 */
public class DefaultFooter extends BaseSimpleHeader {
    private final Context context;
    private final int drawableRes;
    private FrameLayout flyContent;
    private ObjectAnimator rotationAnim;

    public DefaultFooter(Context context, int drawableRes) {
        this.context = context;
        this.drawableRes = drawableRes;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        ImageView ivLoading = new ImageView(context);
        ivLoading.setImageResource(drawableRes);
        // The animator is created here, so getView must run before onStartAnim or onFinishAnim.
        // SpringView.setFooter calls it first.
        rotationAnim = ObjectAnimator.ofFloat(ivLoading, View.ROTATION, 0f, 360f);
        rotationAnim.setDuration(1000);
        // Repeats until onFinishAnim ends it.
        rotationAnim.setRepeatCount(Animation.INFINITE);

        flyContent = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The margins are raw pixels, not dp.
        layoutParams.topMargin = 20;
        layoutParams.bottomMargin = 20;
        flyContent.addView(ivLoading, layoutParams);
        return flyContent;
    }

    @Override
    public int getDragLimitHeight(View rootView) {
        // Includes the two 20 px margins. Before the first measure this is 0, so any pull at all
        // counts as past the threshold.
        return flyContent.getMeasuredHeight();
    }

    @Override
    public int getDragSpringHeight(View rootView) {
        return flyContent.getMeasuredHeight();
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean isLimitDragView) {
    }

    @Override
    public void onStartAnim() {
        rotationAnim.start();
    }

    @Override
    public void onFinishAnim() {
        // end() jumps to 360°, which looks the same as the starting angle.
        rotationAnim.end();
    }
}
