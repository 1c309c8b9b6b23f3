/*
 * Shows each ShopTabsChildBean's name as the only text of its grid cell, using the layout given to
 * the constructor.
 */
package com.zalmetor.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.ShopTabsChildBean;

import java.util.List;

/**
 * The home page's drop-down grid of goods categories (their names).
 */
public class IndexCatAdapter extends BaseQuickAdapter<ShopTabsChildBean, BaseViewHolder> {

    public IndexCatAdapter(int layoutResId, List<ShopTabsChildBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopTabsChildBean item) {
        // The layout must contain tv_text; nothing else on the cell is bound.
        helper.setText(R.id.tv_text, item.getName());
    }
}
