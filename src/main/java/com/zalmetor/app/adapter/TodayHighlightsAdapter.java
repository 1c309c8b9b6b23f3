package com.zalmetor.app.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.TodayHighlightsBean2;
import com.zalmetor.app.widget.NoScrollGridView;

import java.util.List;

/**
 * The home page's goods list: each row is a titled group whose goods show in a grid; a tapped
 * goods opens its details, as the home page's other goods grids do.
 */
public class TodayHighlightsAdapter extends BaseQuickAdapter<TodayHighlightsBean2, BaseViewHolder> {

    public TodayHighlightsAdapter(int layoutResId, List<TodayHighlightsBean2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayHighlightsBean2 item) {
        helper.setText(R.id.tv_title, item.getTitle());
        final List<HaoDanBean> goods = item.getList();
        NoScrollGridView gridView = helper.getView(R.id.gv);
        // Makes a new child adapter on every bind, because a recycled row may now hold another
        // group.
        gridView.setAdapter(new TodayHighlightsChildAdapter(mContext, R.layout.haowu_child_item, goods));
        // The listener captures this bind's goods, so taps on a recycled row open the current
        // group's goods.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            HaoDanBean bean = goods.get(position);
            Bundle bundle = new Bundle();
            // The details screen gets both the goods id and the whole bean.
            bundle.putString("num_iid", bean.itemid);
            bundle.putSerializable("bean", bean);
            Intent intent = new Intent(mContext, PromotionDetailsActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }
}
