/*
 * Turns a JSON style block into an image carousel. setStyle parses the config into info and hands
 * the item count and a listener to the BannerCycleView2 base, which calls the listener to load
 * each page's image and to handle taps. addToParent sizes the banner from the config, adds it to a
 * container, and then corrects its height to the first image's aspect ratio. setStyle must run
 * before addToParent, which does nothing while info is null.
 */
package com.zalmetor.app.miretix.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.diy.BusinessSchoolDiyBannerInfo;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.GsonUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.widget.BannerCycleView2;

public class DiyBannerView extends BannerCycleView2 {
    private BusinessSchoolDiyBannerInfo info;

    public DiyBannerView(Context context) {
        this(context, null);
    }

    public DiyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndicatorGravity(Gravity.CENTER_HORIZONTAL);
    }

    public DiyBannerView setStyle(String json) {
        // info is kept because the listener reads the image list on every page bind and every tap.
        info = GsonUtil.parseJson(json, BusinessSchoolDiyBannerInfo.class);
        loadData(false, info.getImgList().size(), new OnBannerCycleListener() {
            @Override
            public void onBannerCycleView(View view, int position) {
                ImageView ivBanner = (ImageView) view;
                Glide.with(getContext()).load(OkhttpParam.getImgSpliceUrl(info.getImgList().get(position).getImg().getImgUrl()))
                        .into(ivBanner);
            }

            @Override
            public void onBannerClick(View view, int position) {
                // A tap forwards the tapped item's module link, text, type and value to the shared
                // module handler, with an empty title.
                String moduleLink = info.getImgList().get(position).getModule().getModuleLink();
                String moduleText = info.getImgList().get(position).getModule().getModuleText();
                String moduleType = info.getImgList().get(position).getModule().getModuleType();
                String moduleValue = info.getImgList().get(position).getModule().getModuleValue();
                ProjectUtil.diyModuleHandler(getContext(), "", moduleLink, moduleText, moduleType, moduleValue);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onBannerIsZero(View view) {

            }
        });
        return this;
    }

    public void addToParent(LinearLayout container) {
        if (info == null) {
            return;
        }

        // The css width is a percentage of the screen width, and multiplying before dividing keeps
        // integer precision; for example, 1080 * 90 / 100 = 972 pixels.
        int bannerWidth = ScreenUtil.getWidthPixel(getContext()) * info.getCss().getWidth() / 100;
        // The configured height in dp is only a first value; the image callback below replaces it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerWidth, ProjectUtil.dp2px(getContext(), info.getCss().getHeight()));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(this, layoutParams);

        Glide.with(getContext()).load(OkhttpParam.getImgSpliceUrl(info.getImgList().get(0).getImg().getImgUrl())).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Keeps the first image's aspect ratio at the banner width; for example, a 750 by
                // 300 image at 972 pixels wide gives 388 pixels (388.8 truncated).
                int bannerHeight = (int) (bannerWidth * ((float) resource.getHeight() / (float) resource.getWidth()));
                // These are the LinearLayout params set above, because the view was added to the
                // container before the load started.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
                lp.height = bannerHeight;
                setLayoutParams(lp);
            }
        });
    }
}
