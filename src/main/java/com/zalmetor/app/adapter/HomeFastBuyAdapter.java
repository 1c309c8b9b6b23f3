/*
 * Binds each HaoDanBean to a grid cell: a picture loaded by Glide, a title and a price line.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * The home page's flash-sale goods grid: picture, short title and price after coupon.
 */
public class HomeFastBuyAdapter extends CommonAdapter<HaoDanBean> {

    public HomeFastBuyAdapter(Context context, int layoutId, List<HaoDanBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, HaoDanBean item, int position) {
        // no_banner shows until the picture loads; dontAnimate shows the result without Glide's
        // fade-in.
        Glide.with(mContext).load(item.itempic)
                .placeholder(R.drawable.no_banner)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.image));
        // Falls back to the full title only when the short title is null; an empty short title
        // still shows as empty.
        holder.setText(R.id.title_child, item.itemshorttitle == null ? item.itemtitle : item.itemshorttitle);
        // Two decimals after the ¥ sign, e.g. a parsed 9.9 shows as ¥9.90.
        holder.setText(R.id.tx2, "¥" + String.format("%.2f", StringUtils.doStringToDouble(item.itemendprice)));
    }
}
