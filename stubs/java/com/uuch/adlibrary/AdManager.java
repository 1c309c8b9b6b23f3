/*
 * Stand-in for uuch AdDialog (no registry serves it), written from the app's calls: a pop-up dialog over the activity
 * holding a ViewPager of ad images (loaded with Glide from each AdInfo's image URL, titled by its title) and a close
 * button below them. A tap on an image goes to the OnImageClickListener with its AdInfo; the close button dismisses
 * the pop-up and then calls the close listener. setOverScreen(true) lets the dim cover the status bar too;
 * showAdDialog(animType) slides the content in from above (animType < 0), from below (> 0) or not at all (0).
 */
package com.uuch.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

public class AdManager {
    private final Activity context;
    private final List<AdInfo> adInfos;
    private OnImageClickListener onImageClickListener;
    private View.OnClickListener onCloseClickListener;
    private ViewPager.PageTransformer pageTransformer;
    private boolean overScreen;
    private Dialog dialog;

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo adInfo);
    }

    public AdManager(Activity context, List<AdInfo> adInfos) {
        this.context = context;
        this.adInfos = adInfos;
    }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
        return this;
    }

    public AdManager setOnCloseClickListener(View.OnClickListener listener) {
        onCloseClickListener = listener;
        return this;
    }

    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer transformer) {
        pageTransformer = transformer;
        return this;
    }

    public void showAdDialog(int animType) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewPager pager = new ViewPager(context);
        pager.setPageTransformer(false, pageTransformer);
        pager.setAdapter(new Pages());
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(28);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> {
            dismissAdDialog();
            if (onCloseClickListener != null) onCloseClickListener.onClick(v);
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(pager, new LinearLayout.LayoutParams(width * 3 / 4, width));
        content.addView(close, new LinearLayout.LayoutParams(width / 8, width / 8));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (overScreen) window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        dialog.show();
        // Only the sign of animType counts here and the slide is vertical only, lasting 300 ms;
        // the library's AdConstant animation types also include sideways entries.
        if (animType != 0) {
            content.setTranslationY(Math.signum(animType) * context.getResources().getDisplayMetrics().heightPixels);
            content.animate().translationY(0).setDuration(300).start();
        }
    }

    public void dismissAdDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return adInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AdInfo adInfo = adInfos.get(position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setContentDescription(adInfo.getTitle());
            Glide.with(context).load(adInfo.getActivityImg()).into(image);
            image.setOnClickListener(v -> {
                if (onImageClickListener != null) onImageClickListener.onImageClick(v, adInfo);
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
