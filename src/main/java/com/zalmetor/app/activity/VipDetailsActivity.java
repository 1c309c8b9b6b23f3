/*
 * Shows one VIP goods with its prices, coupon and commission figures, a picture banner, a detail
 * web page and a share card, and lets the user collect it, open its coupon link or share it.
 * initData starts from a VIPBean passed in the intent bundle or from a bare goodsId. With a bean
 * it fills the page at once and triggers a refresh; without one it requests the detail directly.
 * GoodsDetailHandler then writes vipBean, vipLink and isLoad back into this activity and calls
 * setData again. Each setData call also asks whether the goods is collected and records a
 * footprint, and isCollect decides whether the collect button adds or removes it.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.IsCollectBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.BannerImageLoader;
import com.zalmetor.app.utils.BitmapUtils;
import com.zalmetor.app.utils.ImgUtils;
import com.zalmetor.app.utils.MyScrollView;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;
import com.zalmetor.app.wmm.QQShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

import miretix.ui.activitys.MainNewActivity;
import miretix.util.NoviceGuideUtil;

/**
 * VIP商品详情页
 */
public class VipDetailsActivity extends BaseActivity implements MyScrollView.OnScrollListener, IUiListener {


    /**
     * Sent as goods_id by getGoodsMsgRequest; comes from the bundled bean or from the "goodsId"
     * intent extra.
     */
    private String goodsId;// 商品ID
    /**
     * Shows the detail pictures as HTML built by GoodsDetailHandler; it is destroyed and set to
     * null in onDestroy.
     */
    @BindView(R.id.web_detail)
    WebView webDetail;
    @BindView(R.id.lll_vip)
    ImageView lll_vip;
    /**
     * Background of the back button tvLeft, recoloured by onScroll; the cast needs that background
     * to be a GradientDrawable.
     */
    private GradientDrawable gradientDrawable;
    @BindView(R.id.homeBanner)
    Banner homeBanner;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_right)
    TextView llRight;
    @BindView(R.id.bg_head2)
    LinearLayout headView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.view_zz)
    View maskView;
    @BindView(R.id.txt_finish)
    TextView txtFinish;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    @BindView(R.id.share_fl)
    FrameLayout share_fl;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.copy_taobao_btn)
    TextView copyTaobaoBtn;
    @BindView(R.id.copy_friends_cicle_btn)
    TextView copyFriendsCicleBtn;
    @BindView(R.id.copy_friends_btn)
    TextView copyFriendsBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_share_tv)
    TextView title_share_tv;
    @BindView(R.id.store_name_tv)
    TextView storeNameTv;
    @BindView(R.id.store_sold_num)
    TextView storeSoldNum;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.price_share_tv)
    TextView price_share_tv;
    @BindView(R.id.after_coupon_tv)
    TextView afterCouponTv;
    @BindView(R.id.after_coupon_share_tv)
    TextView after_coupon_share_tv;
    @BindView(R.id.txt_coupon)
    TextView txt_coupon;

    @BindView(R.id.erweima_tv)
    ImageView erweima_tv;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.hh)
    TextView hh;
    @BindView(R.id.hh2)
    TextView hh2;

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    //是否已收藏
    private boolean isCollect = false;
    Drawable drawable;
    SpannableString spannableString;
    private ACache mAcache;
    @BindView(R.id.tv_for_share)
    TextView tv_for_share;

    @BindView(R.id.tv_for_share1)
    TextView tv_for_share1;

    /**
     * Two fixed decimals, so 12.5 prints as "12.50"; used for the commission and coupon amounts.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    @BindView(R.id.tv_num)
    TextView tv_num;
    /**
     * Coupon link taken from zg_url in the detail reply; stays empty until that reply is parsed.
     */
    String vipLink = "";
    /**
     * Set once the detail reply is parsed, so a click can tell "no coupon" apart from "still
     * loading".
     */
    boolean isLoad = false;
    @BindView(R.id.yhj_box)
    View yhj_box;
    @BindView(R.id.txt_left)
    TextView txt_left;
    @BindView(R.id.txt_left5)
    TextView txt_left5;
    /**
     * Read from ACache here, while the login check in onRefresh reads the token from SPUtils
     * instead.
     */
    String token;
    /**
     * A value of "3" or "4" hides the VIP centre entry in initData.
     */
    String group_id;
    @BindView(R.id.commis)
    LinearLayout commis;
    @BindView(R.id.tv_finish)
    View tvFinish;
    /**
     * The goods on screen; setData dereferences it without a check, so it must be set before any
     * call.
     */
    VIPBean vipBean;
    @Override
    protected void initUI() {
        // On API 21 and above the layout extends under a transparent status bar with dark icons,
        // which is why the header starts transparent and fades in with scrolling.
        if (Build.VERSION.SDK_INT >= 21) {//5.0 及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // The content view must be set before ButterKnife.bind, or the bound views would not be
        // found.
        setContentView(R.layout.activity_vip_details);
        ButterKnife.bind(this);

        // Default clients keep any navigation inside this WebView instead of handing it to a
        // browser.
        webDetail.setWebChromeClient(new WebChromeClient());
        webDetail.setWebViewClient(new WebViewClient());

        gradientDrawable = (GradientDrawable) tvLeft.getBackground();

        WebSettings mWebSettings = webDetail.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(false);//是否可以缩放，默认true
        mWebSettings.setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
        mWebSettings.setDomStorageEnabled(true);//设置适应Html5的一些方法
        mWebSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件

        // Returning true consumes every touch, so the detail page gets no taps, scrolls or link
        // clicks.
        webDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        hh2.setText("优选铺");
        // Posting defers the GIF load until the view's message queue runs, after initUI has
        // returned.
        ivLoading.post(()->{
            Glide.with(this).load(R.drawable.layerlist_loading).asGif().into(ivLoading);
        });
        NoviceGuideUtil.getInstance().build(this, 3).commit(null);
    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getBundleExtra("goods");
        if (bundle!=null){
            vipBean = (VIPBean)bundle.get("goods");

        }

        mAcache = ACache.get(this);
        // Both values come from the local cache and may be null if they were never stored.
        token = mAcache.getAsString("token");
        group_id = mAcache.getAsString("group_id");

        // This local drawable shadows the field of the same name; only the back icon uses it.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_back_while);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(drawable, null, null, null);
        tvLeft.setVisibility(View.VISIBLE);

        gradientDrawable = (GradientDrawable) tvLeft.getBackground();
        // group_id "3" or "4" hides and disables the VIP centre entry; any other value, null
        // included, shows it.
        if (group_id != null && "3".equals(group_id)) {
            lll_vip.setVisibility(View.GONE);
            lll_vip.setEnabled(false);
        }else if (group_id != null && "4".equals(group_id)) {
            lll_vip.setVisibility(View.GONE);
            lll_vip.setEnabled(false);
        }else {
            lll_vip.setVisibility(View.VISIBLE);
            lll_vip.setEnabled(true);
        }
        tvTitle.setText("商品详情");
        homeBanner.setImageLoader(new BannerImageLoader());
        // Width and height are both the screen width, so the banner is square.
        homeBanner.setLayoutParams(new RelativeLayout.LayoutParams(BitmapUtils.getScreenWith(this), BitmapUtils.getScreenWith(this)));
        //设置轮播时间
        homeBanner.setDelayTime(3000);

        // A bundled bean is shown at once, and autoRefresh then fetches fresh detail through
        // onRefresh, which needs a login; a bare goodsId is requested straight away without that
        // check.
        if (vipBean!=null){
            goodsId = vipBean.getGoodsId();
            setData();
            refreshLayout.autoRefresh();
        }else {
            goodsId = getIntent().getStringExtra("goodsId");
            getGoodsMsgRequest();
        }
    }

    /**
     * Fills every price, coupon and title view from vipBean. The price strings are parsed as
     * numbers, so a non-numeric value throws NumberFormatException. Called from initData and from
     * GoodsDetailHandler, and each call sends the collect-state and footprint requests again.
     */
    final void setData() {

        titleTv.setText(vipBean.getGoodsName());
        // A missing storeInfo or storeName is swallowed, which leaves the store name as it was.
        try {
            storeNameTv.setText(vipBean.storeInfo.getString("storeName"));
        }catch (Exception e){

        }

        // The strike-through flag is OR-ed into the existing paint flags so the other flags are
        // kept.
        priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        priceTv.setText("原价:¥" + vipBean.getMarketPrice());

        afterCouponTv.setText("¥" + vipBean.getVipPrice());
        // A null commission counts as "0"; a commission of "3.5" becomes "3.50".
        String tv_num = df.format(Float.valueOf(vipBean.getCommission() == null ? "0" : vipBean.getCommission()));
        tvShare.setText("奖¥" + tv_num);
        txt_left5.setText("¥" + ProjectUtil.formatMoney(tv_num, 2));

        price_share_tv.getPaint().setFlags(price_share_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

        // Removing ".00" turns "99.00" into "99" and leaves "99.50" unchanged.
        price_share_tv.setText("¥" + vipBean.getMarketPrice().toString().replace(".00", ""));

        // The coupon is the market price minus the VIP price: 99 and 79 give 20.00, shown as
        // "20元券".
        tv_for_share.setText(df.format(Float.valueOf(vipBean.getMarketPrice()) - Float.valueOf(vipBean.getVipPrice())).replace(".00", "") + "元券");

        // VIP price over market price, times ten, to one decimal: 79 / 99 × 10 = 7.98, shown as
        // "8.0折". Doubles are used, so a market price of 0 gives Infinity or NaN rather than an
        // exception.
        Double ratio = Double.parseDouble(vipBean.getVipPrice()) / Double.parseDouble(vipBean.getMarketPrice());
        tv_for_share1.setText(String.format("%.1f", (ratio * 10)) + "折");
        tv_for_share1.setVisibility(View.VISIBLE);
        yhj_box.setVisibility(View.GONE);
        // An empty discount shows a zero coupon and hides the commission box.
        if (vipBean.getDiscount().equals("")) {
            txt_left.setText("¥" + "0元");
            txt_coupon.setText("0");
            commis.setVisibility(View.GONE);
        } else {
            commis.setVisibility(View.VISIBLE);
            // Coupon plus commission: 99 − 79 + 3.50 gives 23.5, formatted by
            // ProjectUtil.formatMoney.
            txt_left.setText("¥" + ProjectUtil.formatMoney(Float.valueOf(vipBean.getMarketPrice()) - Float.valueOf(vipBean.getVipPrice()) + Float.parseFloat(tv_num), 2));
            // This text is parsed again by the share click to get the coupon amount, so it must
            // stay a plain number such as "20.00" or "0".
            txt_coupon.setText(df.format(Float.valueOf(vipBean.getMarketPrice()) - Float.valueOf(vipBean.getVipPrice())));
        }

        storeSoldNum.setText("");

        // Four leading spaces: the first is covered by the VIP label image span set over range 0
        // to 1, and the other three leave a gap before the name.
        spannableString = new SpannableString("    " + vipBean.getGoodsName());
        drawable = getResources().getDrawable(R.drawable.label_vip);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        //新建一个block 用以替换 span
        VerticalImageSpan imgSpan = new VerticalImageSpan(drawable);
        //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        spannableString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the plain title set at the top of this method with the labelled one.
        titleTv.setText(spannableString);

        title_share_tv.setText(spannableString);

        after_coupon_share_tv.setText("¥" + vipBean.getVipPrice().toString().replace(".00", ""));
        // dontAnimate shows the thumbnail without a fade, so the share card captured from share_fl
        // does not catch it half drawn.
        Glide.with(this).load(vipBean.getGoodsThumbUrl()).dontAnimate().into(iv);
        // Only pull-to-refresh is used on this page; load-more stays off.
        refreshLayout.setEnableLoadMore(false);

        // Both requests go out on every setData call, so a page opened with a bundled bean sends
        // them once from initData and again after the detail reply.
        isCollectRequest(""+vipBean.getGoodsId());
        addFootList(""+vipBean.getGoodsId());
    }

    @Override
    protected void initListener() {

        // Pull-to-refresh reloads the detail only when a token is stored; otherwise it opens login
        // and stops the refresh at once.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(SPUtils.getStringData(getComeActivity(), "token", ""))) {
                    gotoLogin();
                    refreshLayout.finishRefresh();
                } else {
                    getGoodsMsgRequest();
                }
            }
        });
        // mutate keeps the alpha change from reaching other views that share this background; the
        // header and the title start fully transparent.
        headView.getBackground().mutate().setAlpha(0);
        tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        scrollView.setScrolListener(this);

        // Consuming all touches on the share card stops taps from passing through to the views
        // behind it.
        share_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Records a view of this goods with goods_method "vip"; a successful reply is ignored and only
     * a failure is shown as a toast.
     */
    private void addFootList(String id) {
        RequestParams params = new RequestParams();
        params.put("goods_id", id);
        params.put("goods_method", "vip");
        HttpUtils.post("https://api.mall.example/app.php?c=UserFootprint&a=addFootprint", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showToast(s);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

            }
        });

    }

    @Override
    public void onScroll(int scroll) {
        // Below 10 px the white back icon and a transparent title suit the picture behind the
        // header; from 10 px on, the dark icon and an opaque black title are used.
        if (scroll < 10) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_back_while);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
            tvTitle.setTextColor(Color.argb(0, 0, 0, 0));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_back);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
            tvTitle.setTextColor(Color.argb(0xff, 0, 0, 0));
        }
        // Header alpha follows the scroll offset: below 100 the header is transparent and the back
        // button has its semi-transparent backing.
        if (scroll < 100) {
            headView.getBackground().mutate().setAlpha(0);
            gradientDrawable.setColor(Color.parseColor("#88000000"));
        } else if (scroll >= 100 && scroll < 355) {
            // For offsets 100 to 354 the header alpha is the offset minus 100 (0 to 254), and up
            // to offset 188 the button backing alpha drops as 88 minus that; at offset 150 the
            // header gets 50 and the button 38.
            int argb = scroll - 100;
            if (argb <= 88) {
                gradientDrawable.setColor(Color.argb(88 - (scroll - 100), 0x00, 0x00, 0x00));
            }
            headView.getBackground().mutate().setAlpha(argb);
        } else {
            // From 355 on, only the button backing is cleared; the header keeps the last alpha it
            // was given.
            gradientDrawable.setColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    protected void ReceiverIsLoginMessage() {
        super.ReceiverIsLoginMessage();
        // One second after a login message the page refreshes, which reloads the detail now that a
        // token exists; the null check covers a refresh layout that is not bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and nulled here, which is why GoodsDetailHandler checks
        // isDestroyed before it touches the views.
        webDetail.destroy();
        webDetail = null;
    }

    /**
     * These three callbacks receive QQ share results, passed as this to QQShareUtil; the results
     * are not used.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {

    }

    @OnClick({R.id.gif_view, R.id.lll_vip, R.id.commis, R.id.tv_finish,R.id.txt_left, R.id.ll_home, R.id.ll_right, R.id.txt_finish, R.id.view_zz,
            R.id.copy_taobao_btn, R.id.copy_friends_cicle_btn, R.id.copy_friends_btn, R.id.txt_tobuy,
            R.id.copy_friends_cicle_zone, R.id.copy_friends_qq,R.id.tv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.txt_tobuy:
            case R.id.txt_left:
            case R.id.commis:
                // A non-empty coupon link opens in WebActivity; otherwise isLoad decides between
                // the "no coupon" toast and the "still loading" toast.
                if (vipLink!=null&&!"".equals(vipLink)){
                    Intent intent2 = new Intent(this, WebActivity.class);
                    intent2.putExtra("title", "优惠券领取");
                    intent2.putExtra("url", vipLink);
                    startActivity(intent2);
                }else if (isLoad){
                    T.showShort(this,"该商品没有优惠券！");
                }else {
                    T.showShort(this,"优惠券正在加载中！");
                }

                break;
            case R.id.tv_finish:
                if (vipBean!=null) {
                    // Does nothing until vipBean exists; the coupon figure is read back from the
                    // txt_coupon text filled by setData.
                    ShareGoodsDialog dialog = ShareGoodsDialog.build(this, ShareGoodsDialog.TYPE_LAYOUT_IMAGE);
                    double marketPrice = Double.parseDouble(vipBean.getMarketPrice());
                    double vipPrice = Double.parseDouble(vipBean.getVipPrice());
                    double coupon = Double.parseDouble(txt_coupon.getText().toString());
                    String url = vipBean.getGoodsThumbUrl();
                    String id = vipBean.getGoodsId();
                    dialog.setData(coupon, vipPrice, marketPrice, url, 4, id, vipBean.getGoodsName());//分享商品信息
                    dialog.showFullScreen();
                    dialog.setShareLink(4, id, vipBean.getBrandId());
                }
                break;
            case R.id.copy_taobao_btn:
                // Renders the share card view to a bitmap and saves it to the gallery; the toast
                // appears only when saving succeeds.
                if (ImgUtils.saveImageToGallery(this, BitmapUtils.createViewBitmap(share_fl, this))) {
                    T.showShort(this, "保存成功");
                }
                break;
            case R.id.copy_friends_cicle_btn:
                // The WeChat app is treated as installed only when it has a launch intent;
                // otherwise a toast is shown and nothing is shared or counted.
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    T.showShort(this, "请安装微信客户端");
                    return;
                }
                WxUtil.sharePicByBitMap(BitmapUtils.createViewBitmap(share_fl, this), "pyq", 1, this);

                JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                break;
            case R.id.copy_friends_btn:
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    T.showShort(this, "请安装微信客户端");
                    return;
                }
                // Same as the button above except for the integer passed to sharePicByBitMap (0
                // here, 1 there).
                WxUtil.sharePicByBitMap(BitmapUtils.createViewBitmap(share_fl, this), "pyq", 0, this);

                JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                break;
            case R.id.copy_friends_cicle_zone:
                // The QQ shares need the card saved to a file first, because QQShareUtil takes a
                // saved path.
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") == null) {
                    T.showShort(this, "请安装QQ客户端");
                    return;
                }
                String savePath = ImgUtils.saveImageToGallery2(this, BitmapUtils.createViewBitmap(share_fl, this));
                // An empty path from saveImageToGallery2 is treated as a failed save, and the
                // share stops.
                if ("".equals(savePath)) {
                    T.showShort(this, "分享失败");
                    return;
                }
                QQShareUtil.shareImgToQQZONE(savePath, this, this);

                JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                break;
            case R.id.copy_friends_qq:
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") == null) {
                    T.showShort(this, "请安装QQ客户端");
                    return;
                }
                String savePath1 = ImgUtils.saveImageToGallery2(this, BitmapUtils.createViewBitmap(share_fl, this));
                if ("".equals(savePath1)) {
                    T.showShort(this, "分享失败");
                    return;
                }
                QQShareUtil.shareImgToQQ(savePath1, this, this);

                JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                break;
            // Tapping the mask and tapping the finish text both close the whole share overlay.
            case R.id.view_zz:
                maskView.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                share_fl.setVisibility(View.GONE);
                break;
            case R.id.txt_finish:
                maskView.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                share_fl.setVisibility(View.GONE);
                break;
            case R.id.ll_home:
                Intent intent = new Intent(this, MainNewActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing main screen and removes the
                // activities above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_right:
                // isCollect changes only after the server confirms, so a quick second tap sends
                // the same request again; nothing is sent before vipBean is set.
                if (isCollect) {
                    //已收藏 则取消收藏
                    if (vipBean!=null){
                        cancelCollectRequest(vipBean.getGoodsId());
                    }
                } else {
                    //未收藏，去收藏
                    if (vipBean!=null){
                        collectRequest(vipBean.getGoodsId());
                    }
                }
                break;
            case R.id.gif_view:
            case R.id.lll_vip:
                // gif_view and lll_vip both open the member centre page.
                Intent intent2 = new Intent(this, JsWebViewActivity.class);
                intent2.putExtra("title", "会员中心");
                intent2.putExtra("url", "https://api.mall.example/Public/h5app/#/vip");
                startActivity(intent2);
                break;
        }
    }

    //获取VIP商品详情
    private void getGoodsMsgRequest() {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        // The reply is handled by GoodsDetailHandler, which writes the result back into this
        // activity and calls setData.
        HttpUtils.post("https://api.mall.example/app.php?c=Vip&a=getGoodsDetail", params, new GoodsDetailHandler(this));
    }

    //查看商品是否收藏
    private void isCollectRequest(String goodsId1) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId1);
        // The reply is parsed into Response<IsCollectBean> through the TypeToken before onSuccess
        // runs.
        HttpUtils.post("https://api.mall.example/app.php?c=VipCollect&a=is_collect", params, new onOKJsonHttpResponseHandler<IsCollectBean>(new TypeToken<Response<IsCollectBean>>() {
        }) {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showToast(s);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int i, Response<IsCollectBean> vipIsCollectBeanResponse) {
                if (vipIsCollectBeanResponse.isSuccess()) {
                    String isCollectStr = vipIsCollectBeanResponse.getData().getIs_collect();
                    // Only "Y" and "N" change the button; any other value leaves isCollect and the
                    // icon as they were.
                    if ("Y".equals(isCollectStr)) {
                        isCollect = true;
                        Drawable drawable = getResources().getDrawable(R.drawable.coll_red);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("已收藏");
                    } else if ("N".equals(isCollectStr)) {
                        isCollect = false;
                        Drawable drawable = getResources().getDrawable(R.drawable.coll_dark);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("收藏");
                    }
                } else {
                    showToast(vipIsCollectBeanResponse.getMsg());
                }
            }
        });
    }

    //收藏商品请求
    private void collectRequest(String goodsId1) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId1);
        HttpUtils.post("https://api.mall.example/app.php?c=VipCollect&a=collect", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                showToast(s);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed in onFinish, which runs after both
                // success and failure.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject backDataSuccess = new JSONObject();
                    backDataSuccess = JSONObject.parseObject(s);
                    // An empty body or a response without "code" is ignored, as a malformed one is.
                    if (backDataSuccess == null || backDataSuccess.getInteger("code") == null) {
                        return;
                    }
                    // The null check above makes this unboxing of "code" safe.
                    int errNo = backDataSuccess.getInteger("code");
                    String msg = backDataSuccess.getString("msg");
                    if (errNo == 0) {
                        isCollect = true;
                        Drawable drawable = getResources().getDrawable(R.drawable.coll_red);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("已收藏");

                    } else {
                        showToast(msg);

                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消收藏商品请求
    private void cancelCollectRequest(String goodsId1) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId1);
        HttpUtils.post("https://api.mall.example/app.php?c=VipCollect&a=cancelCollect", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                showToast(s);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject backDataSuccess = new JSONObject();
                    backDataSuccess = JSONObject.parseObject(s);
                    // Unlike collectRequest, "code" is read with getIntValue, so a reply without
                    // it counts as 0 and marks the goods as not collected.
                    if (backDataSuccess == null) {
                        return;
                    }
                    int errNo = backDataSuccess.getIntValue("code");
                    String msg = backDataSuccess.getString("msg");
                    if (errNo == 0) {
                        isCollect = false;
                        Drawable drawable = getResources().getDrawable(R.drawable.coll_dark);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("收藏");

                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
