/*
 * Loads images as Bitmaps through Glide in two forms. The async methods block on the request's
 * future until the image is decoded. getImg hands the Bitmap to an OnImgListener from a
 * SimpleTarget.
 */
package com.miretix.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Glide 图片加载
 */
public class GlideUtil {

    public interface OnImgListener {
        void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation);
    }

    /**
     * 同步加载原图，会阻塞，不能在主线程调用
     */
    public static Bitmap async(Context context, String url) throws ExecutionException, InterruptedException, IOException {
        // A multiplier of 1f keeps the image at its full decoded size.
        return async(context, url, 1f);
    }

    /**
     * 同步加载图片，会阻塞，不能在主线程调用
     *
     * @param sizeMultiplier 按原图尺寸的比例缩放，0~1
     */
    public static Bitmap async(Context context, String url, float sizeMultiplier) throws ExecutionException, InterruptedException, IOException {
        // SIZE_ORIGINAL asks for the image's own dimensions, which sizeMultiplier then scales, so
        // a 1000×800 image at 0.5 becomes 500×400. get() waits for the result and reports a load
        // failure as ExecutionException.
        return Glide.with(context)
                .load(url)
                .asBitmap()
                .sizeMultiplier(sizeMultiplier)
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get();
    }

    /**
     * 异步加载原图，加载完成后在主线程回调
     */
    public static void getImg(Context context, String url, final OnImgListener listener) {
        // A SimpleTarget built without a size loads at the original size. Only onResourceReady is
        // overridden, so a failed load never calls the listener.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        listener.onResourceReady(resource, glideAnimation);
                    }
                });
    }
}
