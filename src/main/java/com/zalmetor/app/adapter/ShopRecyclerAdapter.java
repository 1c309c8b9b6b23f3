/*
 * Binds Taobao product items into RecyclerView rows. Each row gets a picture, a title led by an
 * inline Tmall or Taobao badge, the coupon-adjusted price, the struck-through original price, the
 * coupon, a reward, sales and the shop name. The reward depends on the hosting Context. In
 * SearchResultActivity, HaoWuActivity and TbSearchResultActivity it is computed from
 * commission_rate, the stored "rate" preference and the price already written to tx2; elsewhere
 * the bean's own commission is shown. Because that calculation reads tx2 back from the view, the
 * price must be set first.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.HaoWuActivity;
import com.zalmetor.app.activity.SearchResultActivity;
import com.zalmetor.app.activity.TbSearchResultActivity;
import com.zalmetor.app.bean.TaobaoGuestBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.StringUtils;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopRecyclerAdapter extends CommonAdapter<TaobaoGuestBean.TaobaoGuesChildtBean> {
    Drawable drawable;
    SpannableString spannableString;

    public ShopRecyclerAdapter(Context context, int layoutId, List<TaobaoGuestBean.TaobaoGuesChildtBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, TaobaoGuestBean.TaobaoGuesChildtBean item, int position) {

        ImageView view = (ImageView) holder.getView(R.id.image);
        Glide.with(mContext).load(item.getPict_url())
                .placeholder(R.drawable.icon_defult_boy)
                .dontAnimate()
                .into(view);

        // The four leading spaces give the badge span a character to cover; the span over index 0
        // draws the drawable in place of the first space.
        spannableString = new SpannableString("    " + item.getTitle());
        if ("1".equals(item.getUser_type()) || "B".equals(item.getUser_type())) {
            drawable = mContext.getResources().getDrawable(R.drawable.label_tm);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.label_tb);
        }
        // Drawable bounds start empty, so they are set to the drawable's minimum size before the
        // span uses it.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        VerticalImageSpan span = new VerticalImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tx = (TextView) holder.getView(R.id.title_child);
        tx.setText(spannableString);
        holder.setText(R.id.tx2, String.format("%.2f", StringUtils.doStringToDouble(item.getZk_final_price()) - StringUtils.doStringToDouble(item.getCoupon_amount())));

        TextView shop = (TextView) holder.getView(R.id.tx2_2);
        shop.getPaint().setFlags(shop.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        shop.setText("¥" + item.getZk_final_price());

        TextView tx3 = (TextView) holder.getView(R.id.tx3);
        // tx4 is the same tx2 view, read back below as the coupon price.
        TextView tx4 = (TextView) holder.getView(R.id.tx2);
        tx3.setText("¥" + item.getCoupon_amount().replace(".00", ""));
        try {
            if (mContext instanceof SearchResultActivity || mContext instanceof HaoWuActivity || mContext instanceof TbSearchResultActivity) {
                // Example: commission_rate "2000", stored rate 50 and tx2 "14.90" give 2000 × 50 /
                // 1000000 × 14.90 = 1.49, shown as "奖¥1.49".
                holder.setText(R.id.tx4, "奖¥" + String.format("%.2f", Double.valueOf(item.getCommission_rate()) * SPUtils.getIntData(mContext, "rate", 0) / 1000000 * Double.valueOf(tx4.getText().toString().replace("¥", "")))
                );
            } else {
                holder.setText(R.id.tx4, "奖¥" + item.getCommission());
            }
        } catch (Exception e) {
            // A non-numeric rate, price or commission lands here and shows a zero reward.
            holder.setText(R.id.tx4, "奖¥" + 0);
        }

        // Volume must be an integer string; "23456" shows "销量2.3万" in ten-thousands to one
        // decimal, and smaller values show as given.
        if (Integer.parseInt(item.getVolume()) < 10000) {
            holder.setText(R.id.tx5, "销量" + item.getVolume());
        } else {
            holder.setText(R.id.tx5, "销量" + String.format("%.1f", Float.parseFloat(item.getVolume()) / 10000) + "万");
        }
        try {
            // An empty shop name hides the view by alpha, which keeps its layout space; the catch
            // swallows any failure in this step.
            if (!"".equals(item.getShop_name())){
                holder.setText(R.id.shop_name,  item.getShop_name());
            }else {
                holder.setAlpha(R.id.shop_name,0);
            }
        } catch (Exception e) {

        }
    }

}
