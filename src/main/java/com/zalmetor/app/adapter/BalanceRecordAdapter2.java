/*
 * Renders a flat list of group rows. Each row's isHeader flag, not its position, picks the header
 * layout or the record layout. When an empty view is set and the data is empty, the whole list is
 * replaced by a single empty-view row. setEmptyView and setNewData both notify, so getItemCount
 * and getItemViewType are recomputed from the same showsEmptyView test.
 */
package com.zalmetor.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.BalanceRecordListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The income records grouped by month: a header row (the month) before each group's records.
 * While the list is empty the empty view, once set, shows instead.
 */
public class BalanceRecordAdapter2 extends BaseQuickAdapter<BalanceRecordListBean.BalanceRecordListBeanGroup, BaseViewHolder> {
    /**
     * View-type ids kept apart from the types super.getItemViewType returns, so onCreateViewHolder
     * can branch on them.
     */
    private static final int SECTION_HEADER_VIEW = 0x20000;
    private static final int EMPTY_VIEW = 0x30000;
    private final int sectionHeadResId;
    private View emptyView;

    public BalanceRecordAdapter2(int layoutResId, int sectionHeadResId, List<BalanceRecordListBean.BalanceRecordListBeanGroup> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setNewData(List<BalanceRecordListBean.BalanceRecordListBeanGroup> data) {
        // Null becomes an empty list, so showsEmptyView and getItemCount never read a null mData.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        // Position indexes mData directly; e.g. rows [header, record, record] give the header
        // type, then the base type twice.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            // A view can have only one parent, so the empty view is detached from any earlier list
            // before it is reused.
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(emptyView);
        }
        if (viewType == SECTION_HEADER_VIEW) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(sectionHeadResId, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Bypasses the base binding: each position maps one-to-one onto mData, and the empty row
        // gets no data.
        if (!showsEmptyView()) {
            convert(holder, mData.get(position));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceRecordListBean.BalanceRecordListBeanGroup item) {
        if (item.isHeader) {
            helper.setText(R.id.tv_header, item.header);
            return;
        }
        // Record rows must carry a non-null t, which the record constructor of the group row sets.
        helper.setText(R.id.tv_title, item.t.title);
        helper.setText(R.id.tv_money, item.t.money);
        helper.setText(R.id.tv_time, item.t.create_time);
    }
}
