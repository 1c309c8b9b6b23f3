/*
 * Fills the home page's icon grid: each menu item's name and icon are bound into a cell, and
 * tapping a cell opens the screen for that item. The list is held here and handed to the base
 * adapter through getDataList, so a new list must come in through notifyDatasChang for the grid to
 * redraw. The colour from setDiy is only read at bind time, so it takes effect on rows bound after
 * it is set. Item 66 first shows its plain icon and then has it replaced by a material image
 * loaded asynchronously.
 */
package com.zalmetor.app.miretix.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.miretix.bean.HomeKingKongAreaBean;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.BaseUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenUtil;

import java.util.List;

import miretix.util.ProjectNewUtil;
import miretix.util.XmToolUtil;

/**
 * 首页金刚区
 */
public class HomeKingKongAreaAdapter extends RVBaseAdap<HomeKingKongAreaAdapter.Holder, HomeKingKongAreaBean.MenuListBean> {

    /**
     * Used to inflate rows, for Glide loads and to start screens from clicks.
     */
    private Context context;
    /**
     * Null until notifyDatasChang is first called.
     */
    private List<HomeKingKongAreaBean.MenuListBean> dataList;
    /**
     * Zero means no custom colour, so rows keep the layout's own text colour.
     */
    private int textColor;

    public HomeKingKongAreaAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected Holder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params from the XML are not applied to
        // the cell.
        return new Holder(View.inflate(context, R.layout.service_home_grid_item, null));
    }

    @Override
    protected List<HomeKingKongAreaBean.MenuListBean> getDataList() {
        return dataList;
    }

    @Override
    protected void onBindHolder(Holder holder, int position, HomeKingKongAreaBean.MenuListBean data) {
        if (data == null) {
            return;
        }
        holder.tvTitle.setText(data.getInfo().getName());
        // Items flagged "y" (case ignored) show the icon at full scale, all others at 0.7 of it.
        boolean isZoom = BaseUtil.equalsIgnoreCase(data.getIsTop(), "y");
        Glide.with(context).load(OkhttpParam.getImgSpliceUrl(data.getInfo().getIcon().trim())).into(holder.ivIcon);
        HolderUtil.setHolderZoom(holder.ivIcon, isZoom ? 1.f : 0.7f);
        //素材
        if (data.getInfo().getId() == 66) {
            // For item 66 the plain icon is loaded first; when the material lookup for the item's
            // value returns a non-empty path, Glide loads that image into the same view, replacing
            // it.
            XmToolUtil.loadMaterialData(data.getInfo().getValue(), materialBean -> {
                if (materialBean != null && !BaseUtil.isEmpty(materialBean.materialPath)) {
                    Glide.with(context).load(OkhttpParam.getImgSpliceUrl(materialBean.materialPath)).into(holder.ivIcon);
                }
            });
        }
        // Only applied when setDiy gave a non-zero colour.
        if (textColor != 0) {
            holder.tvTitle.setTextColor(textColor);
        }
    }

    public void setDiy(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Keeps the given list reference rather than a copy, then asks the base adapter to refresh.
     */
    public void notifyDatasChang(List<HomeKingKongAreaBean.MenuListBean> dataList) {
        this.dataList = dataList;
        super.notifyDatasChang();
    }

    @Override
    protected void onItemClick(Holder holder, View v, int position, HomeKingKongAreaBean.MenuListBean data) {
        // The item's value is passed as the material id, together with its id, name and link, to
        // pick the target screen.
        String inner_link = data.getInfo().getLink();
        String materialId = data.getInfo().getValue();
        ProjectNewUtil.gotoActivity(context, data.getInfo().getId(), data.getInfo().getName(), materialId, inner_link);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final ImageView ivIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.service_name);
            ivIcon = itemView.findViewById(R.id.service_icon);
            // Adds 5dp of top and bottom padding to every cell, converted to pixels for the device
            // density.
            itemView.setPadding(0, ScreenUtil.dip2px(itemView.getContext(), 5), 0, ScreenUtil.dip2px(itemView.getContext(), 5));
        }
    }
}
