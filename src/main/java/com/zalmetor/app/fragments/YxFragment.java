/*
 * Shows a grid of up to twenty image slots filled from a server banner list and reloaded by
 * pull-to-refresh. onCreateView binds the layout, collects the slots into imgViews and starts a
 * refresh; each refresh posts to the board-list endpoint, and a successful reply replaces images3,
 * loads images into the first slots in order and gives each shown slot a tap handler. images3 is
 * shared between the response handler and those handlers, which read it when tapped, so a tap uses
 * whatever list the latest successful reply stored. The status bar color is set on creation and
 * again whenever the fragment is shown.
 */
package com.zalmetor.app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.bean.HomeGridBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.RouterUtils;
import com.zalmetor.app.miretix.ProjectUtil;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YxFragment extends BaseLazyFragment {

    private TextView currentView;
    private View view;
    private List<View> views = new ArrayList<>();
    @BindView(R.id.iv_img1) ImageView iv_img1;
    @BindView(R.id.iv_img2) ImageView iv_img2;
    @BindView(R.id.iv_img3) ImageView iv_img3;
    @BindView(R.id.iv_img4) ImageView iv_img4;
    @BindView(R.id.iv_img5) ImageView iv_img5;
    @BindView(R.id.iv_img6) ImageView iv_img6;
    @BindView(R.id.iv_img7) ImageView iv_img7;
    @BindView(R.id.iv_img8) ImageView iv_img8;
    @BindView(R.id.iv_img9) ImageView iv_img9;
    @BindView(R.id.iv_img10) ImageView iv_img10;
    @BindView(R.id.iv_img11) ImageView iv_img11;
    @BindView(R.id.iv_img12) ImageView iv_img12;
    @BindView(R.id.iv_img13) ImageView iv_img13;
    @BindView(R.id.iv_img14) ImageView iv_img14;
    @BindView(R.id.iv_img15) ImageView iv_img15;
    @BindView(R.id.iv_img16) ImageView iv_img16;
    @BindView(R.id.iv_img17) ImageView iv_img17;
    @BindView(R.id.iv_img18) ImageView iv_img18;
    @BindView(R.id.iv_img19) ImageView iv_img19;
    @BindView(R.id.iv_img20) ImageView iv_img20;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Current banner list from the server; entry i is drawn in imgViews[i] and read by that slot's
     * click handler.
     */
    private List<BannerBean> images3 = new ArrayList<>();
    public static YxFragment fragment;
    private ImageView[] imgViews;
    private LayoutInflater minflater;
    private RouterUtils ru;
    /**
     * Creates the instance on the first call and returns that same static instance on every later
     * call.
     */
    public static YxFragment getInstance() {
        if (fragment == null) {
            fragment = new YxFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yx, container, false);
        ButterKnife.bind(this, view);
        minflater = LayoutInflater.from(getContext());
        // Order matters: slot i shows banner i, so this array must follow the grid's visual order.
        imgViews = new ImageView[]{iv_img1, iv_img2, iv_img3, iv_img4, iv_img5, iv_img6, iv_img7, iv_img8, iv_img9, iv_img10, iv_img11,
                iv_img12, iv_img13, iv_img14, iv_img15, iv_img16, iv_img17, iv_img18, iv_img19, iv_img20};
        init();
        addListener();
        ru = new RouterUtils();
        return view;
    }

    private void init() {
        setStatusBar(Color.parseColor("#F5DBBB"));
        // Starts a refresh on creation so the first load needs no pull; the request itself comes
        // from the listener set in addListener.
        refreshLayout.autoRefresh();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing is done on hide; the color is reapplied only when the fragment becomes visible
        // again.
        if (hidden) {
        } else {
            setStatusBar(Color.parseColor("#F5DBBB"));
        }
    }

    @Override
    protected void ReceiverIsLoginMessage() {
        super.ReceiverIsLoginMessage();

    }


    private void addListener() {
        refreshLayout.setEnableLoadMore(false);//禁用加载更多功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each pull reloads the whole list; there is no paging.
                getTopKind();
            }
        });
    }
    /**
     * Posts with empty params; both callbacks stop the refresh animation, and only a successful
     * reply changes the grid.
     */
    private void getTopKind(){
        RequestParams params = new RequestParams();
        HttpUtils.post("https://vip.shop.example/app.php?c=Marketing&a=getBkList", params, new onOKJsonHttpResponseHandler<BannerBean>(new TypeToken<Response<BannerBean>>() {
        }) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable i) {
                // A failed request only ends the animation and leaves the previous grid and
                // images3 untouched.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(int statusCode, Response<BannerBean> result) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (result.isSuccess()) {
                    // The list is replaced, not appended, so slots always mirror the latest reply.
                    images3.clear();
                    images3.addAll(result.getData().getList());
                    // Slots beyond the new size are hidden.
                    for (ImageView imgView : imgViews) {
                        imgView.setVisibility(View.GONE);
                    }
                    // Bounded by both sizes: 25 banners fill all 20 slots and the rest are
                    // dropped; 3 banners fill slots 0 to 2 and the other 17 stay hidden.
                    for (int i=0;i<images3.size() && i<imgViews.length;i++){
                        // Copied to a final local because the anonymous listener cannot capture
                        // the changing loop variable.
                        final int finalI = i;
                        // The image URL is the host plus the banner's img path; the source is
                        // disk-cached, the memory cache is skipped, and a failed load shows the
                        // default drawable.
                        Glide.with(getActivity())
                                .load("https://vip.shop.example"+images3.get(i).getImg())
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop()
                                .skipMemoryCache(true).dontAnimate()
                                .error(R.drawable.icon_defult_boy)
                                .into(imgViews[i]);
                        imgViews[i].setVisibility(View.VISIBLE);
                        imgViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A "diy" entry becomes a SetBean.Item handled by ProjectUtil, a
                                // "banner" entry becomes a HomeGridBean routed by RouterUtils, and
                                // any other function type does nothing on tap.
                                if ("diy".equals(images3.get(finalI).getFunction_type())) {
                                    SetBean.Item strind_ba = new SetBean.Item();
                                    strind_ba.id = images3.get(finalI).getType();
                                    // Keeps the title up to its first hyphen, so "Sale-Summer"
                                    // gives "Sale"; a title without a hyphen is kept whole.
                                    strind_ba.name = images3.get(finalI).getTitle().split("-")[0];
                                    strind_ba.icon = images3.get(finalI).getImg();
                                    strind_ba.link = images3.get(finalI).getHref();
                                    strind_ba.type = "";
                                    // is_link is "N" only when the link is the empty string; any
                                    // other value, including whitespace, gives "Y".
                                    strind_ba.is_link = "".equals(strind_ba.link) ? "N" : "Y";
                                    ProjectUtil.operateIntent(getContext(), strind_ba);
                                } else if ("banner".equals(images3.get(finalI).getFunction_type())) {
                                    HomeGridBean homeGridBean = new HomeGridBean();
                                    homeGridBean.id = images3.get(finalI).getId();
                                    homeGridBean.cat_id = images3.get(finalI).getCat_id();
                                    homeGridBean.title = images3.get(finalI).getTitle().split("-")[0];
                                    homeGridBean.img = images3.get(finalI).getImg();
                                    homeGridBean.href = images3.get(finalI).getHref();
                                    homeGridBean.type = images3.get(finalI).getType();
                                    homeGridBean.type_value = images3.get(finalI).getType_value();
                                    ru.routerChange(context, homeGridBean);
                                }
                            }
                        });
                    }
                } else {
                    // On a reply marked unsuccessful the server message is shown and the old grid
                    // stays.
                    showToast(result.getMsg());
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Left empty; loading is driven by the refresh layout instead of lazy loading.
     */
    @Override
    protected void lazyload() {

    }


    @Override
    protected void ReceiverBroadCastMessage(String action, String bundleName, Serializable obj, Intent data) {
        super.ReceiverBroadCastMessage(action, bundleName, obj, data);
    }

    private void initListener() {
    }
}
