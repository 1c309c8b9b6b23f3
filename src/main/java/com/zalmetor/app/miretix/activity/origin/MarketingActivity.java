/*
 * Shows a grid of up to twenty promotional images that are reloaded on each pull-to-refresh.
 * initUI binds the views and gathers the twenty image slots into an ordered array. initData starts
 * a refresh, and the listener set in initListener answers it by calling getTopKind. getTopKind
 * posts a request, copies the returned list into images3, fills one slot per entry and attaches a
 * click handler that opens a target page based on the entry's function type. The refresh indicator
 * is stopped on both success and failure.
 */
package com.zalmetor.app.miretix.activity.origin;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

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
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.bean.HomeGridBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.RouterUtils;
import com.zalmetor.app.miretix.ProjectUtil;
import com.miretix.util.StatusBarUtil;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketingActivity extends BaseActivity {
    /**
     * Created on the first getInstance call and returned on each later call; this class assigns it
     * nowhere else.
     */
    public static MarketingActivity fragment;

    public static MarketingActivity getInstance() {
        if (fragment == null) {
            fragment = new MarketingActivity();
        }
        return fragment;
    }

    @BindView(R.id.iv_img1)
    ImageView iv_img1;
    @BindView(R.id.iv_img2)
    ImageView iv_img2;
    @BindView(R.id.iv_img3)
    ImageView iv_img3;
    @BindView(R.id.iv_img4)
    ImageView iv_img4;
    @BindView(R.id.iv_img5)
    ImageView iv_img5;
    @BindView(R.id.iv_img6)
    ImageView iv_img6;
    @BindView(R.id.iv_img7)
    ImageView iv_img7;
    @BindView(R.id.iv_img8)
    ImageView iv_img8;
    @BindView(R.id.iv_img9)
    ImageView iv_img9;
    @BindView(R.id.iv_img10)
    ImageView iv_img10;
    @BindView(R.id.iv_img11)
    ImageView iv_img11;
    @BindView(R.id.iv_img12)
    ImageView iv_img12;
    @BindView(R.id.iv_img13)
    ImageView iv_img13;
    @BindView(R.id.iv_img14)
    ImageView iv_img14;
    @BindView(R.id.iv_img15)
    ImageView iv_img15;
    @BindView(R.id.iv_img16)
    ImageView iv_img16;
    @BindView(R.id.iv_img17)
    ImageView iv_img17;
    @BindView(R.id.iv_img18)
    ImageView iv_img18;
    @BindView(R.id.iv_img19)
    ImageView iv_img19;
    @BindView(R.id.iv_img20)
    ImageView iv_img20;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;


    /**
     * Index i of this array is the slot that shows entry i of images3, so the order here fixes
     * which image appears where.
     */
    private ImageView[] imgViews;

    /**
     * Holds the entries from the latest successful response; click handlers read it by index when
     * clicked, not when attached.
     */
    private List<BannerBean> images3 = new ArrayList<>();


    /**
     * Routes clicks on entries of the banner function type.
     */
    private RouterUtils ru;

    @Override
    protected void initUI() {
        setContentView(R.layout.fragment_yx);
        ButterKnife.bind(this);

        imgViews = new ImageView[]{iv_img1, iv_img2, iv_img3, iv_img4, iv_img5, iv_img6, iv_img7, iv_img8, iv_img9, iv_img10, iv_img11, iv_img12, iv_img13, iv_img14, iv_img15, iv_img16, iv_img17, iv_img18, iv_img19, iv_img20};

        ru = new RouterUtils();
        StatusBarUtil.setStatusBarTint(this, Color.parseColor("#F5DBBB"));

    }

    @Override
    protected void initData() {
        // autoRefresh fires the OnRefreshListener that initListener registers, so the first load
        // goes through the same path as a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        // The whole list comes from one request with no paging, so only pull-to-refresh is
        // offered.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getTopKind();
            }
        });


    }

    //获取顶部banner类别
    private void getTopKind() {
        RequestParams params = new RequestParams();
        HttpUtils.post("https://app.mall.example/app.php?c=Marketing&a=getBkList", params, new onOKJsonHttpResponseHandler<BannerBean>(
                new TypeToken<Response<BannerBean>>() {
                }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The null check guards against the field having been cleared, as the binding's
                // unbind does, before the response arrives.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(int statusCode, Response<BannerBean> response) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (response.isSuccess()) {
                    // Replaces the previous list on each refresh; slots beyond the new size are
                    // hidden.
                    images3.clear();
                    // The list comes from the response's data object; the loop below never fills
                    // more slots than there are entries.
                    images3.addAll(response.getData().getList());
                    for (ImageView imgView : imgViews) {
                        imgView.setVisibility(View.GONE);
                    }
                    // The bound is the smaller of the entry count and the twenty slots: with 3
                    // entries slots 0 to 2 are shown, and with 25 entries only the first 20 are
                    // shown and the rest are dropped.
                    for (int i = 0; i < images3.size() && i < imgViews.length; i++) {
                        // The image path from the server is relative, so it is prefixed with the
                        // host; the original image is cached on disk, memory caching is skipped,
                        // and a default drawable is shown if loading fails.
                        Glide.with(MarketingActivity.this).load("https://app.mall.example" + images3.get(i).getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().skipMemoryCache(true).dontAnimate().error(R.drawable.icon_defult_boy).into(imgViews[i]);
                        imgViews[i].setVisibility(View.VISIBLE);
                        // The anonymous listener needs an effectively final copy of the loop
                        // index; because it reads images3 on click, a click after a later refresh
                        // acts on whatever entry then sits at that index.
                        int finalI = i;
                        imgViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the diy and banner function types react to a click; an
                                // entry of any other type does nothing.
                                if ("diy".equals(images3.get(finalI).getFunction_type())) {
                                    SetBean.Item item = new SetBean.Item();
                                    item.id = images3.get(finalI).getType();
                                    // Only the part of the title before the first hyphen is kept,
                                    // so "Sale-Spring" becomes "Sale" and a title with no hyphen
                                    // is kept whole.
                                    item.name = images3.get(finalI).getTitle().split("-")[0];
                                    item.icon = images3.get(finalI).getImg();
                                    item.link = images3.get(finalI).getHref();
                                    item.type = "";
                                    // An empty link marks the item as not a link ("N"); any other
                                    // value marks it "Y".
                                    item.is_link = "".equals(item.link) ? "N" : "Y";
                                    ProjectUtil.operateIntent(MarketingActivity.this, item);
                                } else if ("banner".equals(images3.get(finalI).getFunction_type())) {
                                    HomeGridBean bean = new HomeGridBean();
                                    bean.id = images3.get(finalI).getId();
                                    bean.cat_id = images3.get(finalI).getCat_id();
                                    bean.title = images3.get(finalI).getTitle().split("-")[0];
                                    bean.img = images3.get(finalI).getImg();
                                    bean.href = images3.get(finalI).getHref();
                                    bean.type = images3.get(finalI).getType();
                                    bean.type_value = images3.get(finalI).getType_value();
                                    ru.routerChange(MarketingActivity.this, bean);
                                }
                            }
                        });
                    }
                } else {
                    // On a failure status only the server's message is shown, and the slots keep
                    // whatever they showed before.
                    showToast(response.getMsg());
                }

            }
        });
    }

    /**
     * These three overrides only delegate to the base class and add no behavior.
     */
    @Override
    protected void ReceiverIsLoginMessage() {
        super.ReceiverIsLoginMessage();
    }

    @Override
    protected void ReceiverBroadCastMessage(String action, String name, Serializable data, Intent intent) {
        super.ReceiverBroadCastMessage(action, name, data, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
