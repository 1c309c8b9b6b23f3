/*
 * Static helpers that build and start Android view animations: staggered RecyclerView item entry,
 * endless floating, bouncing and pulsing loops, one-shot rotation, translation, scale and alpha
 * tweens, and a looping frame animation. Each helper creates its own animators, so none of them
 * hold state except the pulse pair, which shares an AnimatorSet through a view tag: scaleAnim
 * stores it and stopScaleAnim reads it back. Helpers that read view state or size post their work
 * to the view's message queue, so it runs on the UI thread after the calls queued before it.
 */
package com.miretix.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.miretix.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画工具类，内部实现了属性动画和普通动画的使用
 *
 */
public class AnimationUtil
{

    /**
     * Axis codes taken by rotation, translation and scale; any other value picks each method's
     * fallback axis.
     */
    public static final int AXIS_X = 1;
    public static final int AXIS_Y = 2;

    /**
     * 给RecyclerView设置加载视图时的布局动画
     *
     * @param recyclerView
     * @param xmlRes       xml动画资源
     */
    public static void setRecyclerViewAnim(RecyclerView recyclerView, int xmlRes)
    {
        // Each child runs the same loaded animation; it only starts on the next layout pass, such
        // as when an adapter is first set.
        Animation animation = AnimationUtils.loadAnimation(recyclerView.getContext(), xmlRes);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each child starts half of the animation's duration after the one before it, in adapter
        // order.
        controller.setDelay(0.5f);
        recyclerView.setLayoutAnimation(controller);
    }

    /**
     * 悬浮动画
     *
     * @param view
     * @param delayMillis 延迟时间
     */
    public static void floatAnim(final View view, final int delayMillis)
    {
        // The loops have different periods, 5000 ms for X and 3500 ms for Y, so the combined drift
        // path takes a long time to repeat.
        List<Animator> list = new ArrayList();

        float[] values1 = new float[]{-15.0F, 15.0F, -15.0F};//x轴正负15偏移量
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, values1).setDuration(5000);
        translationAnimator.setRepeatCount(-1);
        // Mode 2 is reverse, and a repeat count of -1 means the loop never ends; each key list
        // starts and ends on the same value, so the reversal joins up without a jump.
        translationAnimator.setRepeatMode(2);
        list.add(translationAnimator);

        float[] values3 = new float[]{-30.0F, 30.0F, -30.0F};//y轴正负30偏移量
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, values3).setDuration(3500);
        translationYAnimator.setRepeatCount(-1);
        translationYAnimator.setRepeatMode(2);
        list.add(translationYAnimator);

        float[] values4 = new float[]{0.8F, 1.0F, 0.8F};//以中心点缩放0.8～1.0
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, values4).setDuration(5000);
        scaleAnimator.setRepeatCount(-1);
        scaleAnimator.setRepeatMode(2);
        list.add(scaleAnimator);

        // This runs in opposite phase to the X scale: X goes 0.8, 1.0, 0.8 while Y goes 1.0, 0.8,
        // 1.0, so the view squashes and stretches instead of scaling evenly.
        float[] values5 = new float[]{1.0F, 0.8F, 1.0F};//以中心点缩放0.8～1.0
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, values5).setDuration(3500);
        scaleYAnimator.setRepeatCount(-1);
        scaleYAnimator.setRepeatMode(2);
        list.add(scaleYAnimator);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(list);
        // The delay applies once, before the first cycle, and is not repeated between loops.
        set.setStartDelay(delayMillis);
        set.start();

    }

    /**
     * 下落动画
     *
     * @param view
     * @param distance 下落距离
     */
    public static void fallAnim(final View view, final int distance)
    {
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Negative translation moves the view up: with distance 100 it rises 100 px,
                // lands, rises 50 px and lands again. The division is done in float, so an odd
                // distance such as 101 gives a 50.5 px second hop.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -distance, 0, -distance / 2.0F, 0);
                animator.setDuration(2000);
                animator.setRepeatCount(-1);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.start();
            }
        });

    }

    /**
     * 缩放动画
     *
     * @param view
     * @param delayMillis 延迟时间，毫秒
     * @param duration    缩放动画缩小和放大总时间，时间，毫秒
     */
    public static void scaleAnim(final View view, final int delayMillis, final int duration)
    {
        view.post(() ->
          {
              // A view that is GONE at the time the post runs is not animated, and any pulse
              // already stored in its tag is left untouched.
              if (view.getVisibility() == View.GONE)
              {
                  return;
              }
              // Cancelling the pulse stored by an earlier call stops two sets from fighting over
              // the same scale properties when this is called more than once.
              Object tag = view.getTag(R.id.animation_util_scale_anim);
              if (tag != null)
              {
                  ((AnimatorSet) tag).cancel();
              }
              List<Animator> list = new ArrayList();
              // Both axes share the same keys, so the view grows evenly to 120% and back; the
              // given duration covers one grow-and-shrink pass.
              float[] values1 = new float[]{1F, 1.2F, 1F};
              ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, values1).setDuration(duration);
              scaleXAnim.setRepeatCount(-1);
              scaleXAnim.setRepeatMode(ObjectAnimator.REVERSE);
              list.add(scaleXAnim);

              ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, values1).setDuration(duration);
              scaleYAnim.setRepeatCount(-1);
              scaleYAnim.setRepeatMode(ObjectAnimator.REVERSE);
              list.add(scaleYAnim);
              AnimatorSet set = new AnimatorSet();
              set.playTogether(list);
              set.setStartDelay(delayMillis);
              set.start();
              // Stored after start so that stopScaleAnim and later calls to this method can find
              // and cancel this set.
              view.setTag(R.id.animation_util_scale_anim, set);
          }
        );
    }

    /**
     * 停止缩放动画
     *
     * @param view
     */
    public static void stopScaleAnim(final View view)
    {
        // Posting puts the cancel behind any scaleAnim post already queued, so a start followed at
        // once by a stop still ends stopped.
        view.post(() ->
          {
              Object tag = view.getTag(R.id.animation_util_scale_anim);
              // Cancel stops the set at its current values, so the view may stay partly scaled;
              // the tag is kept, and a later scaleAnim cancels it again without harm.
              if (tag != null && ((AnimatorSet) tag).isStarted())
              {
                  ((AnimatorSet) tag).cancel();
              }
          }
        );
    }

    /**
     * x，y轴循环缩放动画
     *
     * @param view
     * @param delayMillis 延迟时间
     */
    public static void scaleXYAnim(final View view, final int delayMillis)
    {
        // Posting lets the view be measured first, since the Y target depends on its width and
        // height.
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                float value = 1.2F;
                float valueH = view.getHeight() * value;//根据高度缩放
                // The Y target is 1.2 times the height divided by the width: a view 100 px tall
                // and 200 px wide gives 120 / 200 = 0.6, so it widens to 1.2 while shrinking to
                // 0.6 in height.
                float valueB = valueH / view.getWidth();
                List<Animator> list = new ArrayList();
                float[] values1 = new float[]{1F, value, 1F};
                ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, values1).setDuration(2000);
                scaleAnimator.setRepeatCount(-1);
                scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                list.add(scaleAnimator);

                float[] values2 = new float[]{1F, valueB, 1F};
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, values2).setDuration(2000);
                scaleYAnim.setRepeatCount(-1);
                scaleYAnim.setRepeatMode(ObjectAnimator.REVERSE);
                list.add(scaleYAnim);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(list);
                set.setStartDelay(delayMillis);
                set.start();
            }
        });
    }

    /**
     * 播放图片动画
     *
     * @param context
     * @param anims         图片的资源id数组
     * @param durationMills 切换时间间隔
     */

    public static AnimationDrawable anim(Context context, int[] anims, int durationMills)
    {
        AnimationDrawable drawable = new AnimationDrawable();
        // The frames loop, and the caller must attach the drawable and call start for it to play.
        drawable.setOneShot(false);
        for (int src : anims)
        {
            Drawable d = ContextCompat.getDrawable(context, src);
            // Ids that resolve to no drawable are skipped, so the frame count can be lower than
            // the array length; every kept frame shows for the same time.
            if (d != null)
            {
                drawable.addFrame(d, durationMills);
            }
        }
        return drawable;
    }

    /**
     * @param target 需要加上动画的view
     * @param axis   X轴,Y轴
     * @param period 持续时间
     * @param values 角度设置
     */
    public static void rotation(View target, int axis, int period, float... values)
    {
        // The property name is looked up by reflection to find the view's matching setter, such as
        // setRotationX.
        String axisStr;
        if (axis == AXIS_X)
        {
            axisStr = "rotationX";
        }
        else if (axis == AXIS_Y)
        {
            axisStr = "rotationY";
        }
        else
        {
            // Any other axis code rotates in the screen plane around the view's pivot.
            axisStr = "rotation";
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, axisStr, values).setDuration(period);
        animator.start();
    }

    /**
     * @param target 需要加上动画的view
     * @param axis   X轴,Y轴
     * @param period 持续时间
     * @param values 偏离设置
     */
    public static void translation(View target, int axis, int period, float... values)
    {
        // Only AXIS_X picks the horizontal axis; every other code, AXIS_Y included, moves
        // vertically.
        String axisStr = axis == AXIS_X ? "translationX" : "translationY";
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, axisStr, values).setDuration(period);
        animator.start();
    }

    /**
     * 设置监听
     *
     * @param target
     * @param axis
     * @param period
     * @param listener
     * @param values
     */
    public static void translation(View target, int axis, int period, Animator.AnimatorListener listener, float... values)
    {
        String axisStr = axis == AXIS_X ? "translationX" : "translationY";
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, axisStr, values);
        // The listener is added before start so that it also receives the start callback.
        animator.addListener(listener);
        animator.setDuration(period).start();
    }

    /**
     * @param target 需要加上动画的view
     * @param axis   X轴,Y轴
     * @param period 持续时间
     * @param values 缩放
     */
    public static void scale(View target, int axis, int period, float... values)
    {
        String axisStr;
        switch (axis)
        {
            case AXIS_X:
                axisStr = "scaleX";
                break;
            case AXIS_Y:
                axisStr = "scaleY";
                break;
            // Any code other than the two axes scales both axes together with the same values and
            // duration, as one set.
            default:
                ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, values);
                ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, values);
                AnimatorSet animatorSetXY = new AnimatorSet();
                animatorSetXY.playTogether(objectAnimatorX, objectAnimatorY);
                animatorSetXY.setDuration(period);
                animatorSetXY.start();
                return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, axisStr, values).setDuration(period);
        animator.start();
    }

    /**
     * 透明度变化动画
     *
     * @param target
     * @param period
     * @param values
     */
    public static void alpha(View target, int period, float... values)
    {
        // The values are absolute alpha levels, from 0 for transparent to 1 for opaque; a single
        // value animates from the view's current alpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", values).setDuration(period);
        animator.start();
    }

}
