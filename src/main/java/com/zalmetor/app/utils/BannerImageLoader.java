package com.zalmetor.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader of the goods detail screens: each page's path (an URL) is drawn with Glide.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf accepts any path object; a null path becomes the text "null".
        Glide.with(context).load(String.valueOf(path)).into(imageView);
    }
}
