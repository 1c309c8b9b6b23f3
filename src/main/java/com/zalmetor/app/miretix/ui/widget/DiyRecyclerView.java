/*
 * Renders one goods module configured by JSON: a header row with a title and a "more" link, above
 * a single horizontally scrolling row of DiyIconTextView items. setStyle must run before items
 * show. It parses the JSON, styles the header, stores the image list in a field the adapter reads,
 * installs the adapter and wires the "more" link to BusinessSchoolListActivity. Tapping an item
 * opens NewsActivity. addToParent appends the finished view to a container at full width.
 */
package com.zalmetor.app.miretix.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.BusinessSchoolListActivity;
import com.zalmetor.app.miretix.bean.diy.BusinessSchoolDiyGoodsInfo;
import com.zalmetor.app.miretix.ui.widget.BaseView.DiyIconTextView;
import com.zalmetor.app.miretix.ui.widget.BaseView.DiyTextView;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.GsonUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenUtil;

import java.util.List;

public class DiyRecyclerView extends LinearLayout {

    private final DiyTextView dtvTitle;
    private final DiyTextView dtvMore;
    private final RecyclerView rvGoods;

    public DiyRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DiyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Gives each instance a freshly generated id, unique among generated ids.
        setId(View.generateViewId());
        setOrientation(VERTICAL);

        LinearLayout llTitleRoot = new LinearLayout(getContext());
        llTitleRoot.setOrientation(HORIZONTAL);
        dtvTitle = new DiyTextView(getContext());
        dtvMore = new DiyTextView(getContext());
        // Width 0 with weight 1 gives the title all leftover width, which pushes the "more" link
        // to the right end at its natural width.
        llTitleRoot.addView(dtvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        llTitleRoot.addView(dtvMore);
        int dp10 = ScreenUtil.dip2px(getContext(), 10);
        llTitleRoot.setPadding(dp10, dp10, dp10, dp10);
        addView(llTitleRoot, new LinearLayout.LayoutParams(-1, -2));

        rvGoods = new RecyclerView(getContext());
        // One span laid out horizontally makes a single row that scrolls sideways.
        rvGoods.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        rvGoods.setHasFixedSize(true);
        // Nested scrolling is off, so this list does not take part in a scrolling parent's nested
        // scroll.
        rvGoods.setNestedScrollingEnabled(false);
        addView(rvGoods, new LinearLayout.LayoutParams(-1, -2));
    }

    public DiyRecyclerView setStyle(String stringBuilder) {
        // Font sizes arrive as strings and go through Integer.parseInt. A non-integer value throws
        // NumberFormatException after the title text is already set.
        BusinessSchoolDiyGoodsInfo info = GsonUtil.parseJson(stringBuilder, BusinessSchoolDiyGoodsInfo.class);
        dtvTitle.setText(info.getName());
        dtvTitle.setTextSize(Integer.parseInt(info.getTitleCss().getFontSize()));
        dtvTitle.setTextColor(info.getTitleCss().getColor());
        dtvTitle.setBold(info.getTitleCss().isBold());
        // The "more" text is parsed as HTML, so markup in it is rendered.
        dtvMore.setText(Html.fromHtml(info.getMoreTitle()));
        dtvMore.setTextSize(Integer.parseInt(info.getTitleCss().getMoreFontSize()));
        dtvMore.setTextColor(info.getTitleCss().getMoreColor());

        // Must be set before the adapter is installed, because getDataList reads this field. A
        // later setStyle call replaces both the list and the adapter.
        imgList = info.getImgList();

        rvGoods.setAdapter(new GoodsAdapter(info));

        // Opens the full list for the module.
        dtvMore.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), BusinessSchoolListActivity.class);
            // The module text is sent as the module id. The listener captures this call's parsed
            // info.
            intent.putExtra("moduleId", info.getModule().getModuleText());
            intent.putExtra("title", info.getName());
            getContext().startActivity(intent);
        });
        return this;
    }

    public void addToParent(LinearLayout rootView) {
        rootView.addView(this, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Shared by the outer view and GoodsAdapter, and null until setStyle runs.
     */
    private List<BusinessSchoolDiyGoodsInfo.ImgListBean> imgList;

    class GoodsAdapter extends RVBaseAdap<RecyclerView.ViewHolder, BusinessSchoolDiyGoodsInfo.ImgListBean> {

        private final BusinessSchoolDiyGoodsInfo.CssBean cssBean;

        public GoodsAdapter(BusinessSchoolDiyGoodsInfo info) {
            this.cssBean = info.getCss();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            DiyIconTextView diyIconTextView = new DiyIconTextView(getContext());
            diyIconTextView.setOrientation(VERTICAL);

            // Sizes each cell from a third of the screen width, with -2 (WRAP_CONTENT) as the
            // height.
            HolderUtil.setHolderSize(diyIconTextView, ScreenUtil.getWidthPixel(getContext()) / 3, -2);
            return new RecyclerView.ViewHolder(diyIconTextView) {
            };
        }

        @Override
        protected List<BusinessSchoolDiyGoodsInfo.ImgListBean> getDataList() {
            return imgList;
        }

        @Override
        protected void onBindHolder(RecyclerView.ViewHolder holder, int position, BusinessSchoolDiyGoodsInfo.ImgListBean diyGoodsInfo) {
            DiyIconTextView diyIconTextView = (DiyIconTextView) holder.itemView;

            // The margin is 5 dp times the item count plus one, and the icon gets a third of what
            // remains. On a 1080 px screen at density 3 with four items: 15 * 5 = 75, and (1080 -
            // 75) / 3 = 335 px.
            int margin = ProjectUtil.dp2px(getContext(), 5) * (imgList.size() + 1);
            int size = (ScreenUtil.getWidthPixel(getContext()) - margin) / 3;
            HolderUtil.setHolderSize(diyIconTextView.getIvIcon(), size, -2);
            // Height -2 is negative, so setImg keeps the source height while fixing the width to
            // size.
            diyIconTextView.setImg(OkhttpParam.getImgSpliceUrl(diyGoodsInfo.getImg().getImgUrl()), size, -2);
            diyIconTextView.setText(diyGoodsInfo.getTitle());
            diyIconTextView.setLines(2);
            int dp5 = ProjectUtil.dp2px(getContext(), 5);
            // Left padding is 5 dp, while the top padding of 10 is in raw pixels.
            diyIconTextView.setTextPadding(dp5, 10, 0, 0);

            diyIconTextView.setTextPadding2(dp5, 0, 0, 0);
            // setText2 makes the subtitle visible for every item, even when it is empty.
            diyIconTextView.setText2(diyGoodsInfo.getSubTitle());

            // Without css the item keeps default colour, size, weight and gravity, but still has
            // two fixed lines.
            if (cssBean != null) {
                diyIconTextView.setTextColor(cssBean.getTitleCss().getFontColor());
                diyIconTextView.setTextSize(Integer.parseInt(cssBean.getTitleCss().getFontSize()));
                diyIconTextView.setBold(cssBean.getTitleCss().isBold());
                diyIconTextView.setLayoutGravity(cssBean.getTitleCss().getTxtAlign());

                diyIconTextView.setTextColor2(cssBean.getSubTitleCss().getFontColor());
                diyIconTextView.setTextSize2(Integer.parseInt(cssBean.getSubTitleCss().getFontSize()));
                diyIconTextView.setBold2(cssBean.getSubTitleCss().isBold());
                diyIconTextView.setLayoutGravity2(cssBean.getSubTitleCss().getTxtAlign());
            }
        }

        @Override
        protected void onItemClick(RecyclerView.ViewHolder holder, View view, int position, BusinessSchoolDiyGoodsInfo.ImgListBean diyGoodsInfo) {
            Intent intent = new Intent(getContext(), NewsActivity.class);

            // The item's module text is passed as the article id.
            intent.putExtra("article_id", diyGoodsInfo.getModule().getModuleText());

            intent.putExtra("title", diyGoodsInfo.getTitle());
            getContext().startActivity(intent);
        }
    }
}
