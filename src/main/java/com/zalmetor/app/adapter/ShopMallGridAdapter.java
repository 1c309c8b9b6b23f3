/*
 * Fills GridView or ListView cells, through the abslistview CommonAdapter, for each MallCatbean
 * with an icon loaded from the mall host and the category name. The textView field is only held
 * for callers through its getter and setter, and convert does not read it.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.MallCatbean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ShopMallGridAdapter extends CommonAdapter<MallCatbean> {
    private TextView textView = null;

    public ShopMallGridAdapter(Context context, int layoutId, List<MallCatbean> list) {
        super(context, layoutId, list);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void convert(ViewHolder holder, MallCatbean item, int position) {

        ImageView img = (ImageView) holder.getView(R.id.service_icon);
        // If the icon fails to load, the app icon is shown instead; dontAnimate shows the result
        // without a fade.
        Glide.with(mContext).load("https://mall.example"+item.img)
                .error(R.mipmap.app_icon)
                .dontAnimate()
                .into(img);
        holder.setText(R.id.service_name, item.cat_name);


    }
}
