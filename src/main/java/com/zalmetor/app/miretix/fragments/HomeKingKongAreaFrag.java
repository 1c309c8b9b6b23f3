/*
 * Fetches the home menu grid configuration and shows it in one of two layouts chosen by the
 * response's menu type. Type 1 builds a TitleViewPager with one page per tab, each given the menu
 * items whose tab id matches that tab. Type -1 hides the tabs and fills two horizontally paged
 * grids instead: a single row of five for items flagged as top, and pages of two rows by five for
 * the rest, with an indicator kept in step through a page listener. setDiyData stores indicator
 * and color styling that is used only by the type -1 branch, then reloads.
 */
package com.zalmetor.app.miretix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetor.app.R;
import com.zalmetor.app.fragments.HomeFragment;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.HomeKingKongAreaBean;
import com.zalmetor.app.miretix.ui.adapter.HomeKingKongAreaAdapter;
import com.miretix.pagegrid.PagerGridLayoutManager;
import com.miretix.pagegrid.PagerGridSnapHelper;
import com.miretix.util.BaseUtil;
import com.miretix.util.ColorUtil;
import com.miretix.util.FragmentUtil;
import com.miretix.util.ScreenFitUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.widget.BaseFragment;
import com.miretix.widget.TitleViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import miretix.bean.diy.home.DiyKingKongAreaValueBean;
import miretix.ui.widget.base.IndicatorView;

/**
 * @描述 首页-金刚位区域
 */
public class HomeKingKongAreaFrag extends BaseFragment {
    /**
     * Maps a tab id, as a string, to the ArrayList of that tab's items; values are stored as
     * Object and cast back on read, and entries build up across fetches unless reload clears them.
     */
    HashMap<String, Object> datas = new HashMap<>();
    private RecyclerView rvNoLabelType;
    /**
     * When null, the type -1 layout uses the built-in indicator style and colors.
     */
    DiyKingKongAreaValueBean diyBean;
    HomeKingKongAreaAdapter topAdapter;

    TitleViewPager tvpLabelType;
    Group groupNoLabel;
    RecyclerView rvNoLabelTopType;
    IndicatorView viewNoLabelIndicator;
    PagerGridLayoutManager noLabelTypeLayoutManager;

    HomeKingKongAreaAdapter noTopAdapter;

    @Override
    protected int getContentId() {
        return R.layout.frag_home_king_kong_area;
    }

    @Override
    protected void onCreateUI(View view, ViewGroup container, Bundle savedInstanceState) {
        groupNoLabel = (Group) findCustomView(R.id.group_no_label);
        rvNoLabelTopType = findRecycleView(R.id.rv_no_label_top_type);
        rvNoLabelType = findRecycleView(R.id.rv_no_label_type);
        tvpLabelType = (TitleViewPager) findCustomView(R.id.tvp_label_type);
        viewNoLabelIndicator = (IndicatorView) findCustomView(R.id.view_no_label_indicator);

        // Top items sit in one row of five columns and page horizontally; the other grid holds two
        // rows of five per page.
        rvNoLabelTopType.setLayoutManager(new PagerGridLayoutManager(1, 5, PagerGridLayoutManager.HORIZONTAL));
        noLabelTypeLayoutManager = new PagerGridLayoutManager(2, 5, PagerGridLayoutManager.HORIZONTAL);
        rvNoLabelType.setLayoutManager(noLabelTypeLayoutManager);
        // Each grid gets its own snap helper, so a fling settles on a whole page rather than
        // stopping partway.
        new PagerGridSnapHelper().attachToRecyclerView(rvNoLabelTopType);
        new PagerGridSnapHelper().attachToRecyclerView(rvNoLabelType);
        topAdapter = new HomeKingKongAreaAdapter(getContext());
        rvNoLabelTopType.setAdapter(topAdapter);
        noTopAdapter = new HomeKingKongAreaAdapter(getContext());
        rvNoLabelType.setAdapter(noTopAdapter);

        noLabelTypeLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {

            }

            @Override
            public void onPageSelect(int pageIndex) {
                // setPosition is skipped when the indicator has no children or no child at that
                // page index, for example before setType has configured it.
                if (viewNoLabelIndicator.getChildCount() > 0 && viewNoLabelIndicator.getChildAt(pageIndex) != null) {
                    viewNoLabelIndicator.setPosition(pageIndex);
                }
            }
        });

        // Data is fetched here only when a HomeFragment is found in the activity; otherwise
        // loading waits for reload or setDiyData.
        if (FragmentUtil.getFragment(activity, HomeFragment.class) != null) {
            getData();
        }
    }

    /**
     * A non-null pager means onCreateUI has already run, so the cached groups and pages are
     * cleared before fetching again; the fetch itself runs in both cases.
     */
    public void reload() {
        if (tvpLabelType != null) {
            datas.clear();
            tvpLabelType.clear();
        }
        getData();
    }

    public void setDiyData(DiyKingKongAreaValueBean bean) {
        diyBean = bean;
        reload();
    }

    private void getData() {
        ApiRequest.getInstance().getHomeKingKongArea(new ApiRequest.ApiListener<HomeKingKongAreaBean>() {
            @Override
            public void onSuccess(HomeKingKongAreaBean bean) {
                // Type 1 builds tabbed pages and type -1 builds the flat paged grids; any other
                // type changes nothing on screen.
                if (bean.getMenuType() == 1) {
                    // group menu items by the tab they belong to
                    if (bean.getMenuList() != null)
                    for (HomeKingKongAreaBean.MenuListBean menu : bean.getMenuList()) {
                        // Both sides of the lookup go through String.valueOf, so a tab's id and an
                        // item's tabsId match as strings.
                        String id = String.valueOf(menu.getTabsId());
                        ArrayList<HomeKingKongAreaBean.MenuListBean> cur;
                        // Example: items with tabsId 3, 3 and 5 end up as "3" mapped to the first
                        // two items and "5" mapped to the third.
                        if (datas.containsKey(id)) {
                            cur = (ArrayList<HomeKingKongAreaBean.MenuListBean>) datas.get(id);
                        } else {
                            cur = new ArrayList<HomeKingKongAreaBean.MenuListBean>();
                        }
                        if (cur != null) {
                            cur.add(menu);
                            datas.put(id, cur);
                        }
                    }
                    // Every tab gets a page; it is an EmptyFragment when the response has no menu
                    // items at all or none for that tab id.
                    for (HomeKingKongAreaBean.MenuTabsBean type : bean.getMenuTabs()) {
                        if (BaseUtil.isEmpty(bean.getMenuList())) {
                            tvpLabelType.addPager(getContext(), type.getName(), EmptyFragment.class);
                        } else {
                            ArrayList<HomeKingKongAreaBean.MenuListBean> data = (ArrayList<HomeKingKongAreaBean.MenuListBean>) datas.get(String.valueOf(type.getId()));

                            if (data == null) {
                                tvpLabelType.addPager(getContext(), type.getName(), EmptyFragment.class);
                            } else {
                                tvpLabelType.addPager(getContext(), type.getName(), TitleNewFrag.class);
                                // Only tabs that have items receive the "data" parameter, set
                                // right after their TitleNewFrag page is added.
                                tvpLabelType.setParam("data", data);
                            }
                        }
                    }
                    // The visibility switch and tab styling are posted to the pager's queue, and
                    // complete() is called there once every page has been added.
                    tvpLabelType.post(() -> {
                        tvpLabelType.setVisibility(View.VISIBLE);
                        groupNoLabel.setVisibility(View.GONE);
                        tvpLabelType.setIndicatorImg(R.drawable.bg_indicator, ScreenUtil.dip2px(getContext(), 14))
                                .setNavTitle(R.color.col_333, R.color.red1, false)
                                .setNavTitlePadding(0, 0, 0, 0)
                                .setNavTitleChoiceBold(true)
                                .complete();
                    });
                } else if (bean.getMenuType() == -1) {
                    rvNoLabelTopType.post(() -> {
                        tvpLabelType.setVisibility(View.GONE);
                        groupNoLabel.setVisibility(View.VISIBLE);

                        ArrayList<HomeKingKongAreaBean.MenuListBean> topData = new ArrayList<>();
                        ArrayList<HomeKingKongAreaBean.MenuListBean> noTopData = new ArrayList<>();
                        // The check ignores case, so "Y" also marks an item as top.
                        for (HomeKingKongAreaBean.MenuListBean item : bean.getMenuList()) {
                            if (BaseUtil.equalsIgnoreCase(item.getIsTop(), "y")) {
                                topData.add(item);
                            } else {
                                noTopData.add(item);
                            }
                        }
                        // pages of 10 items (2 rows x 5 columns)
                        int size = (noTopData.size() - 1) / 10 + 1;
                        if (diyBean == null) {
                            viewNoLabelIndicator.setType(size, 2)
                                    .setCircle2Corner(30, 15, 15, Color.parseColor("#FD4F6B"), Color.parseColor("#CECECE"));

                        } else {
                            // Custom colors are given alpha here, 0.9 for the active dot and 0.5
                            // for the background.
                            int activeColor = BaseUtil.formatColorHex(diyBean.getDot().getActiveColor());
                            int bgColor = BaseUtil.formatColorHex(diyBean.getDot().getBgColor());

                            int activeColorAlpha = ColorUtil.addAlpha(0.9f, activeColor);
                            int bgColorAlpha = ColorUtil.addAlpha(0.5f, bgColor);

                            // Type 1 draws circles, type 2 draws rounded markers, and type 3 draws
                            // a text badge with a count of 0; any other type leaves the indicator
                            // as it was.
                            switch (diyBean.getDot().getType()) {
                                case 1:
                                    viewNoLabelIndicator.setType(size, 1)
                                            .setCircle(15, 15, activeColorAlpha, bgColorAlpha);
                                    break;
                                case 2:
                                    viewNoLabelIndicator.setType(size, 2)
                                            .setCircle2Corner(30, 15, 15, activeColorAlpha, bgColorAlpha);
                                    break;
                                case 3:
                                    viewNoLabelIndicator.setType(0, 3)
                                            .setText(ScreenFitUtil.getFitSizePx(80), ScreenFitUtil.getFitSizePx(40), 12, Color.WHITE, bgColorAlpha);
                                    break;
                            }
                            // Only the non-top grid receives the custom text color.
                            noTopAdapter.setDiy(BaseUtil.formatColorHex(diyBean.getStyle().getColor()));
                        }

                        // The paged grid is sent back to the first page before the new lists go
                        // in, so a reload never starts partway through the pages.
                        noLabelTypeLayoutManager.scrollToPage(0);
                        topAdapter.notifyDatasChang(topData);
                        noTopAdapter.notifyDatasChang(noTopData);
                    });
                }
            }

            // Errors are ignored, so whatever was shown before stays on screen.
            @Override
            public void onError(String reason, String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onShowChanged(boolean show) {

    }
}
