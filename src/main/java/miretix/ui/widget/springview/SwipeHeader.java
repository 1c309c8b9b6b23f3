/*
 * Supplies a SpringView drag header made of a single loading image centred in a FrameLayout. The
 * image spins one full turn per second for as long as the refresh animation runs. Both the drag
 * limit and the spring-back height equal the content's measured height. rotationAnim and
 * flyContent are created only in getView, so the animation and height methods rely on getView
 * having run first.
 */
package miretix.ui.widget.springview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taogn.tky.R;
import com.miretix.springview.container.BaseSimpleHeader;
import com.miretix.springview.widget.SpringView;

/**
 * 一个可实现SpringView头部的动画
 */
public class SwipeHeader extends BaseSimpleHeader {
    private Context context;
    private FrameLayout flyContent;
    private ImageView ivLoading;

    public SwipeHeader(Context context) {
        this.context = context;

        setType(SpringView.Type.DRAG);
        setMovePara(2.0f);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        ivLoading = new ImageView(context);
        ivLoading.setImageResource(R.drawable.shape_pull_down_loading);

        // Rotates 0 to 360 degrees in ROTATE_ANIM_DURATION ms and restarts indefinitely, so the
        // spinner keeps turning until onFinishAnim stops it.
        rotationAnim = ObjectAnimator.ofFloat(ivLoading, View.ROTATION, 0f, 360f);
        rotationAnim.setDuration(ROTATE_ANIM_DURATION);
        rotationAnim.setRepeatCount(Animation.INFINITE);
        rotationAnim.setRepeatMode(ObjectAnimator.RESTART);

        flyContent = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels and count toward the FrameLayout's measured height, which
        // is therefore the image height plus 40 px.
        layoutParams.topMargin = 20;
        layoutParams.bottomMargin = 20;
        layoutParams.gravity = Gravity.CENTER;
        flyContent.addView(ivLoading, layoutParams);
        return flyContent;
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean isLimitDragView) {
    }

    @Override
    public int getDragLimitHeight(View rootView) {
        // Returns the measured height, which stays 0 until the content has been measured.
        return flyContent.getMeasuredHeight();
    }

    @Override
    public int getDragSpringHeight(View rootView) {
        return flyContent.getMeasuredHeight();
    }

    /**
     * Assigned in getView rather than here, and shared by onStartAnim and onFinishAnim.
     */
    private ObjectAnimator rotationAnim;
    private final int ROTATE_ANIM_DURATION = 1000;

    @Override
    public void onStartAnim() {
        rotationAnim.start();
    }

    @Override
    public void onFinishAnim() {
        // Stops the infinite rotation; without this call the animator keeps running after the
        // refresh ends.
        rotationAnim.end();
    }
}
