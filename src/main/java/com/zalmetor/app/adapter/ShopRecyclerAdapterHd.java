/*
 * Binds HaoDanBean items into RecyclerView rows and makes each row open PromotionDetailsActivity.
 * convert loads the picture and prefixes the title with a Tmall or Taobao badge chosen from
 * shoptype. It derives the coupon price as itemprice minus couponmoney, and that value feeds the
 * reward together with tkrates and the stored "rate" preference. Sales, the shop name and a click
 * listener on R.id.swipe complete the row.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.RoundImageView2;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class ShopRecyclerAdapterHd extends CommonAdapter<HaoDanBean> {
    Drawable drawable;
    DecimalFormat df = new DecimalFormat("0.00");


    public ShopRecyclerAdapterHd(Context context, int layoutId, List<HaoDanBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, final HaoDanBean item, int position) {
        // While set to false, RecyclerView keeps this holder out of its recycle pool.
        holder.setIsRecyclable(false);
        RoundImageView2 view = (RoundImageView2) holder.getView(R.id.image);
        // The fixed suffix is appended to itempic to form the image URL.
        Glide.with(mContext).load(item.itempic + "_310x310.jpg")
                .placeholder(R.drawable.no_banner)
                .dontAnimate()
                .into(view);
         SpannableString spannableString = new SpannableString("    " + item.itemtitle);
        // "B" or "1" selects the Tmall label; any other shoptype, null included, gets the Taobao
        // label.
        if ("B".equals(item.shoptype)||"1".equals(item.shoptype)) {
            drawable = mContext.getResources().getDrawable(R.drawable.label_tm);
        }else {
            drawable = mContext.getResources().getDrawable(R.drawable.label_tb);
        }

        drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tx = (TextView) holder.getView(R.id.title_child);
        tx.setText(spannableString);
        // Both strings must parse as floats or convert throws here; "29.9" and "10" give 19.9,
        // shown as "19.90".
        Float tx22=Float.parseFloat(item.itemprice)-Float.parseFloat(item.couponmoney);
        holder.setText(R.id.tx2,df.format(tx22) );

        TextView shop=  (TextView) holder.getView(R.id.tx2_2);
        shop.getPaint().setFlags(shop.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        shop.setText("¥"+item.itemprice);

        TextView tx3 = (TextView) holder.getView(R.id.tx3);
        tx3.setText("¥" + item.couponmoney.replace(".00", ""));
        try {
            // Reward = coupon price × tkrates / 100 × rate / 100, with the rate factor first
            // rounded to two decimals: 19.9 × 20 / 100 × 0.50 = 1.99, shown as "奖¥1.99". Any parse
            // failure shows "奖¥0".
            holder.setText(R.id.tx4, "奖¥" + df.format(tx22*Double.valueOf(item.tkrates)/100*  Double.parseDouble( df.format( SPUtils.getIntData(mContext, "rate", 0)/100f))));
        } catch (Exception e) {
            holder.setText(R.id.tx4, "奖¥0");
        }



        // itemsale must be an integer string; from 10000 up it is shown in ten-thousands, so
        // "23456" becomes "销量2.3万".
        if (Integer.parseInt(item.itemsale)<10000){
            holder.setText(R.id.tx5, "销量"+item.itemsale);
        }  else {
            holder.setText(R.id.tx5, "销量"+String.format("%.1f",Float.parseFloat(item.itemsale)/10000)+"万");
        }
        try {
            holder.setText(R.id.shop_name, item.shopname);

        } catch (Exception e) {

        }

        // A new listener is attached on every bind so it captures this row's item; the click
        // passes itemid as "num_iid" and the whole bean as a Serializable extra.
        holder.getView(R.id.swipe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    Intent intent = new Intent(mContext, PromotionDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("num_iid", item.itemid);
                    bundle.putSerializable("bean", item);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

    }
}
