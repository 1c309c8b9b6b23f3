/*
 * Full-screen image viewer dialog that loads a URL with Glide into a zoomable image view, with a
 * progress bar over it while the load runs. The constructor shows the dialog at once and then
 * replaces the window content with the layout built in getLayout. It also paints the window black,
 * applies a scale animation style and sizes the window to the display's full width and height.
 * Tapping anywhere on the layout cancels the dialog, while touches outside the window do not.
 */
package com.miretix.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.miretix.library.R;
import com.miretix.util.BitmapUtil;
import com.miretix.util.HolderUtil;
import com.miretix.widget.ZoomImageView;

/**
 * 功能概述: 图片查看弹框
 */
public class ImageLookDialog extends AlertDialog {
    private Context context;
    private String imgUrl;
    public ImageLookDialog(Context context, String imgUrl) {
        super(context);
        this.context = context;
        this.imgUrl = imgUrl;
        setContentView();
    }
    private FrameLayout getLayout() {
        FrameLayout flyImageLook = new FrameLayout(context);
        ZoomImageView zivZoomImage = new ZoomImageView(context);
        zivZoomImage.setAdjustViewBounds(true);
        ProgressBar pgProgress = new ProgressBar(context);
        flyImageLook.addView(zivZoomImage);
        flyImageLook.addView(pgProgress);
        // 设置控件属性
        HolderUtil.setLayoutParams(flyImageLook, -1, -1, 0, 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the image fills the width and takes its own
        // height, and Gravity.CENTER is passed for both it and the progress bar.
        HolderUtil.setLayoutParams(zivZoomImage, -1, -2, 0, Gravity.CENTER);
        HolderUtil.setLayoutParams(pgProgress, -2, -2, 0, Gravity.CENTER);
        // 加载图片
        Glide.with(context).load(imgUrl).fitCenter().into(new ImageViewTarget<GlideDrawable>(zivZoomImage) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                pgProgress.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                pgProgress.setVisibility(View.GONE);
            }
            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                pgProgress.setVisibility(View.GONE);
            }
            @Override
            public void onResourceReady(GlideDrawable e, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(e, glideAnimation);
                pgProgress.setVisibility(View.GONE);
                // Glide加载resource,并显示出来
                Bitmap resource = BitmapUtil.drawableToBitmap(e);
                zivZoomImage.setImageBitmap(resource);
            }
            @Override
            protected void setResource(GlideDrawable resource) {
            }
        });
        flyImageLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLookDialog.this.cancel();
            }
        });
        return flyImageLook;
    }
    private void setContentView() {
        // Called before the content is set because the window is created on the first show; every
        // step after this changes a dialog that is already visible.
        show();
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Replaces the AlertDialog's own content with the custom layout, and building that layout
        // also starts the image load.
        window.setContentView(getLayout());
        window.setBackgroundDrawableResource(android.R.color.black);
        window.setWindowAnimations(R.style.enterScaleAndExitScale);
        // 设置全屏显示
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The size comes from the context's display metrics, so the window matches the screen size
        // reported for that context.
        attributes.width = context.getResources().getDisplayMetrics().widthPixels;
        attributes.height = context.getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(attributes);
    }
}
