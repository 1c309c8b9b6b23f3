/*
 * Fills a RecyclerView row for each ShopInfoBean. Glide loads the logo from the mall host with the
 * app icon as placeholder, and convert sets the name, the intro and a total-sales label that
 * switches to ten-thousands from 10000 up.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopInfoAdapter extends CommonAdapter<ShopInfoBean> {
    Drawable drawable;

    public ShopInfoAdapter(Context context, int layoutId, List<ShopInfoBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, ShopInfoBean item, int position) {
        ImageView view = (ImageView) holder.getView(R.id.image);
        // logo is appended directly to the fixed host string, so it is expected to be a path.
        Glide.with(mContext).load("https://mall.example" + item.logo)
                .placeholder(R.mipmap.app_icon)
                .into(view);
        TextView tx = (TextView) holder.getView(R.id.title_child);
        tx.setText(item.name);

        holder.setText(R.id.tx2, item.intro);

        // store_sales must parse as a float; "12345" becomes 1.2345 and shows "总销量:1.2w", while
        // "9876" is shown as given.
        if (Float.parseFloat(item.store_sales) < 10000) {
            holder.setText(R.id.tx5, "总销量:" + item.store_sales);
        } else {
            holder.setText(R.id.tx5, "总销量:" + String.format("%.1f", Float.parseFloat(item.store_sales) / 10000) + "w");
        }
    }
}
