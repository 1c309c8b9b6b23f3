/*
 * Binds ShopMallGoodsBean items into RecyclerView rows: the image from the mall host, the name,
 * the price and the sales count, plus a buy-button label chosen from the gift flag. Gift goods
 * with custom_time "0" read as a lifetime group benefit, and other gift goods as a number of days
 * of it. Non-gift goods get the plain buy label.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.ShopMallGoodsBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopMallGoodsRecyclerAdapter extends CommonAdapter<ShopMallGoodsBean> {
    Drawable drawable;

    public ShopMallGoodsRecyclerAdapter(Context context, int layoutId, List<ShopMallGoodsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, ShopMallGoodsBean item, int position) {
        ImageView view = (ImageView) holder.getView(R.id.image);
        Glide.with(mContext).load("https://mall.example" + item.img).dontAnimate().into(view);
        TextView tx = (TextView) holder.getView(R.id.title_child);
        tx.setText(item.goods_name);
        holder.setText(R.id.tx2, "¥" + item.price);

        TextView shop = (TextView) holder.getView(R.id.tx2_2);
        shop.getPaint().setFlags(shop.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through view is styled like the other adapters' rows but is given empty text,
        // so no original price shows.
        shop.setText("");


        holder.setText(R.id.tx5, "销量:" + item.sales_volume);

        // Every path, the catch included, sets txt_buy, so a reused row never keeps the previous
        // item's label.
        try {
            if ("Y".equals(item.is_gift_goods)) {
                // For custom_time "30" and group name G the label reads "30天G权益", that is, thirty
                // days of that group's benefit.
                if ("0".equals(item.custom_time)) {
                    holder.setText(R.id.txt_buy, "享终生" + item.group_name+"权益");
                } else {
                    holder.setText(R.id.txt_buy, item.custom_time + "天" + item.group_name+"权益");
                }
            } else {
                holder.setText(R.id.txt_buy, "购买商品");
            }

        } catch (Exception e) {
            holder.setText(R.id.txt_buy, "购买商品");
        }
    }
}
