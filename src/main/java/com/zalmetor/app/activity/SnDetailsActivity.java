/*
 * Shows one product's detail page, built from a bean passed in the launching intent and then
 * filled in by a server call. initData fills the price, coupon, discount and commission labels
 * straight from the bean, asks whether the item is collected, records a footprint, and starts a
 * refresh. Each refresh with a stored token runs getGoodsMsgRequest, which fills the banner, the
 * image WebView, the QR code and vipLink. A share panel (share_fl) is drawn to a bitmap to save or
 * send to messaging apps. Scrolling fades the header in, and the collect button flips between two
 * states via isCollect.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableString;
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

import com.alibaba.fastjson.JSONArray;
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
import com.zalmetor.app.bean.SnBean;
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
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.utils.ZxingUtils;
import com.zalmetor.app.wmm.QQShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import miretix.ui.activitys.MainNewActivity;

/**
 * Acts as the scroll listener that fades the header, and as the IUiListener passed to the QQ share
 * helper, whose three callbacks are empty, so share results give no feedback.
 */
public class SnDetailsActivity extends BaseActivity  implements MyScrollView.OnScrollListener, IUiListener {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.txt_left)
    TextView txt_left;
    /**
     * Label drawable drawn at the start of the title span; it is kept in a field but only used
     * inside initData.
     */
    Drawable drawable;
    @BindView(R.id.ll_right)
    TextView llRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.txt_left5)
    TextView txt_left5;
    @BindView(R.id.title_share_tv)
    TextView title_share_tv;

    @BindView(R.id.store_name_tv)
    TextView storeNameTv;
    @BindView(R.id.store_sold_num)
    TextView storeSoldNum;
    @BindView(R.id.homeBanner)
    Banner homeBanner;
    @BindView(R.id.share_fl)
    FrameLayout share_fl;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.price_share_tv)
    TextView price_share_tv;

    @BindView(R.id.txt_coupon)
    TextView txt_coupon;
    @BindView(R.id.txt_desc)
    TextView txtDesc;

    @BindView(R.id.tv_for_share)
    TextView tv_for_share;

    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.view_zz)
    View zz;
    @BindView(R.id.tv_for_share1)
    TextView tv_for_share1;
    @BindView(R.id.after_coupon_tv)
    TextView afterCouponTv;
    @BindView(R.id.after_coupon_share_tv)
    TextView after_coupon_share_tv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.txt_finish)
    TextView txtFinish;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_finish)
    View tvFinish;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.iv)
    ImageView iv;

    @BindView(R.id.bg_head2)
    LinearLayout headView;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.web_detail)
    WebView webDetail;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.hh)
    TextView hh;
    @BindView(R.id.hh2)
    TextView hh2;
    @BindView(R.id.yhj_box)
    View yhj_box;
    @BindView(R.id.erweima_tv)
    ImageView erweima_tv;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.lll_vip)
    ImageView lll_vip;
    @BindView(R.id.copy_friends_cicle_btn)
    TextView copyFriendsCicleBtn;
    @BindView(R.id.copy_friends_btn)
    TextView copyFriendsBtn;
    @BindView(R.id.copy_taobao_btn)
    TextView copyTaobaoBtn;
    /**
     * Background of the back button. onScroll recolours it as the page scrolls, so tvLeft's
     * background must be a GradientDrawable or the cast throws.
     */
    private   GradientDrawable gradientDrawable;
    private ACache mAcache;
    /**
     * Product read from the intent in initData; every request and label on this screen reads its
     * commodityInfo.
     */
    private SnBean snBean;
    SpannableString spannableString;
    /**
     * Read from the cache in initData, but the refresh listener checks the token in SPUtils, not
     * this field.
     */
    String token;
    String group_id;

    private boolean isCollect = false;
    /**
     * Two-decimal pattern for money, e.g. 20 becomes "20.00"; several labels then strip ".00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Coupon page URL from the detail response; it stays empty until a detail load succeeds.
     */
    private String vipLink="";
    /**
     * Turns true together with vipLink being set, and lets the coupon click tell "still loading"
     * apart from "no coupon".
     */
    private boolean isLoad=false;

    @Override
    protected void initUI() {
        // Lays content under a transparent status bar with dark icons on API 21+, so the header
        // view starts at the very top of the screen.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_vip_details);
        ButterKnife.bind(this);

        // Default clients keep page loads inside this WebView and give it basic JavaScript dialog
        // support.
        webDetail.setWebChromeClient(new WebChromeClient());
        webDetail.setWebViewClient(new WebViewClient());


        // Taken here and again in initData; onScroll only works on the instance held in this
        // field.
        gradientDrawable = (GradientDrawable)tvLeft.getBackground();
        WebSettings  mWebSettings = webDetail.getSettings();
        // JavaScript, DOM storage and wide viewport with overview mode let the HTML of full-width
        // images fit the screen width without zoom.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDisplayZoomControls(false);




        // Consume all touches so the detail WebView itself never handles them
        webDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        hh2.setText("好物小铺");
    }

    @Override
    protected void initData() {
        // The bean sits in a Bundle stored under the "goods" extra, and under the key "goods"
        // inside that bundle; a missing bundle throws a NullPointerException here.
        Bundle b = getIntent().getBundleExtra("goods");
        snBean = (SnBean) b.get("goods");
        mAcache = ACache.get(this);
        token = mAcache.getAsString("token");
        group_id = mAcache.getAsString("group_id");
        // setCompoundDrawables needs bounds set by hand, so each icon swap in this class sets them
        // to the drawable's minimum size first.
        Drawable backDrawable = getResources().getDrawable(R.drawable.icon_back_while);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(backDrawable, null, null, null);
        tvLeft.setVisibility(View.VISIBLE);
        gradientDrawable = (GradientDrawable)tvLeft.getBackground();
        // Groups "3" and "4" hide and disable the member-centre entry. Any other value, null
        // included, shows it.
        if (group_id!=null&&"3".equals(group_id)){
            lll_vip.setVisibility(View.GONE);
            lll_vip.setEnabled(false);
        }else if(group_id!=null&&"4".equals(group_id)){
            lll_vip.setVisibility(View.GONE);
            lll_vip.setEnabled(false);
        }else{
            lll_vip.setVisibility(View.VISIBLE);
            lll_vip.setEnabled(true);
        }


        tvTitle.setText("商品详情");
        homeBanner.setImageLoader(new BannerImageLoader());
        // Makes the banner a square as wide as the screen, rotating every 3000 ms once images
        // arrive from the detail request.
        homeBanner.setLayoutParams(new RelativeLayout.LayoutParams(BitmapUtils.getScreenWith(this), BitmapUtils.getScreenWith(this)));
        homeBanner.setDelayTime(3000);
        titleTv.setText(snBean.commodityInfo.commodityName);
        // If setting the supplier name throws, the exception is swallowed and the label keeps its
        // layout text.
        try {
            storeNameTv.setText(snBean.commodityInfo.supplierName);
        }catch (Exception e){

        }
        // Adds strike-through to the paint flags already set, keeping them, so the original price
        // shows crossed out.
        priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceTv.setText("原价:¥" + snBean.commodityInfo.snPrice);
        // If the first setText throws, the same price is set again with the "原价" prefix.
        try {

            afterCouponTv.setText("¥" +snBean.commodityInfo.commodityPrice);
        }catch (Exception e){
            afterCouponTv.setText("原价:¥" +snBean.commodityInfo.commodityPrice);
        }
        // A null commission is treated as "0", giving "0.00". A non-numeric string makes
        // Float.valueOf throw out of initData.
        String commission = df.format(Float.valueOf(null==snBean.commission?"0":snBean.commission));
        tvShare.setText("奖¥" +  commission);
        txt_left5.setText("¥" +  commission);
        price_share_tv.getPaint().setFlags(price_share_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_share_tv.setText("¥" + snBean.commodityInfo.snPrice.replace(".00", ""));
        // Coupon value is snPrice minus commodityPrice, e.g. 99 and 79 give "20.00", shown as
        // "20元券" after ".00" is removed.
        tv_for_share.setText(df.format(Float.valueOf(snBean.commodityInfo.snPrice)-Float.valueOf(snBean.commodityInfo.commodityPrice)).replace(".00","") + "元券");

        // Discount as tenths: 79 / 99 = 0.798, times 10 and "%.1f" gives "8.0折". A zero snPrice
        // gives Infinity or NaN here.
        Double dd=Double.parseDouble(snBean.commodityInfo.commodityPrice)/Double.parseDouble(snBean.commodityInfo.snPrice);
        tv_for_share1.setText(String.format("%.1f",(dd*10))+"折");
        tv_for_share1.setVisibility(View.VISIBLE);

        yhj_box.setVisibility(View.GONE);
        // Coupon value plus commission, e.g. 20 + 3.5 = "¥23.50"; txt_coupon below shows the
        // coupon value alone.
        txt_left.setText("¥"+df.format(Float.valueOf(snBean.commodityInfo.snPrice)-Float.valueOf(snBean.commodityInfo.commodityPrice)+Float.parseFloat(commission)));
        txt_coupon.setText(df.format(Float.valueOf(snBean.commodityInfo.snPrice)-Float.valueOf(snBean.commodityInfo.commodityPrice)));



        storeSoldNum.setText("");


        // Four leading spaces leave room for the label: the image span replaces only the first
        // character (index 0 to 1), and the other spaces keep a gap before the name.
        spannableString = new SpannableString("    " + snBean.commodityInfo.commodityName);
        drawable = getResources().getDrawable(R.drawable.label_vip);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Overwrites the plain name set earlier with the labelled version, and uses the same span
        // on the share panel title.
        titleTv.setText(spannableString);
        title_share_tv.setText(spannableString);
        after_coupon_share_tv.setText("¥"+snBean.commodityInfo.commodityPrice.replace(".00",""));
        refreshLayout.setEnableLoadMore(false);
        // Appending "" makes the code a String for both requests, whatever its declared type.
        isCollectRequest(snBean.commodityInfo.commodityCode+"");
        addFootList(snBean.commodityInfo.commodityCode+"");

        // Starts a refresh; its listener from initListener runs getGoodsMsgRequest, which fills
        // the rest of the page.
        refreshLayout.autoRefresh();



    }


    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // Without a saved token the user is sent to log in and the spinner is stopped at
                // once. After login, ReceiverIsLoginMessage triggers a new refresh.
                if (TextUtils.isEmpty(SPUtils.getStringData(getComeActivity(),"token",""))){
                    gotoLogin();
                    refreshlayout.finishRefresh();
                    return;
                }
                getGoodsMsgRequest();

            }
        });



        // mutate() gives this background its own state, so changing its alpha does not affect
        // other views sharing the same drawable. The header starts fully transparent, and onScroll
        // raises its alpha.
        headView.getBackground().mutate().setAlpha(0);
        tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        scrollView.setScrolListener(this);
        // Touches that reach the share panel stop there instead of falling through to the page
        // behind the overlay.
        share_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }


    /**
     * Records this product as viewed, tagged with goods_method "sn". Only a failure shows
     * anything, as a toast of the response text.
     */
    private void addFootList(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        params.put("goods_method", "sn");
        HttpUtils.post("https://api.shop.example/app.php?c=UserFootprint&a=addFootprint", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }


    @Override
    public void onScroll(int scrollY) {
        // Under 10 px the white back icon is shown and the title is hidden; from 10 px on, the
        // dark icon and an opaque black title are shown.
        if (scrollY < 10) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_back_while);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
            tvTitle.setTextColor(Color.argb(0, 0, 0, 0));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
            tvTitle.setTextColor(Color.argb(255, 0, 0, 0));

        }

        // Below 100 px the header is clear and the back button keeps a translucent dark circle.
        if (scrollY < 100) {
            headView.getBackground().mutate().setAlpha(0);
            gradientDrawable.setColor(Color.parseColor("#88000000"));
        } else if (scrollY >= 100 && scrollY < 355) {
            if (scrollY - 100 <= 88) {
                gradientDrawable.setColor(Color.argb(88 - scrollY + 100, 0, 0, 0));
            }

            headView.getBackground().mutate().setAlpha(scrollY - 100);

        } else {
            gradientDrawable.setColor(Color.parseColor("#00000000"));
        }
    }


    @Override
    protected void ReceiverIsLoginMessage() {
        super.ReceiverIsLoginMessage();

        // Waits 1000 ms before refreshing after a login broadcast. The null check covers a layout
        // that is no longer bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout!=null){
                    refreshLayout.autoRefresh();
                }

            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and the field is cleared. Any later use
        // of webDetail would throw.
        webDetail.destroy();
        webDetail = null;
    }

    /**
     * One handler for every button on the page, sorted by view id.
     */
    @OnClick({R.id.tv_left, R.id.txt_finish, R.id.tv_finish, R.id.view_zz,R.id.lll_vip,R.id.copy_friends_cicle_btn,R.id.copy_friends_btn,R.id.copy_taobao_btn,R.id.copy_friends_qq,R.id.copy_friends_cicle_zone,R.id.ll_home,R.id.ll_right,R.id.commis,R.id.txt_left,R.id.txt_tobuy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            // The close button and a tap on the mask both hide the mask, the share bar and the
            // share panel together.
            case R.id.txt_finish:
                zz.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                share_fl.setVisibility(View.GONE);
                break;
            case R.id.view_zz:
                zz.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                share_fl.setVisibility(View.GONE);
                break;
            case R.id.txt_left:
            case R.id.txt_tobuy:
            case R.id.commis:
                // vipLink is set only after a successful detail load, and isLoad becomes true at
                // the same moment. The "no coupon" toast therefore appears only when the load
                // finished but url_link was empty.
                if (vipLink!=null&&!"".equals(vipLink)){
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title","优惠券领取");
                    intent.putExtra("url", vipLink);
                    startActivity(intent);
                }else if (isLoad){
                    T.showShort(this, "该商品没有优惠券！");
                }else{
                    T.showShort(this, "优惠券正在加载中！");
                }

                break;
            // Opens the share overlay, the reverse of the txt_finish and view_zz cases.
            case R.id.tv_finish:
                zz.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
                share_fl.setVisibility(View.VISIBLE);
                break;
            // Saves a bitmap of the share panel as it is currently drawn, so the detail request
            // should have filled the image and QR code first.
            case R.id.copy_taobao_btn:
                if (ImgUtils.saveImageToGallery(this, BitmapUtils.createViewBitmap(share_fl, this))) {
                    T.showShort(this, "保存成功");
                }
                break;
            case R.id.copy_friends_qq:
                // Runs only if a launch intent exists for the QQ package. An empty path from
                // saving the panel image means it failed, and return ends the handler.
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null) {
                    String localSP = ImgUtils.saveImageToGallery2(this, BitmapUtils.createViewBitmap(share_fl, this));
                    if ("".equals(localSP)) {
                        T.showShort(this, "分享失败");
                        return;
                    }
                    QQShareUtil.shareImgToQQ(localSP, this, this);
                    // The analytics event is counted once the share call is made, whether or not
                    // the share then succeeds.
                    JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                } else {
                    T.showShort(this, "请安装QQ客户端");
                }
                break;
            case R.id.copy_friends_cicle_zone:
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null) {
                    String localSP = ImgUtils.saveImageToGallery2(this, BitmapUtils.createViewBitmap(share_fl, this));
                    if ("".equals(localSP)) {
                        T.showShort(this, "分享失败");
                        return;
                    }
                    QQShareUtil.shareImgToQQZONE(localSP, this, this);
                    JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                } else {
                    T.showShort(this, "请安装QQ客户端");
                }
                break;
            // Both WeChat buttons pass "pyq" and the panel bitmap; only the integer argument
            // differs, 1 here and 0 below.
            case R.id.copy_friends_cicle_btn:
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null) {
                    WxUtil.sharePicByBitMap(BitmapUtils.createViewBitmap(share_fl, this), "pyq", 1, this);
                    JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                } else {
                    T.showShort(this, "请安装微信客户端");
                }
                break;
            case R.id.copy_friends_btn:
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null) {
                    WxUtil.sharePicByBitMap(BitmapUtils.createViewBitmap(share_fl, this), "pyq", 0, this);
                    JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                } else {
                    T.showShort(this, "请安装微信客户端");
                }
                break;
            case R.id.ll_home:
                Intent intent = new Intent(this, MainNewActivity.class);
                // Brings back an existing main screen instead of stacking a new one, clearing the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            case R.id.lll_vip:
                Intent vip_intent = new Intent(this, JsWebViewActivity.class);
                vip_intent.putExtra("title", "会员中心");
                vip_intent.putExtra("url", "https://api.shop.example/Public/h5app/#/vip");
                startActivity(vip_intent);
                break;
            // isCollect picks whether to uncollect or collect. The icon and text change only after
            // the server answers with code 0.
            case R.id.ll_right:
                if (isCollect){
                    if (snBean!=null){
                        cancelCollectRequest(snBean.commodityInfo.commodityCode);
                    }

                }else{
                    if (snBean!=null){
                        collectRequest(snBean.commodityInfo.commodityCode);
                    }

                }
        }
    }



    private void getGoodsMsgRequest() {
        RequestParams params = new RequestParams();
        params.put("goods_id", snBean.commodityInfo.commodityCode );
        params.put("supplierCode", snBean.commodityInfo.supplierCode);
        HttpUtils.post("https://api.shop.example/app.php?c=Sn&a=getGoodsDetail_new", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // The response can arrive after the screen closes, so nothing is touched once the
                // activity is destroyed.
                if (getComeActivity().isDestroyed()){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject = JSONObject.parseObject(responseString);
                    // getIntValue gives 0 when "code" is absent, so such a response also takes the
                    // success branch.
                    int code = jsonObject.getIntValue("code");
                    if (code==0){
                        // Product fields sit under data.goods_details.commodityInfo, while
                        // commission, images and url_link sit one level up in goods_details.
                        JSONObject data = jsonObject.getJSONObject("data").getJSONObject("goods_details").getJSONObject("commodityInfo");
                        JSONObject goods_detail = jsonObject.getJSONObject("data").getJSONObject("goods_details");

                        tv_num.setText("¥"+goods_detail.getString("commission_vip"));
                        // Replaces the "奖¥" text set from the bean with the server's commission.
                        tvShare.setText("¥"+goods_detail.getString("commission"));
                        // The QR code encodes the same url_link that is later stored in vipLink.
                        Bitmap b = ZxingUtils.createBitmap(goods_detail.getString("url_link"));
                        erweima_tv.setImageBitmap(b);
                        // The first product picture becomes the share panel image; an empty
                        // pictureUrl array fails here before any later step.
                        Glide.with(SnDetailsActivity.this).load(data.getJSONArray("pictureUrl").getJSONObject(0).getString("picUrl")).dontAnimate().into(iv);
                        JSONArray img_list = goods_detail.getJSONArray("images");
                        // Each detail image becomes a full-width img tag in one div, e.g. two
                        // images give "<div><img ...><img ...></div>".
                        String html = "<div>";
                        for (int i = 0; i < img_list.size(); i++) {
                            html = html + "<img src='" + img_list.getJSONObject(i).getString("img") + "' style='width: 100%;'>";
                        }
                        html = html + "</div>";
                        JSONArray jsonArray = data.getJSONArray("pictureUrl");
                        List<String> images= new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Swaps the "200w" and "200h" tokens in each picture URL for "400w"
                            // and "400h" before passing it to the banner.
                            images.add(jsonArray.getJSONObject(i).getString("picUrl").replace("200w","400w").replace("200h","400h"));
                        }
                        homeBanner.update(images);
                        homeBanner.start();
                        // Set only after the banner is updated, so a failure earlier in this block
                        // leaves the coupon click reporting "loading".
                        vipLink=goods_detail.getString("url_link");
                        isLoad=true;
                        // A null base URL loads the generated HTML with no page origin; image URLs
                        // come from the response as they are.
                        webDetail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }else{
                        T.showShort(SnDetailsActivity.this,jsonObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner on success and failure alike. The null check covers an unbound
                // layout.
                if (refreshLayout != null) refreshLayout.finishRefresh();
            }
        });
    }


    private void isCollectRequest(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        // The typed handler parses the body into Response<IsCollectBean> through the TypeToken
        // before onSuccess runs.
        HttpUtils.post("https://api.shop.example/app.php?c=VipCollect&a=is_collect", params, new onOKJsonHttpResponseHandler<IsCollectBean>(new TypeToken<Response<IsCollectBean>>(){}) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);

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
            public void onSuccess(int statusCode, Response<IsCollectBean> response) {
                if (response.isSuccess()) {
                    String is_collect = response.getData().getIs_collect();
                    // "Y" shows the red filled icon and "已收藏", "N" the dark icon and "收藏". Any
                    // other value changes neither the icon nor isCollect.
                    if ("Y".equals(is_collect)){
                        isCollect = true;
                        Drawable drawable = getResources().getDrawable(R.drawable.coll_red);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("已收藏");
                    }else if ("N".equals(is_collect)){
                        isCollect = false;
                        Drawable drawable = getResources().getDrawable(R.drawable.coll_dark);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("收藏");
                    }
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }


    private void collectRequest(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        // A loading dialog covers the request from onStart to onFinish, so the button cannot be
        // tapped twice meanwhile.
        HttpUtils.post("https://api.shop.example/app.php?c=VipCollect&a=collect", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject = JSONObject.parseObject(responseString);
                    // getInteger returns an Integer that is unboxed into code. A response without
                    // "code" throws a NullPointerException, which the JSONException catch does not
                    // handle.
                    int code = jsonObject.getInteger("code");
                    String msg = jsonObject.getString("msg");
                    // On success the state and the icon are set to collected together, so the next
                    // click goes to cancelCollectRequest.
                    if (code==0){
                        isCollect = true;
                        Drawable drawable = getResources().getDrawable(R.drawable.coll_red);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("已收藏");
                    }else{
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
        });
    }

    /**
     * Mirror of collectRequest: code 0 sets the dark icon and "收藏" and clears isCollect, and other
     * codes show the server message.
     */
    private void cancelCollectRequest(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        HttpUtils.post("https://api.shop.example/app.php?c=VipCollect&a=cancelCollect", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject = JSONObject.parseObject(responseString);
                    // Unlike collectRequest, getIntValue treats a missing "code" as 0, which
                    // counts as success.
                    int code = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");

                    if (code==0){
                        isCollect = false;
                        Drawable drawable = getResources().getDrawable(R.drawable.coll_dark);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("收藏");
                    }else{
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
        });
    }



    /**
     * Callbacks from the QQ share calls, which pass this activity as their listener; completion,
     * error and cancel are all ignored.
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
}
