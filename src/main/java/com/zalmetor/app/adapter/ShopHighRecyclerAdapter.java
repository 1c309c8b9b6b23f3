/*
 * Binds one Taobao product into a recycled RecyclerView row. convert loads the picture with Glide
 * and picks a shop badge from the Tmall flag. It then fills the title, the coupon-adjusted price,
 * the struck-through original price, the coupon amount, the commission and the volume, setting
 * each of these views on every bind.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.TaobaoGuestBean;
import com.zalmetor.app.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopHighRecyclerAdapter extends CommonAdapter<TaobaoGuestBean.TaobaoGuesChildtBean> {
    public ShopHighRecyclerAdapter(Context context, int layoutId, List<TaobaoGuestBean.TaobaoGuesChildtBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, TaobaoGuestBean.TaobaoGuesChildtBean item, int position) {

        ImageView view = (ImageView) holder.getView(R.id.image);
        Glide.with(mContext).load(item.getPict_url())
                .dontAnimate()
                .into(view)
        ;
        if (item.isIs_tmall()) {
            holder.setImageResource(R.id.shop_image, R.drawable.home_tmall);
        } else {
            holder.setImageResource(R.id.shop_image, R.drawable.home_taobao);
        }
        holder.setText(R.id.title_child, item.getTitle());
        // The shown price is the final price minus the coupon, to two decimals: "19.90" and "5.00"
        // give "¥14.90".
        holder.setText(R.id.tx2, "¥" + String.format("%.2f", StringUtils.doStringToDouble(item.getZk_final_price()) - StringUtils.doStringToDouble(item.getCoupon_amount())));

        //设置中划线的显示
        TextView shop = (TextView) holder.getView(R.id.tx2_2);
        // OR-ing keeps the paint's other flags, so repeating it on a reused row changes nothing.
        shop.getPaint().setFlags(shop.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        shop.setText("¥" + item.getZk_final_price());


        TextView tx3 = (TextView) holder.getView(R.id.tx3);
        // Only a literal ".00" is cut: "5.00" shows "5元券", while "5.50" stays "5.50元券".
        tx3.setText(item.getCoupon_amount().replace(".00", "") + "元券");
        // The commission must parse as a double; "3.456" shows "3.46元".
        holder.setText(R.id.tx4, String.format("%.2f", Double.valueOf(item.getCommission())) + "元");
        holder.setText(R.id.tx5, item.getVolume());
    }
}
