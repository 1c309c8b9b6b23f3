/*
 * Shows a blurred snapshot of a view, an activity window or a region within one, for use as a
 * backdrop. Each setBlurScene overload posts a task on the main handler. After 500 ms the task
 * captures a first snapshot into bmpMaterial and reposts itself. After another 500 ms it captures
 * again, and it sets a blurred copy as the image only if BitmapUtil.similarity rates the two
 * snapshots above 95. Either way, the task stops after that second pass.
 */
package com.miretix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.miretix.util.BitmapUtil;
import com.miretix.util.MainHandler;

/**
 * 根据Activity的界面模糊
 * 将作为Activity的背景或Dialog的背景
 */

public class BlurImageView extends AppCompatImageView {
    /**
     * Baseline snapshot shared by all three overloads and never cleared. After the first call, any
     * later call compares against that old baseline on its first pass and does not repost.
     */
    private Bitmap bmpMaterial;

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context,
                         @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Turned off for both touch and non-touch focus, so the backdrop does not take focus from
        // the content in front of it.
        setFocusable(false); // 关闭焦点
        setFocusableInTouchMode(false);
        setAdjustViewBounds(true);
        // FIT_XY stretches the blurred bitmap to fill the view, whatever its aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /** 根据View的内容模糊 */
    public void setBlurScene(final View view, final int dx) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bmpMaterial != null) {
                    Bitmap bmpByView = BitmapUtil.getBmpByView(view);
                    double similarity = BitmapUtil.similarity(bmpByView, bmpMaterial);
                    // Blurring only when two snapshots taken 500 ms apart match skips the work
                    // while the content is still changing. dx goes to getBlurBmp unchanged.
                    if (similarity > 95) {
                        //当相似度大于95时，说明没有用户交互，更改背景模糊，防止绘制压力过大
                        Bitmap blurBmp = BitmapUtil.getBlurBmp(bmpByView, dx);
                        setImageBitmap(blurBmp);
                    }
                } else {
                    bmpMaterial = BitmapUtil.getBmpByView(view);
                    // Reposting the same Runnable gives exactly one comparison pass after the
                    // baseline is captured.
                    MainHandler.getInstance().postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /** 根据Activity的界面模糊 */
    public void setBlurScene(final Activity activity, final int dy) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bmpMaterial != null) {
                    // Uses the same two-pass flow as the view overload, with both snapshots taken
                    // from the activity.
                    Bitmap bmpByView = BitmapUtil.getBmpByActivity(activity);
                    double similarity = BitmapUtil.similarity(bmpByView, bmpMaterial);
                    if (similarity > 95) {
                        //当相似度大于95时，说明没有用户交互，更改背景模糊，防止绘制压力过大
                        Bitmap blurBmp = BitmapUtil.getBlurBmp(bmpByView, dy);
                        setImageBitmap(blurBmp);
                    }
                } else {
                    bmpMaterial = BitmapUtil.getBmpByActivity(activity);
                    MainHandler.getInstance().postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /** 生成activity的部分布局的内容 */
    public void setBlurScene(final Activity activity,
                             final View viewRect,
                             final int dy) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bmpMaterial != null) {
                    // Both the baseline and the comparison pass viewRect with offsets 0 and 0, so
                    // the two snapshots cover the same area.
                    Bitmap bmpByRect = BitmapUtil.getBmpByRect(activity, viewRect, 0, 0);
                    double similarity = BitmapUtil.similarity(bmpByRect, bmpMaterial);
                    if (similarity > 95) {
                        //当相似度大于95时，说明没有用户交互，更改背景模糊，防止绘制压力过大
                        Bitmap blurBmp = BitmapUtil.getBlurBmp(bmpByRect, dy);
                        setImageBitmap(blurBmp);
                    }
                } else {
                    bmpMaterial = BitmapUtil.getBmpByRect(activity, viewRect, 0, 0);
                    MainHandler.getInstance().postDelayed(this, 500);
                }
            }
        }, 500);
    }
}
