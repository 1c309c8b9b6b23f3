/*
 * Binds each SetBean.Item to a menu cell: its icon through Glide and its name as text.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.SetBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The home page's icon menu: each cell shows the menu's icon and name.
 */
public class HomeIconAdapter extends CommonAdapter<SetBean.Item> {

    public HomeIconAdapter(Context context, int layoutId, List<SetBean.Item> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, SetBean.Item item, int position) {
        // The URL is trimmed of surrounding spaces. A null icon stays null, and Glide then shows
        // the app icon set as the error drawable, as it does on any failed load.
        Glide.with(mContext).load(item.icon == null ? null : item.icon.trim())
                .error(R.mipmap.app_icon)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.service_icon));
        holder.setText(R.id.service_name, item.name);
    }
}
