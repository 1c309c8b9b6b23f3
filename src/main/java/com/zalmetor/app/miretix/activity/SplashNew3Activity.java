/*
 * Runs the launch screen, which picks between a third-party splash ad, a banner carousel with a
 * skip countdown, or going straight to MainNewActivity. renderComplete starts three pool tasks
 * that run in a fixed order: version info, then banners, then ad configuration. The order is kept
 * with two monitors and done flags, so a task waits until the one before it has finished, whether
 * that step succeeded or failed. The ad step either loads an ad from one of two networks, falling
 * back to the other network once, or calls showSplashBanner. showSplashBanner posts to the UI
 * thread and uses bannerSize to choose between the carousel and the main screen.
 */
package com.zalmetor.app.miretix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.AdPosInitBean;
import com.zalmetor.app.miretix.bean.BannerBean;
import com.zalmetor.app.miretix.bean.ServiceVersionInfoBean;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.thirdadlib.ThirdAdSdk;
import com.miretix.thirdadlib.chuanshanjia.CsjAdListener;
import com.miretix.thirdadlib.guangdiantong.GdtAdListener;
import com.miretix.util.BaseUtil;
import com.miretix.util.LogUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.util.ThreadManager;
import com.miretix.widget.BannerCycleView2;
import com.miretix.widget.BaseActivity;
import com.miretix.widget.CountdownTextView;

import java.util.List;
import java.util.Locale;

import miretix.ui.activitys.MainNewActivity;

/**
 * 启动页
 */
public class SplashNew3Activity extends BaseActivity {
    private BannerCycleView2 bcvSplash;
    private CountdownTextView ctvSplash;
    private FrameLayout flySplashAd;

    /**
     * Set only by setSplashBanner from a non-empty list; while it stays 0, showSplashBanner goes
     * straight to the main screen.
     */
    private int bannerSize = 0;
    /**
     * Records the carousel page last selected.
     */
    private int bannerPageIndex = 0;

    /**
     * Set when the ad configuration holds an entry of type "1".
     */
    boolean isHasSplashAd = false;
    /**
     * Marks that one ad network has already failed, so the next failure shows the banner instead
     * of trying the other network again.
     */
    boolean isLoadAdFailOne;

    final Object bannerSync = new Object();
    final Object adSync = new Object();
    /**
     * Set under bannerSync / adSync when the step before is over, so a notify that comes first is not lost.
     */
    boolean versionDone;
    /**
     * Set under adSync by either banner callback; the ad task loops on it while waiting.
     */
    boolean bannerDone;


    @Override
    protected void onCreateUI(@Nullable Bundle savedInstanceState) {
        //设置顶部状态栏颜色为黑色
        StatusBarUtil.setStatusBarTint(activity, Color.BLACK);

        //初始化UI
        initUI();
    }

    /**
     * Submission order alone does not order the tasks; the versionDone and bannerDone waits below
     * enforce version → banner → ads.
     */
    @Override
    protected void renderComplete() {

        //线程1：查询版本信息，成功后通知banner线程
        ThreadManager.getPool().execute(() -> ApiRequest.getInstance().getServiceVersionInfoSync(new ApiRequest.ApiListener<ServiceVersionInfoBean>() {
            @Override
            public void onSuccess(ServiceVersionInfoBean serviceVersionInfoBean) {
                // The finally block releases the banner task even when the bean or its Android
                // part is missing and throws.
                try {
                    //线上版本
                    String versionAndroid = serviceVersionInfoBean.getVersionAndroid();
                    //是否审核版本
                    BeanConstants.isCheckVersion = serviceVersionInfoBean.getAndroid().isCheckVersion();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //通知banner线程
                    synchronized (bannerSync) {
                        LogUtil.e("------" + "bannerSync.notify");
                        versionDone = true;
                        bannerSync.notify();
                    }
                }
            }
            @Override
            public void onError(String errorCode, String msg) {
                // A failed version request still releases the banner task, so the banner fetch is
                // never blocked by it.
                synchronized (bannerSync) {
                    versionDone = true;
                    bannerSync.notify();
                }
            }
        }));

        //线程2：等待版本信息后查询banner信息
        ThreadManager.getPool().execute(() -> {
            synchronized (bannerSync) {
                try {
                    LogUtil.e("------" + "bannerSync.wait");
                    // The while loop covers both a notify sent before this wait started and
                    // spurious wakeups.
                    while (!versionDone) {
                        bannerSync.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.e("------" + "bannerSync.notify22222");

            //查询banner信息
            ApiRequest.getInstance().getBannerSync(9, new ApiRequest.ApiListener<List<BannerBean.ListBean>>() {

                @Override
                public void onSuccess(List<BannerBean.ListBean> listBeans) {
                    // bannerSize is set before bannerDone is signalled, so the ad task and
                    // showSplashBanner see the final banner count.
                    setSplashBanner(listBeans);
                    //获取banner成功后 通知获取广告
                    synchronized (adSync) {
                        LogUtil.e("------" + "adSync.notify");
                        bannerDone = true;
                        adSync.notify();
                    }
                }

                @Override
                public void onError(String errorCode, String msg) {
                    // On error bannerSize keeps its value (0 unless already set), so the splash
                    // falls through to the main screen unless an ad shows.
                    synchronized (adSync) {
                        bannerDone = true;
                        adSync.notify();
                    }
                }
            });
        });

        //线程3：等待banner后获取广告
        ThreadManager.getPool().execute(() -> {
            synchronized (adSync) {
                try {
                    LogUtil.e("------" + "adSync.wait");
                    while (!bannerDone) {
                        adSync.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.e("------" + "adSync.notify222222");
            if (!BeanConstants.isCheckVersion) {
                ApiRequest.getInstance().getAdPosInitSync(new ApiRequest.ApiListener<AdPosInitBean>() {

                    @Override
                    public void onSuccess(AdPosInitBean adPosInitBean) {
                        // Stored globally before the null check, because setThirdAd later reads
                        // the ad network code IDs from it.
                        BeanConstants.adPosInitBean = adPosInitBean;
                        if (!BaseUtil.isEmpty(adPosInitBean)) {
                            //初始化广告SDK
                            ProjectUtil.initThirdAd(activity);
                            if (!BaseUtil.isEmpty(adPosInitBean.getList())) {
                                // 0 means no advertiser was chosen: no splash entry was found or
                                // its advertiser text is not a number.
                                int advertiser = 0;
                                for (AdPosInitBean.ListBean listBean : adPosInitBean.getList()) {
                                    if (listBean.getType().equals("1")) {
                                        isHasSplashAd = true;
                                        try {
                                            advertiser = Integer.parseInt(listBean.getAdvertiser());
                                        } catch (NumberFormatException ignored) {
                                        }
                                        // Only the first entry of type "1" is used.
                                        break;
                                    }
                                }
                                if (isHasSplashAd) {
                                    try {
                                        if (advertiser == 0) {
                                            // 0 is replaced by the first value BaseUtil.random
                                            // returns for the bounds 1 and 2.
                                            advertiser = BaseUtil.random(1, 2, 1, false).get(0);
                                        }
                                        // Reset before the first attempt so the other network gets
                                        // exactly one fallback try.
                                        isLoadAdFailOne = false;
                                        setThirdAd(advertiser);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Ad config exists but has no splash entry, so the banner or
                                    // main screen follows.
                                    showSplashBanner();
                                }
                            } else {
                                isHasSplashAd = false;
                                showSplashBanner();
                            }
                        } else {
                            showSplashBanner();
                        }

                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        showSplashBanner();
                    }


                });

            } else {
                showSplashBanner();
            }
        });
    }


    /**
     * Callers run on pool threads or ad SDK callbacks, so view changes are posted to flySplashAd's
     * UI-thread queue. For example, after a failed banner fetch bannerSize is 0 and the posted
     * runnable opens the main screen.
     */
    final void showSplashBanner() {
        flySplashAd.post(() -> {
            if (bannerSize > 0) {
                flySplashAd.setVisibility(View.GONE);
                bcvSplash.setVisibility(View.VISIBLE);
                ctvSplash.setVisibility(View.VISIBLE);
                ctvSplash.start();
            } else {
                startMainActivity();
            }
        });
    }

    /**
     * 1 loads the 穿山甲 ad and 2 the 广点通 ad, each with a 3000 ms timeout. Any other value shows
     * the banner.
     */
    final void setThirdAd(int type) {
        switch (type) {
            //穿山甲
            case 1:
                // Network 1 uses the codeId1 of the config's get$1 entry; network 2 below uses
                // get$2.
                String csjSplashCodeId = BeanConstants.adPosInitBean.getConfig().get$1().getCodeId1();
                ThirdAdSdk.loadCsjSplashAd(activity, csjSplashCodeId ,true, 3000, new CsjAdListener.SplashAdListener() {
                    @Override
                    public void onSplashAdLoad(View view) {
                        flySplashAd.setVisibility(View.VISIBLE);
                        // A loaded ad view is shown inside the ad container; the banner is shown
                        // only after the ad is skipped, times out or fails.
                        flySplashAd.addView(view);
                    }

                    @Override
                    public void onAdSkip() {
                        showSplashBanner();
                    }

                    @Override
                    public void onAdTimeOver() {

                        showSplashBanner();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Trace: network 1 fails with the flag false → flag set, network 2 tried →
                        // network 2 fails with the flag true → banner. This limits the chain to
                        // two attempts.
                        if (isLoadAdFailOne) {
                            showSplashBanner();
                        } else {
                            // Set before switching networks so the other network's failure ends
                            // the chain.
                            isLoadAdFailOne = true;
                            setThirdAd(2);
                        }
                    }
                });
                break;
            //广点通
            case 2:
                String gdtSplashCodeId = BeanConstants.adPosInitBean.getConfig().get$2().getCodeId1();
                ThirdAdSdk.loadGdtSplashAd(activity, gdtSplashCodeId, 3000, new GdtAdListener.SplashAdListener() {
                    @Override
                    public void onSplashAdLoad(View view) {
                        flySplashAd.setVisibility(View.VISIBLE);
                        flySplashAd.addView(view);
                    }

                    @Override
                    public void onAdSkip() {
                        showSplashBanner();
                    }

                    @Override
                    public void onAdTimeOver() {
                        showSplashBanner();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isLoadAdFailOne) {
                            showSplashBanner();
                        } else {
                            isLoadAdFailOne = true;
                            setThirdAd(1);
                        }
                    }
                });

                break;
            default:
                showSplashBanner();
                break;
        }
    }

    final void setSplashBanner(List<BannerBean.ListBean> listBeans) {
        // A null or empty list leaves bannerSize unchanged, and then no carousel is loaded.
        if (!BaseUtil.isEmpty(listBeans)) {
            bannerSize = listBeans.size();
        }

        if (bannerSize > 0) {
            // The listener binds each page by position into listBeans, which the anonymous class
            // keeps a reference to.
            bcvSplash.loadData(false, bannerSize, new BannerCycleView2.OnBannerCycleListener() {
                @Override
                public void onBannerCycleView(View view, int position) {
                    ImageView iv = (ImageView) view;
                    iv.setAdjustViewBounds(false);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String url = listBeans.get(position).getImg();
                    // URLs ending in ".gif" load through asGif() so they animate; other images
                    // load as static pictures, both cropped to fill.
                    if (url.endsWith(".gif")) {
                        Glide.with(activity).load(OkhttpParam.getImgSpliceUrl(url)).asGif().centerCrop().into(iv);
                    } else {
                        Glide.with(activity).load(OkhttpParam.getImgSpliceUrl(url)).centerCrop().into(iv);
                    }
                }

                @Override
                public void onBannerClick(View view, int position) {
                }

                @Override
                public void onBannerIsZero(View view) {
                    // When the carousel has no items it shows the local bgimg drawable instead.
                    ImageView iv = (ImageView) view;
                    iv.setImageResource(R.drawable.bgimg);
                }

                @Override
                public void onPageSelected(int position) {
                    bannerPageIndex = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void initUI() {
        bcvSplash = findViewById(R.id.bcv_splash);
        ctvSplash = findViewById(R.id.ctv_splash);
        flySplashAd = findViewById(R.id.fly_splash_ad);

        bcvSplash.setIndicatorGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        bcvSplash.setIndicatorStyle(BannerCycleView2.IndicationStyle.IMAGE, 60, 60, R.drawable.ic_dot, R.drawable.ic_dot_no);

        bcvSplash.setConfig(false, 0, false);

        // Sets a 5000 ms skip countdown; each tick shows whole seconds left, e.g. 4300 ms gives
        // "跳过4s".
        ctvSplash.setTime(5000);
        ctvSplash.setOnCountdownListener(new CountdownTextView.OnCountdownListener() {
            @Override
            public void onFinish() {
                ctvSplash.setVisibility(View.GONE);
                startMainActivity();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ctvSplash.setText(String.format(Locale.getDefault(), "跳过%ds", millisUntilFinished / 1000));
            }
        });
        ctvSplash.setOnClickListener(v -> {
            // Stops the countdown before leaving, so onFinish does not also call
            // startMainActivity.
            ctvSplash.stop();
            startMainActivity();
        });

    }

    private void startMainActivity() {
        // Several paths can end the splash (countdown end, skip tap, banner fallbacks); this check
        // makes sure the main screen is started only once.
        if (isFinishing()) {
            return;
        }
        isLoadAdFailOne = false;
        startActivity(new Intent(this, MainNewActivity.class));
        finish();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_splash_new;
    }

    @Override
    public void onClick(View v) {

    }


}
