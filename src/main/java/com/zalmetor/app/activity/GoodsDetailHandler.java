/*
 * Handles the reply to the VIP goods detail request that VipDetailsActivity.getGoodsMsgRequest
 * sends, and writes the parsed goods straight into the activity's package-visible fields and
 * views. When code is 0 it takes the first entry of data.list, stores it as the activity's vipBean
 * and calls setData. It then fills the commission text, the banner, the QR code and a small HTML
 * page of detail pictures. Any other code is shown as a toast. Whatever the outcome, onFinish ends
 * the pull-to-refresh and, after half a second, hides the loading indicator.
 */
package com.zalmetor.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.common.T;
import com.zalmetor.app.utils.ZxingUtils;
import com.miretix.util.GsonUtil;

import cz.msebera.android.httpclient.Header;

//VIP商品详情请求回调
class GoodsDetailHandler extends TextHttpResponseHandler {

    /**
     * The activity whose fields this handler reads and writes directly, which is why it sits in
     * the same package.
     */
    private final  VipDetailsActivity activity;

    GoodsDetailHandler(VipDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (activity.refreshLayout!=null){
            activity.refreshLayout.finishRefresh();
        }
        // Runs after both success and failure, so the two price labels appear and the loading
        // GIF's container is hidden 500 ms after any reply.
        activity.ivLoading.postDelayed(() -> {
            activity.txt_left5.setVisibility(View.VISIBLE);
            activity.txt_left.setVisibility(View.VISIBLE);
            ((ViewGroup)activity.ivLoading.getParent()).setVisibility(View.GONE);
        },500);
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        activity.showToast(s);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        // A late reply for a closed page is dropped before any view is touched, because onDestroy
        // has already destroyed the WebView and set it to null.
        if (activity.getComeActivity().isDestroyed())return;
        try {
            JSONObject backDataSuccess = new JSONObject();
            backDataSuccess = JSONObject.parseObject(s);
            // getIntValue gives 0 when "code" is absent, so such a body takes the success path.
            int errNo = backDataSuccess.getIntValue("code");
            String msg = backDataSuccess.getString("msg");
            if (errNo == 0) {
                JSONObject object = backDataSuccess.getJSONObject("data");
                JSONArray goodsData = object.getJSONArray("list");
                // Only the first entry of data.list is used. An empty list (a goods the store no
                // longer has) leaves the page empty.
                JSONObject object1 = goodsData.getJSONObject(0);
                // vipBean must be assigned before setData, because setData reads every figure from
                // it.
                activity.vipBean = GsonUtil.parseObject(object1, VIPBean.class);
                activity.setData();
                activity.tv_num.setText("¥" + object1.getString("commission_vip"));
                activity.homeBanner.update(object1.getJSONArray("goodsCarouselPictures"));
                activity.homeBanner.start();
                //二维码分享链接
                activity.erweima_tv.setImageBitmap(ZxingUtils.createBitmap(object1.getString("share_url")));
                //详情图片
                JSONArray detailPics = object1.getJSONArray("goodsDetailPictures");

                // With pictures "a.jpg" and "b.jpg" this builds <div><img src='a.jpg'
                // style='width: 100%;'><img src='b.jpg' style='width: 100%;'></div>, with each URL
                // HTML-encoded so a quote cannot end the src attribute.
                StringBuilder gdDetailStr= new StringBuilder("<div>");
                for (int n = 0; n < detailPics.size(); n++) {
                    String pic = detailPics.getString(n);
                    gdDetailStr.append("<img src='").append(pic == null ? "" : TextUtils.htmlEncode(pic)).append("' style='width: 100%;'>");
                }
                gdDetailStr.append("</div>");
                // vipLink and isLoad are read by the coupon click handler; an empty link with
                // isLoad set means the goods has no coupon.
                activity.vipLink = object1.getString("zg_url");
                activity.isLoad = true;
                activity.webDetail.loadDataWithBaseURL(null, gdDetailStr.toString(), "text/html", "utf-8", null);
            } else {
                T.showShort(activity, msg);
            }

        } catch (JSONException | IndexOutOfBoundsException e) {
            // A bad body or an empty list is only logged, and the page keeps what setData last
            // showed.
            e.printStackTrace();
        }
    }
}
