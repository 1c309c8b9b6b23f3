/*
 * Shows one product: a banner of images or a cover video, the title, prices, a shop line, a web
 * description, similar items and a share panel. getDetail posts the num_iid extra and hands the
 * reply to PromotionDetailsHandler together with this activity. The other requests key on the same
 * id and write straight into fields or views: similar goods, the shop line, the share password,
 * the footprint and the favourite state. setShareInfo builds shareText from data, the price text
 * on screen, spUrl and tkl, so it needs data set first and runs again when tkl arrives.
 */
package com.zalmetor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopHighRecyclerAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.IsCollectBean;
import com.zalmetor.app.bean.PromotionDetailsBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.ShopInfoBean;
import com.zalmetor.app.bean.TaobaoGuestBean;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;
import com.zalmetor.app.utils.StringUtils;
import com.miretix.util.AppUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import miretix.bean.other.TurnLinkBaseBean;
import miretix.util.NoviceGuideUtil;

/**
 * 淘宝商品详情页(num_iid；tye 为 "1" 时 url 是主图视频)。PromotionDetailsHandler 填充详情。
 */
public class PromotionDetailsActivity extends BaseActivity implements View.OnClickListener {
    MZBannerView<String> homeBanner;
    TextView titleTv;
    TextView storeNameTv;
    TextView storeSoldNum;
    TextView txtAddress;
    TextView txtTime;
    TextView afterCouponTv;
    TextView priceTv;
    TextView tvShare;
    TextView tv_num;
    TextView txt_coupon;
    TextView tvLeft4;
    TextView tvLeft5;
    LinearLayout commis;
    ImageView iv;
    ImageView erweima_tv;
    TextView title_share_tv;
    TextView tv_for_share;
    TextView price_share_tv;
    TextView after_coupon_share_tv;
    WebView webDetail;
    ImageView ivLoading;
    SmartRefreshLayout refreshLayout;
    private TextView llRight;
    private TextView txtShop;
    private FrameLayout share_fl;
    private View llShare;
    private View zz;

    /**
     * Null until the detail reply is applied; while it is null, setShareInfo, the favourite button
     * and the share dialog button all do nothing.
     */
    PromotionDetailsBean data;
    final List<String> images = new ArrayList<>();
    Drawable drawable;
    SpannableString spannableString;
    /**
     * When true, BannerViewHolder treats any banner entry ending in .mp4 as the video and shows
     * spLogoUrl as its cover.
     */
    boolean hasvideo;
    boolean isfirst = true;
    /**
     * Image handed to the share dialog; setShareInfo fills it from spLogoUrl when it is still
     * empty.
     */
    String thumbUrl;
    String spName;
    /**
     * Coupon link opened by the buy buttons and added to shareText; while it is empty, the buy
     * buttons only show a loading toast.
     */
    String spUrl;
    String spLogoUrl;
    /** 淘口令，转链后才有 */
    private String tkl = "";
    /**
     * Empty until setShareInfo runs with data set; the copy button refuses to copy while it is
     * empty.
     */
    private String shareText = "";
    /**
     * Last favourite state shown; the favourite button sends the opposite of this value.
     */
    private boolean isCollect;
    /**
     * The adapter is built with this same list instance, so the list is refilled in place and then
     * announced with notifyDataSetChanged rather than replaced.
     */
    private final List<TaobaoGuestBean.TaobaoGuesChildtBean> similarGoods = new ArrayList<>();
    private ShopHighRecyclerAdapter similarAdapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_promotion_details);
        homeBanner = findViewById(R.id.homeBanner);
        titleTv = findViewById(R.id.title_tv);
        storeNameTv = findViewById(R.id.store_name_tv);
        storeSoldNum = findViewById(R.id.store_sold_num);
        txtAddress = findViewById(R.id.txt_address);
        txtTime = findViewById(R.id.txt_time);
        afterCouponTv = findViewById(R.id.after_coupon_tv);
        priceTv = findViewById(R.id.price_tv);
        tvShare = findViewById(R.id.tv_share);
        tv_num = findViewById(R.id.tv_num);
        txt_coupon = findViewById(R.id.txt_coupon);
        tvLeft4 = findViewById(R.id.txt_left);
        tvLeft5 = findViewById(R.id.txt_left5);
        commis = findViewById(R.id.commis);
        iv = findViewById(R.id.iv);
        erweima_tv = findViewById(R.id.erweima_tv);
        title_share_tv = findViewById(R.id.title_share_tv);
        tv_for_share = findViewById(R.id.tv_for_share);
        price_share_tv = findViewById(R.id.price_share_tv);
        after_coupon_share_tv = findViewById(R.id.after_coupon_share_tv);
        webDetail = findViewById(R.id.web_detail);
        ivLoading = findViewById(R.id.iv_loading);
        refreshLayout = findViewById(R.id.refresh_layout);
        llRight = findViewById(R.id.ll_right);
        txtShop = findViewById(R.id.txt_shop);
        share_fl = findViewById(R.id.share_fl);
        llShare = findViewById(R.id.ll_share);
        zz = findViewById(R.id.view_zz);
        // JavaScript is enabled for the description page, and a plain WebViewClient makes links
        // load inside this WebView instead of being handed to another app.
        webDetail.getSettings().setJavaScriptEnabled(true);
        webDetail.setWebViewClient(new WebViewClient());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        similarAdapter = new ShopHighRecyclerAdapter(this, R.layout.item_shop_goods, similarGoods);
        recyclerView.setAdapter(similarAdapter);
        Glide.with(this).load(R.drawable.layerlist_loading).asGif().into(ivLoading);
        NoviceGuideUtil.getInstance().build(this, 3).commit(null);
    }

    @Override
    protected void initData() {
        // Load-more is off because this page has no paging; pull-to-refresh only repeats
        // getDetail.
        refreshLayout.setEnableLoadMore(false);
        getDetail();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDetail();
            }
        });
        // Every id here must exist in activity_promotion_details, because a null from findViewById
        // would make setOnClickListener throw.
        for (int id : new int[]{R.id.tv_left, R.id.ll_right, R.id.ll_home, R.id.txt_tobuy, R.id.txt_left, R.id.commis, R.id.tv_share,
                R.id.tv_finish, R.id.copy_taobao_btn, R.id.copy_friends_btn, R.id.copy_friends_cicle_btn, R.id.txt_finish, R.id.view_zz}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Returns null when the activity was started without extras, and also when the extras lack
     * num_iid.
     */
    private String numIid() {
        return getIntent().getExtras() == null ? null : getIntent().getExtras().getString("num_iid");
    }

    //淘宝商品详情
    private void getDetail() {
        RequestParams params = new RequestParams();
        params.put("num_iid", numIid());
        // The anonymous TypeToken subclass keeps the generic Response<PromotionDetailsBean> type
        // at runtime, so the reply can be parsed into it.
        HttpUtils.post("https://api.app.example/app.php?c=Tbk&a=getGoodsDetail", params, new PromotionDetailsHandler(this, new TypeToken<Response<PromotionDetailsBean>>() {
        }));
    }

    //相似商品
    void getGoos() {
        RequestParams params = new RequestParams();
        params.put("num_iid", numIid());
        HttpUtils.post("https://api.app.example/app.php?c=Tbk&a=getSimilarGoods", params, new onOKJsonHttpResponseHandler<TaobaoGuestBean>(new TypeToken<Response<TaobaoGuestBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Response<TaobaoGuestBean> response) {
                // The list is replaced only when the reply succeeded and carries a list; any other
                // reply, and any failure, leaves the current items on screen.
                if (response.isSuccess() && response.getData() != null && response.getData().getList() != null) {
                    similarGoods.clear();
                    similarGoods.addAll(response.getData().getList());
                    similarAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //店铺信息
    void getShopDetail() {
        RequestParams params = new RequestParams();
        params.put("num_iid", numIid());
        HttpUtils.post("https://api.app.example/app.php?c=Tbk&a=getShopDetail", params, new onOKJsonHttpResponseHandler<ShopInfoBean>(new TypeToken<Response<ShopInfoBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Response<ShopInfoBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    // For a shop named Shop A with store_sales 1200 the line reads "Shop A
                    // 总销量:1200", with two spaces before the label.
                    txtShop.setText(response.getData().name + "  总销量:" + response.getData().store_sales);
                }
            }
        });
    }

    //淘口令：复制淘口令与分享文案用
    void getTkl(String numIid) {
        ApiRequest.getInstance().turnLink(1, numIid, "", new ApiRequest.ApiListener<TurnLinkBaseBean>() {
            @Override
            public void onSuccess(TurnLinkBaseBean bean) {
                // A null password is stored as empty so that setShareInfo leaves out the password
                // line; setShareInfo is then rerun so shareText picks up the new value.
                tkl = bean.getTbkPwd() == null ? "" : bean.getTbkPwd();
                setShareInfo();
            }

            // Failures are dropped: tkl stays as it was and shareText is not rebuilt.
            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    //分享文案：标题、价格、领券链接与淘口令
    void setShareInfo() {
        if (data == null) return;
        // Falls back to the logo only when no thumbnail is set; a non-empty thumbUrl is never
        // overwritten here.
        if (TextUtils.isEmpty(thumbUrl)) thumbUrl = spLogoUrl;
        // Example: spName "Cup", price "39.9", on-screen after-coupon text "29.9", spUrl U and tkl
        // K give five lines: Cup, 原价:¥39.9, 券后价:29.9, U, K. With tkl empty, the last line and its
        // newline are left out. The after-coupon value is read from afterCouponTv, so that view
        // must already be filled.
        shareText = spName + "\n原价:¥" + data.getZk_final_price() + "\n券后价:" + afterCouponTv.getText() + "\n" + spUrl
                + (TextUtils.isEmpty(tkl) ? "" : "\n" + tkl);
    }

    /**
     * Records this item in the user's footprint list; success is silent and a failure shows the
     * raw response text as a toast.
     */
    void addFootList(String numIid) {
        RequestParams params = new RequestParams();
        params.put("goods_id", numIid);
        params.put("goods_method", "taobao");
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
    void isCollectRequest(String numIid) {
        RequestParams params = new RequestParams();
        params.put("goods_id", numIid);
        HttpUtils.post("https://api.app.example/app.php?c=VipCollect&a=is_collect", params, new onOKJsonHttpResponseHandler<IsCollectBean>(new TypeToken<Response<IsCollectBean>>() {
        }) {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showToast(s);
            }

            @Override
            public void onSuccess(int i, Response<IsCollectBean> response) {
                if (!response.isSuccess()) {
                    showToast(response.getMsg());
                } else if ("Y".equals(response.getData().getIs_collect()) || "N".equals(response.getData().getIs_collect())) {
                    showCollect("Y".equals(response.getData().getIs_collect()));
                }
            }
        });
    }

    //收藏(collect true)或取消收藏
    private void collectRequest(String numIid, final boolean collect) {
        RequestParams params = new RequestParams();
        params.put("goods_id", numIid);
        // The action part of the endpoint is collect when adding and cancelCollect when removing.
        HttpUtils.post("https://api.app.example/app.php?c=VipCollect&a=" + (collect ? "collect" : "cancelCollect"), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showToast(s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject json = JSONObject.parseObject(s);
                    // The icon flips only after the server answers code 0; any other code shows
                    // msg and keeps the old state.
                    if (json.getIntValue("code") == 0) {
                        showCollect(collect);
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    // Unparseable text is only logged, so the button keeps its previous state and
                    // no toast appears.
                    e.printStackTrace();
                }
            }
        });
    }

    private void showCollect(boolean collect) {
        isCollect = collect;
        Drawable icon = getResources().getDrawable(collect ? R.drawable.coll_red : R.drawable.coll_dark);
        // setCompoundDrawables draws only drawables whose bounds are already set, so the bounds
        // are sized from the drawable's own minimum size first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        llRight.setCompoundDrawables(null, icon, null, null);
        llRight.setText(collect ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.ll_home:
                Intent home = new Intent(this, miretix.ui.activitys.MainNewActivity.class);
                // With these flags, an existing MainNewActivity in the task comes forward, the
                // activities above it are finished, and it receives the intent instead of being
                // recreated.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(home);
                break;
            case R.id.ll_right:
                // Sends the opposite of the shown state; the icon changes only when the request
                // returns code 0.
                if (data != null) collectRequest(data.getNum_iid(), !isCollect);
                break;
            case R.id.txt_tobuy:
            case R.id.txt_left:
            case R.id.commis:
                if (TextUtils.isEmpty(spUrl)) {
                    T.showShort(this, "优惠券正在加载中！");
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title", "优惠券领取");
                    intent.putExtra("url", spUrl);
                    startActivity(intent);
                }
                break;
            case R.id.tv_share:
                zz.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
                share_fl.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_finish:
                if (data != null) {
                    // The price comes from the bean and the coupon from the text on screen. For
                    // price 39.9 and coupon 10, the dialog gets coupon 10, after-coupon 29.9 and
                    // price 39.9.
                    double price = StringUtils.doStringToDouble(data.getZk_final_price());
                    double coupon = StringUtils.doStringToDouble(txt_coupon.getText().toString());
                    ShareGoodsDialog dialog = ShareGoodsDialog.build(this, ShareGoodsDialog.TYPE_LAYOUT_IMAGE);
                    dialog.setData(coupon, price - coupon, price, thumbUrl, 1, data.getNum_iid(), spName);
                    dialog.showFullScreen();
                    dialog.setShareLink(1, data.getNum_iid(), "");
                }
                break;
            case R.id.copy_taobao_btn:
                // Guards against copying before setShareInfo has built the text.
                if (TextUtils.isEmpty(shareText)) {
                    T.showShort(this, "淘口令正在加载中！");
                } else {
                    AppUtil.copyText(this, shareText);
                    T.showShort(this, "复制成功");
                }
                break;
            case R.id.copy_friends_btn:
            case R.id.copy_friends_cicle_btn:
                // These two buttons copy shareText without checking it, then open the chat app by
                // package name; if that app is not installed, only a toast appears, after the copy
                // has already been made.
                AppUtil.copyText(this, shareText);
                Intent wx = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (wx == null) {
                    T.showShort(this, "请安装微信客户端");
                } else {
                    T.showShort(this, "文案已复制，请到微信粘贴");
                    startActivity(wx);
                }
                break;
            case R.id.txt_finish:
            case R.id.view_zz:
                // Both the close button and the dim area behind the panel hide the same three
                // views that tv_share showed.
                zz.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                share_fl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView so it stops loading and releases its resources when the activity
        // goes away.
        webDetail.destroy();
    }

    /**
     * 轮播的一页：图片，或主图视频(点按用系统播放器打开)。
     */
    class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.img_t, null);
            mImageView = (ImageView) view.findViewById(R.id.img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, final String data) {
            // A page counts as the video only when hasvideo is set and its string ends in .mp4. It
            // then shows the logo as a cover, and a tap hands the URL to any app that views
            // video/mp4.
            if (hasvideo && data.endsWith(".mp4")) {
                Glide.with(context).load(spLogoUrl).into(mImageView);
                mImageView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(data), "video/mp4")));
            } else {
                // thumbnail(0.5f) first shows the image at half size while the full one loads.
                Glide.with(context).load(data).thumbnail(0.5f).into(mImageView);
                // Clearing the listener drops any tap action that an earlier bind set on this
                // ImageView.
                mImageView.setOnClickListener(null);
            }
        }
    }
}
