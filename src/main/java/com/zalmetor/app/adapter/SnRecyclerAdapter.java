/*
 * Fills RecyclerView rows from SnBean items, reading most fields from the nested commodityInfo.
 * Each row gets the first picture, the name behind a fixed VIP badge, the price, the
 * struck-through price, monthly sales and the supplier name. A discount figure is computed into
 * tx3 from snPrice and commodityPrice, and the view is then hidden. The reward shows commission,
 * or "0" when it is null.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.SnBean;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class SnRecyclerAdapter extends CommonAdapter<SnBean> {
    Drawable drawable;
    DecimalFormat df = new DecimalFormat("0");
    SpannableString spannableString;

    public SnRecyclerAdapter(Context context, int layoutId, List<SnBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, SnBean item, int position) {


        ImageView view = (ImageView) holder.getView(R.id.image);
        // Takes the first entry of pictureUrl, so the list must hold at least one picture; a load
        // error falls back to no_banner.
        Glide.with(mContext).load(item.commodityInfo.pictureUrl.get(0).picUrl)
                .error(R.drawable.no_banner)
                .dontAnimate()
                .into(view);

        spannableString = new SpannableString("    " + item.commodityInfo.commodityName);

        drawable = mContext.getResources().getDrawable(R.drawable.label_vip);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        VerticalImageSpan span = new VerticalImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tx = (TextView) holder.getView(R.id.title_child);
        tx.setText(spannableString);
        holder.setText(R.id.tx2, item.commodityInfo.commodityPrice);

        TextView shop = (TextView) holder.getView(R.id.tx2_2);
        shop.getPaint().setFlags(shop.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        shop.setText("¥" + item.commodityInfo.commodityPrice);

        TextView tx3 = (TextView) holder.getView(R.id.tx3);
        try {
            // The "0" pattern rounds snPrice − commodityPrice to a whole number; snPrice 100 and
            // commodityPrice 80 give "¥20".
            tx3.setText("¥" + df.format(Float.valueOf(item.commodityInfo.snPrice + "") - Float.valueOf(item.commodityInfo.commodityPrice + "")).replace(".00", ""));
            // That difference is divided by the struck-through price and scaled by ten: 20 / 80 ×
            // 10 = 2.5, shown as "2.5折".
            tx3.setText(String.format("%.1f", Double.parseDouble(tx3.getText().toString().replace("¥", ""))
                    / Double.parseDouble(shop.getText().toString().replace("¥", "")) * 10) + "折");
            // Reached only when both steps succeed; if parsing fails, the catch leaves tx3 visible
            // with the text it already had.
            tx3.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        holder.setText(R.id.tx4, "奖¥:" + (null == item.commission ? "0" : item.commission));
        holder.setText(R.id.tx5, "销量:" + item.commodityInfo.monthSales);
        try {
            // The supplier name is set inside a try, so a failure here does not end the bind.
            holder.setText(R.id.shop_name, item.commodityInfo.supplierName);
        } catch (Exception e) {

        }
    }
}
