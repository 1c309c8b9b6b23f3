/*
 * Binds each HaoDanBean to a grid cell: a Glide-loaded picture, the full title and a two-decimal
 * price.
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
 * A grid of good buys: picture, title and price after coupon.
 */
public class TodayHighlightsChildAdapter extends CommonAdapter<HaoDanBean> {

    public TodayHighlightsChildAdapter(Context context, int layoutId, List<HaoDanBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, HaoDanBean item, int position) {
        // no_banner shows while the picture loads; dontAnimate skips Glide's fade-in.
        Glide.with(mContext).load(item.itempic)
                .placeholder(R.drawable.no_banner)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.image));
        // Unlike the home flash-sale grid, this always shows the full title and never the short
        // one.
        holder.setText(R.id.title_child, item.itemtitle);
        // Price after the ¥ sign with two decimals, e.g. a parsed 25 shows as ¥25.00.
        holder.setText(R.id.tx2, "¥" + String.format("%.2f", StringUtils.doStringToDouble(item.itemendprice)));
    }
}
