/*
 * Binds ShopMallGoodsBean items in a second row style: the picture and name, and one of two badges
 * chosen by the gift flag. It also sets a deduction label, a price net of deduction_money and the
 * sales count. Each visibility is reset before it is set, because holders are reused across items.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.ShopMallGoodsBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopMallGoodsRecyclerAdapter2 extends CommonAdapter<ShopMallGoodsBean> {
    Drawable drawable;

    public ShopMallGoodsRecyclerAdapter2(Context context, int layoutId, List<ShopMallGoodsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, ShopMallGoodsBean item, int position) {
        ImageView view = (ImageView) holder.getView(R.id.image);
        Glide.with(mContext).load("https://mall.example" + item.img)
                .into(view);
        TextView tx = (TextView) holder.getView(R.id.title_child);
        tx.setText(item.goods_name);

        // Both badges start hidden, so a reused row shows only the one chosen below; any value
        // other than "N", null included, shows fx_lb.
        holder.setVisible(R.id.fx_jf, false);
        holder.setVisible(R.id.fx_lb, false);

        if ("N".equals(item.is_gift_goods)) {
            holder.setVisible(R.id.fx_jf, true);
            holder.setText(R.id.fx_jf, "购后返" + item.give_point + "积分");
        } else {
            holder.setVisible(R.id.fx_lb, true);
        }

        holder.setVisible(R.id.txt_dk, true);
        // The deduction label is hidden only for the exact string "0"; null or "0.00" leave it
        // shown.
        if ("0".equals(item.deduction_point)) {
            holder.setVisible(R.id.txt_dk, false);
        }

        String price = item.price;
        // "99.00" minus "10.00" shows "¥89.00"; if either field fails to parse, the raw price
        // string is shown instead.
        try {
            price = String.format("%.2f", Double.parseDouble(item.price) - Double.parseDouble(item.deduction_money));
        } catch (Exception e) {

        }

        holder.setText(R.id.tx2, "¥" + price);

        holder.setText(R.id.tx5, "销量:" + item.sales_volume);


    }
}
