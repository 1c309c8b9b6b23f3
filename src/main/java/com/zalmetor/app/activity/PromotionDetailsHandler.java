/*
 * Handles the product-details response and fills PromotionDetailsActivity from the parsed
 * PromotionDetailsBean: image banner, labelled title, store, prices, coupon and commission
 * amounts, share card, QR code and web description. onSuccess writes straight into the activity's
 * fields and views and then starts its follow-up calls: goods and shop details only on the first
 * load, and collect state, footprint, tkl and share info every time. A transport failure or an
 * unsuccessful business response shows the message as a toast. After a success callback on a live
 * activity, the refresh is finished and 500 ms later the loading overlay is hidden and the two
 * amount labels are shown.
 */
package com.zalmetor.app.activity;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.PromotionDetailsBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.StringUtils;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zalmetor.app.utils.ZxingUtils;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import cz.msebera.android.httpclient.Header;

import java.util.List;

class PromotionDetailsHandler extends onOKJsonHttpResponseHandler<PromotionDetailsBean>{

    /**
     * Every callback reads and writes this activity's fields directly, so the handler must not
     * outlive the request it was made for.
     */
    final PromotionDetailsActivity detailsActivity;

    /**
     * 商品详情请求的回调
     *
     * @param activity 显示结果的详情页
     * @param token    Gson TypeToken
     */
    PromotionDetailsHandler(PromotionDetailsActivity activity, TypeToken token) {
        super(token);
        this.detailsActivity = activity;
    }

    /**
     * TextUtils.isEmpty is true for null or "", giving 0; any other text is parsed, so "2.5" gives
     * 2.5 and non-numeric text throws NumberFormatException.
     */
    private static double commissionValue(String commission) {
        return TextUtils.isEmpty(commission) ? 0 : Double.parseDouble(commission);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The raw response body is logged and shown as the toast text as it is.
        Log.d("taokeyunfail7", "" + responseString);
        detailsActivity.showToast(responseString);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 请求成功时填充详情页，业务是否成功需再看 response.isSuccess()
     *
     * @param statusCode Http状态码
     * @param response   解析后的响应
     */
    @Override
    public void onSuccess(int statusCode, Response<PromotionDetailsBean> response) {
        // If the originating activity is destroyed, nothing runs, including the refresh finish and
        // overlay hiding at the end.
        if (detailsActivity.getComeActivity().isDestroyed()) return;
        if (response.isSuccess()) {
            detailsActivity.data = response.getData();
            if (detailsActivity.data != null) {
                // The image list is cleared before refilling so that a pull-to-refresh does not
                // append duplicate banner pages.
                detailsActivity.images.clear();
                PromotionDetailsBean.SmallImagesBean smallImagesBean = detailsActivity.data.getSmall_images();
                if (smallImagesBean != null) {
                    // small_images may arrive either as a list or as a single string; any other
                    // type adds nothing, and a missing holder falls back to the main picture.
                    Object smallImages = smallImagesBean.getSmall_images();
                    if (smallImages != null) {
                        if (smallImages instanceof List) {
                            detailsActivity.images.addAll((List)smallImages);
                        } else if (smallImages instanceof String) {
                            detailsActivity.images.add((String) smallImages);
                        }
                    }
                } else {
                    detailsActivity.images.add(detailsActivity.data.getPict_url());
                }
                // An intent extra "tye" of "1" marks a video item, and a video URL built from the
                // "url" extra is inserted at index 0 so it becomes the first banner page;
                // getExtras() must not be null here.
                if ("1".equals(detailsActivity.getIntent().getExtras().getString("tye"))) {
                    detailsActivity.hasvideo = true;
                    detailsActivity.thumbUrl = "";
                    detailsActivity.images.add(0, "http://cloud.video.taobao.com/play/u/1/p/1/e/6/t/1/" + detailsActivity.getIntent().getExtras().getString("url") + ".mp4");
                }
                detailsActivity.homeBanner.setPages(detailsActivity.images, new MZHolderCreator<PromotionDetailsActivity.BannerViewHolder>() {
                    @Override
                    public PromotionDetailsActivity.BannerViewHolder createViewHolder() {
                        // BannerViewHolder is an inner class, so it must be created through the
                        // activity instance.
                        return detailsActivity.new BannerViewHolder();
                    }
                });

                detailsActivity.homeBanner.start();
                // The leading spaces give the span room: only index 0 is replaced by the shop-type
                // label, with user_type "1" or "B" choosing label_tm and anything else label_tb.
                detailsActivity.spannableString = new SpannableString("    " + detailsActivity.data.getTitle());

                if (detailsActivity.data.getUser_type().equals("1") || detailsActivity.data.getUser_type().equals("B")) {
                    detailsActivity.drawable = detailsActivity.getResources().getDrawable(R.drawable.label_tm);
                } else {
                    detailsActivity.drawable = detailsActivity.getResources().getDrawable(R.drawable.label_tb);
                }

                // Without bounds the image span has zero size and the label would not be drawn.
                detailsActivity.drawable.setBounds(0, 0, detailsActivity.drawable.getMinimumWidth(), detailsActivity.drawable.getMinimumHeight());
                detailsActivity.spannableString.setSpan(new VerticalImageSpan(detailsActivity.drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                detailsActivity.titleTv.setText(detailsActivity.spannableString);
                // isfirst limits getGoos and getShopDetail to the first successful load, so a
                // refresh does not request them again.
                if (detailsActivity.isfirst) {
                    detailsActivity.getGoos();
                    detailsActivity.getShopDetail();
                    detailsActivity.isfirst = false;
                }
                detailsActivity.storeNameTv.setText(detailsActivity.data.getNick());
                detailsActivity.tvShare.setText("奖¥" + detailsActivity.data.getCommission());
                // The visibility test uses commission, but the text shown is commission_vip.
                if (!TextUtils.isEmpty(detailsActivity.data.getCommission()))
                    detailsActivity.tv_num.setText("¥" + detailsActivity.data.getCommission_vip());
                try {
                    // The after-coupon price is final price minus coupon, e.g. 59.90 − 10 = 49.9
                    // shown as "49.90"; if the difference is not above zero the final price is
                    // shown instead, and a NumberFormatException also falls back to the final
                    // price.
                    Double price = StringUtils.doStringToDouble(detailsActivity.data.getZk_final_price()) - StringUtils.doStringToDouble(detailsActivity.data.getCoupon_amount());
                    detailsActivity.afterCouponTv.setText(String.format("%.2f",StringUtils.doStringToDouble(price>0 ? price+"" : detailsActivity.data.getZk_final_price()) ));
                } catch (NumberFormatException e) {
                    detailsActivity.afterCouponTv.setText(String.format("%.2f", StringUtils.doStringToDouble(detailsActivity.data.getZk_final_price())));
                }
                detailsActivity.storeSoldNum.setText("销量:" + detailsActivity.data.getVolume() + "");
                detailsActivity.txtAddress.setText(detailsActivity.data.getProvcity());

                // OR-ing keeps the existing paint flags and adds strike-through for the original
                // price.
                detailsActivity.priceTv.getPaint().setFlags(detailsActivity.priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                detailsActivity.priceTv.setText("原价:" + "¥" + detailsActivity.data.getZk_final_price() );
                // "false", "null" and "" all mean no coupon: the coupon text becomes "0" and both
                // amount labels show zero.
                if (detailsActivity.data.getCoupon_amount().equals("false") || "null".equals(detailsActivity.data.getCoupon_amount()) || "".equals(detailsActivity.data.getCoupon_amount())) {
                    detailsActivity.txt_coupon.setText("0");
                    detailsActivity.tvLeft4.setText("¥" + 0);
                    detailsActivity.tvLeft5.setText("¥" + 0 + "元");
                } else {
                    // tvLeft4 shows coupon plus commission, e.g. coupon "10" and commission "2.5"
                    // give formatMoney(12.5, 2).
                    detailsActivity.tvLeft4.setText("¥" + ProjectUtil.formatMoney(Double.parseDouble(detailsActivity.data.getCoupon_amount()) + commissionValue(detailsActivity.data.getCommission()), 2));
                    detailsActivity.txt_coupon.setText(detailsActivity.data.getCoupon_amount());
                }

                // Whether or not a remaining count is present, tvLeft4 is recomputed from the
                // coupon text just set ("0" or the amount) plus commission, and tvLeft5 becomes
                // the commission, overriding the zero values set above.
                if (detailsActivity.data.getCoupon_remain_count() == null || "null".equals(detailsActivity.data.getCoupon_remain_count())) {

                    detailsActivity.tvLeft4.setText("¥" + ProjectUtil.formatMoney(Double.parseDouble(detailsActivity.txt_coupon.getText().toString()) + commissionValue(detailsActivity.data.getCommission()), 2));
                    detailsActivity.tvLeft5.setText("¥" + ProjectUtil.formatMoney(detailsActivity.data.getCommission(), 2));
                    detailsActivity.txt_coupon.setText(detailsActivity.txt_coupon.getText() + "");
                } else {
                    detailsActivity.tvLeft4.setText("¥" + ProjectUtil.formatMoney(Double.parseDouble(detailsActivity.txt_coupon.getText().toString()) + commissionValue(detailsActivity.data.getCommission()), 2));
                    detailsActivity.tvLeft5.setText("¥" + ProjectUtil.formatMoney(detailsActivity.data.getCommission(), 2));
                    detailsActivity.txt_coupon.setText(detailsActivity.txt_coupon.getText() + "");
                }

                // The sentinel checks come first, so Double.valueOf only parses real amounts; the
                // block is hidden for no coupon or an amount of zero or less.
                if ("null".equals(detailsActivity.data.getCoupon_amount()) || "".equals(detailsActivity.data.getCoupon_amount()) || "false".equals(detailsActivity.data.getCoupon_amount()) || Double.valueOf(detailsActivity.data.getCoupon_amount()) <= 0) {

                    detailsActivity.commis.setVisibility(View.GONE);
                } else {
                    detailsActivity.commis.setVisibility(View.VISIBLE);
                }
                detailsActivity.txtTime.setText("有效期:" + detailsActivity.data.getCoupon_start_time() + " 至 " + detailsActivity.data.getCoupon_end_time());
                detailsActivity.spName = detailsActivity.data.getTitle();
                // The share link prefers coupon_click_url_r and falls back to coupon_click_url
                // when it is null or empty.
                if (detailsActivity.data.getCoupon_click_url_r() == null || "".equals(detailsActivity.data.getCoupon_click_url_r())) {
                    detailsActivity.spUrl = detailsActivity.data.getCoupon_click_url();
                } else {
                    detailsActivity.spUrl = detailsActivity.data.getCoupon_click_url_r();
                }
                detailsActivity.spLogoUrl = detailsActivity.data.getPict_url();
                Glide.with(detailsActivity).load(detailsActivity.data.getPict_url()).dontAnimate().into(detailsActivity.iv);


                // The share-card title repeats the label logic with three leading spaces; the span
                // again covers only the first character.
                detailsActivity.spannableString = new SpannableString("   " + detailsActivity.data.getTitle());
                if (detailsActivity.data.getUser_type().equals("1") || detailsActivity.data.getUser_type().equals("B")) {
                    detailsActivity.drawable = detailsActivity.getResources().getDrawable(R.drawable.label_tm);
                } else {
                    detailsActivity.drawable = detailsActivity.getResources().getDrawable(R.drawable.label_tb);
                }
                detailsActivity.drawable.setBounds(0, 0, detailsActivity.drawable.getMinimumWidth(), detailsActivity.drawable.getMinimumHeight());
                detailsActivity.spannableString.setSpan(new VerticalImageSpan(detailsActivity.drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                detailsActivity.title_share_tv.setText(detailsActivity.spannableString);
                // A trailing ".00" is removed, so "10.00" shows "¥10" while "10.50" stays
                // unchanged.
                detailsActivity.tv_for_share.setText("¥" + detailsActivity.data.getCoupon_amount().replace(".00", ""));

                try {
                    // The share card shows the difference to one decimal and, unlike the main
                    // price, does not clamp it: 59.9 − 10 gives "¥49.9".
                    detailsActivity.after_coupon_share_tv.setText("¥" + String.format("%.1f", (StringUtils.doStringToDouble(detailsActivity.data.getZk_final_price()) - StringUtils.doStringToDouble(detailsActivity.data.getCoupon_amount()))));
                } catch (NumberFormatException e) {
                    detailsActivity.after_coupon_share_tv.setText("¥" + String.format("%.1f", StringUtils.doStringToDouble(detailsActivity.data.getZk_final_price())));
                }
                detailsActivity.price_share_tv.getPaint().setFlags(detailsActivity.price_share_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                detailsActivity.price_share_tv.setText("¥" + detailsActivity.data.getZk_final_price());
                // The QR code encodes the share page for this item's num_iid and the stored uid,
                // which defaults to empty when none is saved.
                detailsActivity.erweima_tv.setImageBitmap(ZxingUtils.createBitmap(Constants.SHARE_URL + "/wap.php/Index/share/num_iid/" + detailsActivity.data.getNum_iid() + "/uid/" + SPUtils.getStringData(detailsActivity, "uid", "")));
                // The follow-up requests are all keyed by the item's num_iid.
                detailsActivity.isCollectRequest(detailsActivity.data.getNum_iid());

                detailsActivity.addFootList(detailsActivity.data.getNum_iid());
                detailsActivity.getTkl(detailsActivity.data.getNum_iid());
                detailsActivity.webDetail.loadUrl(detailsActivity.data.getContent_url());
                detailsActivity.setShareInfo();
            }
        } else {
            Log.d("taokeyunfail8", "" + response.getMsg());
            detailsActivity.showToast(response.getMsg());
        }
        // refreshLayout is checked for null before finishing the refresh.
        if (detailsActivity.refreshLayout != null) detailsActivity.refreshLayout.finishRefresh();
        // This runs after both business success and failure, and 500 ms later it reveals tvLeft4
        // and tvLeft5 and hides the view containing the loading indicator.
        detailsActivity.ivLoading.postDelayed(() -> {
            detailsActivity.tvLeft5.setVisibility(View.VISIBLE);
            detailsActivity.tvLeft4.setVisibility(View.VISIBLE);
            ((ViewGroup)detailsActivity.ivLoading.getParent()).setVisibility(View.GONE);
        }, 500);
    }

}
