/*
 * Shows one goods item's detail page: initData either decodes a PddGoodsInfoBean passed as the
 * goods extra or fetches it by goodsId, and both routes end in setData. setData converts the fen
 * amounts, fills the main views and the share card (share_fl), then sends three follow-up
 * requests: collect state, footprint record and promotion link. The link result, pddLink, drives
 * the buy buttons and the share QR code, while isCollect, changed only in showCollect, decides
 * whether the next collect tap adds or cancels. onScroll fades the header in as the page scrolls,
 * and onViewClicked routes the buy, share, save, collect and navigation buttons.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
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
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.bean.PddGoodsInfoBean;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;
import com.zalmetor.app.utils.BannerImageLoader;
import com.zalmetor.app.utils.BitmapUtils;
import com.zalmetor.app.utils.ImgUtils;
import com.zalmetor.app.utils.MyScrollView;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.utils.ZxingUtils;
import com.zalmetor.app.wmm.QQShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import miretix.bean.other.TurnLinkBaseBean;
import miretix.ui.activitys.MainNewActivity;
import miretix.util.NoviceGuideUtil;

/**
 * 拼多多商品详情页(goodsId，或推送带来的 goods：PddGoodsInfoBean 的 json)。价格与券额以分计。
 */
public class PddDetailsActivity extends BaseActivity implements MyScrollView.OnScrollListener, IUiListener {
    LinearLayout headView;
    TextView tvLeft;
    TextView tvTitle;
    Banner homeBanner;
    TextView titleTv;
    TextView storeNameTv;
    TextView afterCouponTv;
    TextView priceTv;
    SmartRefreshLayout refreshLayout;
    MyScrollView scrollView;
    TextView tvShare;
    TextView txt_left;
    TextView txt_left5;
    LinearLayout llShare;
    ImageView lll_vip;
    TextView tv_num;
    /**
     * Card drawn into a bitmap for saving and sharing; it holds the share title, prices, coupon
     * text and the QR code of pddLink.
     */
    FrameLayout share_fl;
    ImageView iv;
    TextView title_share_tv;
    TextView tv_for_share;
    TextView after_coupon_share_tv;
    TextView price_share_tv;
    ImageView erweima_tv;
    TextView txtDesc;
    TextView detail;
    TextView copyTaobaoBtn;
    TextView copyFriendsCicleBtn;
    TextView copyFriendsBtn;
    TextView txtFinish;
    TextView hh;
    TextView llRight;
    TextView storeSoldNum;
    TextView hh2;
    WebView webDetail;
    TextView txt_coupon;
    LinearLayout commis;
    ImageView ivLoading;
    View vLine;
    /**
     * Dark mask shown with the share bar; view_zz and txt_finish hide it together with llShare and
     * share_fl.
     */
    View zz;
    View tvFinish;

    /**
     * Background of tvLeft, which onScroll recolours as the page scrolls.
     */
    private GradientDrawable gradientDrawable;
    /**
     * Comes from the goodsId extra, or from the detail when the goods extra is used; refresh,
     * collect and share all read it.
     */
    private String goodsId;
    /**
     * Null until setData runs; onViewClicked uses it to tell "still loading" apart and to guard
     * the share dialog.
     */
    private PddGoodsInfoBean.GoodsDetailsBean goods;
    /**
     * Holds the last state given to showCollect; the collect button sends its negation.
     */
    private boolean isCollect = false;
    /** 推广(领券购买)链接，转链后才有 */
    private String pddLink = "";

    @Override
    protected void initUI() {
        // From API 21 the content is laid out under a transparent status bar, so the banner
        // reaches the top edge and the header floats over it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_vip_details);
        ButterKnife.bind(this);
        // The cast needs the layout to give tvLeft a GradientDrawable background, otherwise initUI
        // throws.
        gradientDrawable = (GradientDrawable) tvLeft.getBackground();
        webDetail.getSettings().setJavaScriptEnabled(true);
        // The enclosing scroll view does all the scrolling.
        webDetail.setOnTouchListener((v, event) -> true);
        hh2.setText("拼多多");
        // The loading gif covers the page until setData hides its parent 500 ms after filling.
        Glide.with(this).load(R.drawable.layerlist_loading).asGif().into(ivLoading);
        NoviceGuideUtil.getInstance().build(this, 3).commit(null);
    }

    @Override
    protected void initData() {
        String group_id = ACache.get(this).getAsString("group_id");
        // Groups "3" and "4" hide the VIP centre entry, as on the other goods details.
        boolean vip = !"3".equals(group_id) && !"4".equals(group_id);
        lll_vip.setVisibility(vip ? View.VISIBLE : View.GONE);
        lll_vip.setEnabled(vip);
        setBackIcon(R.drawable.icon_back_while);
        tvTitle.setText("商品详情");
        homeBanner.setImageLoader(new BannerImageLoader());
        // Square banner: width and height are both the screen width, and pages turn every 3000 ms.
        homeBanner.setLayoutParams(new RelativeLayout.LayoutParams(BitmapUtils.getScreenWith(this), BitmapUtils.getScreenWith(this)));
        homeBanner.setDelayTime(3000);
        refreshLayout.setEnableLoadMore(false);
        goodsId = getIntent().getStringExtra("goodsId");
        String json = getIntent().getStringExtra("goods");
        // A non-empty goods extra skips the network; a missing or empty one fetches by goodsId,
        // which must then be present in the intent.
        if (!TextUtils.isEmpty(json)) {
            setData(new Gson().fromJson(json, PddGoodsInfoBean.class));
        } else {
            getGoodsMsgRequest();
        }
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh always refetches by goodsId; setData fills goodsId from the detail, so
        // refresh also works after the JSON route.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getGoodsMsgRequest();
            }
        });
        // mutate() gives the header its own drawable state, so the alpha set here and in onScroll
        // does not spread to other views using the same resource.
        headView.getBackground().mutate().setAlpha(0);
        tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        scrollView.setScrolListener(this);
        // Consumes every touch on the share card, so taps on it are not passed on to the views
        // beneath.
        share_fl.setOnTouchListener((v, event) -> true);
    }

    /**
     * Fills the page from the detail. Prices, coupons and the minimum group price arrive in fen.
     */
    final void setData(PddGoodsInfoBean bean) {
        // Returns with no change when the bean or its goods details are missing, leaving earlier
        // content on screen.
        if (bean == null || bean.getGoodsDetails() == null) return;
        goods = bean.getGoodsDetails();
        // An id from the intent wins; the detail only fills it when none came in.
        if (TextUtils.isEmpty(goodsId)) goodsId = goods.getGoodsId();
        // Example: min group price 1990 and coupon 500 fen give price 19.90, coupon 5.00 and
        // afterCoupon 14.90; the commission is used as delivered, not divided by 100.
        double price = goods.getMinGroupPrice() / 100d;
        double coupon = goods.getCouponDiscount() / 100d;
        double commission = goods.getCommission();
        String afterCoupon = ProjectUtil.formatMoney(price - coupon, 2);

        // Four leading spaces keep the name clear of the badge: the span over the first character
        // swaps that space for the label image.
        SpannableString spannableString = new SpannableString("    " + goods.getGoodsName());
        Drawable drawable = getResources().getDrawable(R.drawable.label_pdd);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableString);
        title_share_tv.setText(spannableString);
        storeNameTv.setText(goods.getMallName());
        storeSoldNum.setText("销量:" + goods.getSalesTip());
        txtDesc.setText(goods.getGoodsDesc());
        // The strike-through flag is OR-ed onto the paint's current flags so the other flags stay
        // set.
        priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceTv.setText("原价:¥" + ProjectUtil.formatMoney(price, 2));
        afterCouponTv.setText("¥" + afterCoupon);
        tvShare.setText("奖¥" + ProjectUtil.formatMoney(commission, 2));
        txt_left5.setText("¥" + ProjectUtil.formatMoney(commission, 2));
        tv_num.setText("¥" + ProjectUtil.formatMoney(bean.getCommissionVip(), 2));
        txt_coupon.setText(ProjectUtil.formatMoney(coupon, 2));
        // Shows coupon plus commission; with the numbers above and a commission of 1.2 this reads
        // ¥6.20.
        txt_left.setText("¥" + ProjectUtil.formatMoney(coupon + commission, 2));
        // The coupon/commission block shows only when the coupon is above zero.
        commis.setVisibility(coupon > 0 ? View.VISIBLE : View.GONE);
        // Share texts drop whole-yuan decimals: 5.00 becomes 5元券 and 19.00 becomes ¥19, while
        // 19.90 stays as it is.
        tv_for_share.setText(ProjectUtil.formatMoney(coupon, 2).replace(".00", "") + "元券");
        price_share_tv.getPaint().setFlags(price_share_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_share_tv.setText("¥" + ProjectUtil.formatMoney(price, 2).replace(".00", ""));
        after_coupon_share_tv.setText("¥" + afterCoupon.replace(".00", ""));
        Glide.with(this).load(goods.getGoodsImageUrl()).dontAnimate().into(iv);
        // The banner changes only when a gallery is present; otherwise the previous images stay.
        if (goods.getGoodsGalleryUrls() != null) {
            homeBanner.update(goods.getGoodsGalleryUrls());
            homeBanner.start();
        }
        // Builds the description as HTML with one full-width image per gallery URL; each URL is
        // HTML-encoded so quotes cannot end the src attribute, and null entries give an empty src.
        StringBuilder html = new StringBuilder("<div>");
        if (goods.getGoodsGalleryUrls() != null) {
            for (String pic : goods.getGoodsGalleryUrls()) {
                html.append("<img src='").append(pic == null ? "" : TextUtils.htmlEncode(pic)).append("' style='width: 100%;'>");
            }
        }
        webDetail.loadDataWithBaseURL(null, html.append("</div>").toString(), "text/html", "utf-8", null);
        // Every fill, refreshes included, sends the collect check, the footprint record and the
        // link conversion again.
        isCollectRequest(goodsId);
        addFootList(goodsId);
        getPddLink(goodsId);
        // After 500 ms the two commission labels appear and the loading overlay (ivLoading's
        // parent) is hidden; this runs on every fill, not only the first.
        ivLoading.postDelayed(() -> {
            txt_left5.setVisibility(View.VISIBLE);
            txt_left.setVisibility(View.VISIBLE);
            ((ViewGroup) ivLoading.getParent()).setVisibility(View.GONE);
        }, 500);
    }

    /**
     * Bounds are set by hand because setCompoundDrawables draws with the drawable's own bounds,
     * and without them the icon would not be drawn.
     */
    private void setBackIcon(int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onScroll(int scroll) {
        // Below 10 px the light back icon and an invisible title sit over the banner; from 10 px
        // on, the dark icon and a fully opaque black title.
        setBackIcon(scroll < 10 ? R.drawable.icon_back_while : R.drawable.icon_back);
        tvTitle.setTextColor(scroll < 10 ? Color.argb(0, 0, 0, 0) : Color.argb(0xff, 0, 0, 0));
        // Three bands: under 100 px the header is clear and the back button keeps its dark
        // translucent circle; from 100 to 354 px the header alpha grows with the offset while the
        // circle fades; from 355 px the circle is cleared.
        if (scroll < 100) {
            headView.getBackground().mutate().setAlpha(0);
            gradientDrawable.setColor(Color.parseColor("#88000000"));
        } else if (scroll < 355) {
            // Example: scroll 150 gives argb 50, so header alpha 50 and circle alpha 38; past argb
            // 88 only the header keeps changing, up to 254.
            int argb = scroll - 100;
            if (argb <= 88) gradientDrawable.setColor(Color.argb(88 - argb, 0x00, 0x00, 0x00));
            headView.getBackground().mutate().setAlpha(argb);
        } else {
            gradientDrawable.setColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * Click handler for the page's buttons; the view id picks the branch.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.txt_tobuy:
            case R.id.txt_left:
            case R.id.commis:
                // Buy entries open pddLink in WebActivity. Until the link is set, the toast says
                // it is loading when no detail is set yet, and that there is no coupon otherwise.
                if (!TextUtils.isEmpty(pddLink)) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title", "优惠券领取");
                    intent.putExtra("url", pddLink);
                    startActivity(intent);
                } else {
                    T.showShort(this, goods == null ? "优惠券正在加载中！" : "该商品没有优惠券！");
                }
                break;
            case R.id.tv_finish:
                // Does nothing until the detail is loaded. The dialog gets the coupon, the price
                // after coupon and the price in yuan, e.g. 5.0, 14.9 and 19.9 for the setData
                // example, plus the same 3 that getPddLink passes to turnLink.
                if (goods != null) {
                    ShareGoodsDialog dialog = ShareGoodsDialog.build(this, ShareGoodsDialog.TYPE_LAYOUT_IMAGE);
                    dialog.setData(goods.getCouponDiscount() / 100d, (goods.getMinGroupPrice() - goods.getCouponDiscount()) / 100d,
                            goods.getMinGroupPrice() / 100d, goods.getGoodsImageUrl(), 3, goodsId, goods.getGoodsName());
                    dialog.showFullScreen();
                    dialog.setShareLink(3, goodsId, "");
                }
                break;
            case R.id.copy_taobao_btn:
                // Draws share_fl into a bitmap and saves it to the gallery; only a successful save
                // gives a toast.
                if (ImgUtils.saveImageToGallery(this, BitmapUtils.createViewBitmap(share_fl, this))) {
                    T.showShort(this, "保存成功");
                }
                break;
            case R.id.copy_friends_cicle_btn:
            case R.id.copy_friends_btn:
                // Both buttons need the app with this package installed; the circle button passes
                // 1 and the friends button passes 0 to WxUtil.
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    T.showShort(this, "请安装微信客户端");
                    return;
                }
                WxUtil.sharePicByBitMap(BitmapUtils.createViewBitmap(share_fl, this), "pyq", view.getId() == R.id.copy_friends_cicle_btn ? 1 : 0, this);
                break;
            case R.id.copy_friends_cicle_zone:
            case R.id.copy_friends_qq:
                // Same check for the other package. The card is saved first because QQShareUtil
                // takes a file path, and an empty path from the save stops the share.
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") == null) {
                    T.showShort(this, "请安装QQ客户端");
                    return;
                }
                String savePath = ImgUtils.saveImageToGallery2(this, BitmapUtils.createViewBitmap(share_fl, this));
                if ("".equals(savePath)) {
                    T.showShort(this, "分享失败");
                    return;
                }
                if (view.getId() == R.id.copy_friends_qq) {
                    QQShareUtil.shareImgToQQ(savePath, this, this);
                } else {
                    QQShareUtil.shareImgToQQZONE(savePath, this, this);
                }
                break;
            case R.id.view_zz:
            case R.id.txt_finish:
                // Closes the share overlay: mask, button bar and card together.
                zz.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                share_fl.setVisibility(View.GONE);
                break;
            case R.id.ll_home:
                Intent intent = new Intent(this, MainNewActivity.class);
                // Clear-top with single-top brings an existing main screen back to the front
                // instead of stacking a new one over this page.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_right:
                // Sends the opposite of the shown state; the icon changes only after the server
                // answers with code 0.
                if (goodsId != null) collectRequest(goodsId, !isCollect);
                break;
            case R.id.gif_view:
            case R.id.lll_vip:
                // The gif and the VIP entry both open the member centre page; for groups 3 and 4
                // lll_vip is hidden and disabled in initData.
                Intent vip = new Intent(this, JsWebViewActivity.class);
                vip.putExtra("title", "会员中心");
                vip.putExtra("url", "https://api.app.example/Public/h5app/#/vip");
                startActivity(vip);
                break;
        }
    }

    //获取拼多多商品详情
    private void getGoodsMsgRequest() {
        // Posts goods_id and gets back a parsed Response; onFinish ends the pull-to-refresh
        // whatever the outcome.
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        HttpUtils.post("https://api.app.example/app.php?c=Pdd&a=getGoodsDetail", params, new onOKJsonHttpResponseHandler<PddGoodsInfoBean>(new TypeToken<Response<PddGoodsInfoBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(int statusCode, Response<PddGoodsInfoBean> response) {
                // Drops the result when getComeActivity() reports destroyed, so setData never
                // touches views of a finished page.
                if (getComeActivity().isDestroyed()) return;
                if (response.isSuccess()) {
                    setData(response.getData());
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    //拼多多推广链接：领券购买与分享二维码
    private void getPddLink(String id) {
        // Turns the goods id into a promotion link. The short mobile URL becomes pddLink and, when
        // non-empty, the QR image on the share card; errors are ignored, leaving pddLink empty.
        ApiRequest.getInstance().turnLink(3, id, "", new ApiRequest.ApiListener<TurnLinkBaseBean>() {
            @Override
            public void onSuccess(TurnLinkBaseBean bean) {
                pddLink = bean.getMobileShortUrl();
                if (!TextUtils.isEmpty(pddLink)) erweima_tv.setImageBitmap(ZxingUtils.createBitmap(pddLink));
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    /**
     * Records a footprint for this goods id with goods_method pdd; the success body is not read,
     * and only a failure is shown.
     */
    private void addFootList(String id) {
        RequestParams params = new RequestParams();
        params.put("goods_id", id);
        params.put("goods_method", "pdd");
        HttpUtils.post("https://api.app.example/app.php?c=UserFootprint&a=addFootprint", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showToast(s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
            }
        });
    }

    //查看商品是否收藏
    private void isCollectRequest(String id) {
        RequestParams params = new RequestParams();
        params.put("goods_id", id);
        HttpUtils.post("https://api.app.example/app.php?c=VipCollect&a=is_collect", params, new onOKJsonHttpResponseHandler<IsCollectBean>(new TypeToken<Response<IsCollectBean>>() {
        }) {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showToast(s);
            }

            @Override
            public void onSuccess(int i, Response<IsCollectBean> response) {
                // Only an is_collect of Y or N updates the icon; any other value leaves the
                // current state.
                if (!response.isSuccess()) {
                    showToast(response.getMsg());
                } else if ("Y".equals(response.getData().getIs_collect()) || "N".equals(response.getData().getIs_collect())) {
                    showCollect("Y".equals(response.getData().getIs_collect()));
                }
            }
        });
    }

    //收藏(collect true)或取消收藏
    private void collectRequest(String id, final boolean collect) {
        RequestParams params = new RequestParams();
        params.put("goods_id", id);
        // The action name picks collect or cancelCollect; a loading dialog covers the call from
        // onStart to onFinish.
        HttpUtils.post("https://api.app.example/app.php?c=VipCollect&a=" + (collect ? "collect" : "cancelCollect"), params, new TextHttpResponseHandler() {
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
                    JSONObject json = JSONObject.parseObject(s);
                    // fastjson's getIntValue gives 0 for a missing code, so only a non-zero code
                    // shows msg; on code 0 the requested state is applied. A body that cannot be
                    // parsed is logged and changes nothing.
                    if (json.getIntValue("code") == 0) {
                        showCollect(collect);
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showCollect(boolean collect) {
        // The only place isCollect changes, so the flag stays in step with the icon and text
        // shown.
        isCollect = collect;
        Drawable drawable = getResources().getDrawable(collect ? R.drawable.coll_red : R.drawable.coll_dark);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        llRight.setCompoundDrawables(null, drawable, null, null);
        llRight.setText(collect ? "已收藏" : "收藏");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after super.onDestroy so it does not outlive the page.
        webDetail.destroy();
    }

    /**
     * Share result callbacks are accepted and ignored.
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
