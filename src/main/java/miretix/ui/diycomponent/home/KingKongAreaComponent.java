/*
 * Shows a home menu fetched through ApiRequest, in a layout chosen by the response's menu type.
 * With type 1, entries are grouped by tab id into dataMap, and each tab becomes a TitleViewPager
 * page. With type -1, entries are split into a one-row top grid and a paged lower grid whose page
 * indicator is styled from the DIY bean. setDiyData stores the bean and then starts the request,
 * and the callback reads that bean. The view changes are posted, so they run on the UI thread.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.taogn.tky.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.HomeKingKongAreaBean;
import com.zalmetor.app.miretix.fragments.EmptyFragment;
import com.zalmetor.app.miretix.fragments.TitleNewFrag;
import com.zalmetor.app.miretix.ui.adapter.HomeKingKongAreaAdapter;
import com.miretix.pagegrid.PagerGridLayoutManager;
import com.miretix.pagegrid.PagerGridSnapHelper;
import com.miretix.util.BaseUtil;
import com.miretix.util.ColorUtil;
import com.miretix.util.ScreenFitUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.widget.TitleViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import miretix.bean.diy.home.DiyKingKongAreaValueBean;
import miretix.ui.widget.base.IndicatorView;

public class KingKongAreaComponent extends ConstraintLayout {
    private Context context;
    HomeKingKongAreaAdapter topAdapter;
    HomeKingKongAreaAdapter noTopAdapter;
    private RecyclerView rvNoLabelType;
    private View inflate;
    /**
     * Keys are tab ids as strings; each value is the ArrayList of menu entries whose tabsId
     * matches that key.
     */
    HashMap<String, Object> dataMap = new HashMap<>();
    Group groupNoLabel;
    RecyclerView rvNoLabelTopType;
    IndicatorView viewNoLabelIndicator;
    TitleViewPager tvpLabelType;
    PagerGridLayoutManager noLabelTypeLayoutManager;
    DiyKingKongAreaValueBean diyBean;

    public KingKongAreaComponent(Context context) {
        this(context, null);
    }

    public KingKongAreaComponent(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate = LayoutInflater.from(context).inflate(R.layout.frag_home_king_kong_area, this);
        init();
    }

    private void init() {
        groupNoLabel = inflate.findViewById(R.id.group_no_label);
        rvNoLabelTopType = inflate.findViewById(R.id.rv_no_label_top_type);
        rvNoLabelType = inflate.findViewById(R.id.rv_no_label_type);
        viewNoLabelIndicator = inflate.findViewById(R.id.view_no_label_indicator);
        tvpLabelType = inflate.findViewById(R.id.tvp_label_type);

        // The lower grid's 2 and 5 match the ten entries per page that getData uses when it counts
        // indicator pages.
        rvNoLabelTopType.setLayoutManager(new PagerGridLayoutManager(1, 5, 1));
        noLabelTypeLayoutManager = new PagerGridLayoutManager(2, 5, 1);
        rvNoLabelType.setLayoutManager(noLabelTypeLayoutManager);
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
            public void onPageSelect(int location) {
                // Skips the move when the indicator has no children, or no child for that page,
                // for example after it was set up with a count of 0.
                if (viewNoLabelIndicator.getChildCount() > 0 && viewNoLabelIndicator.getChildAt(location) != null) {
                    viewNoLabelIndicator.setPosition(location);
                }
            }
        });
    }

    /**
     * Returns this for chaining; the bean is stored before the request starts because the response
     * callback reads it.
     */
    public KingKongAreaComponent setDiyData(DiyKingKongAreaValueBean diyBean) {
        this.diyBean = diyBean;
        getData();
        return this;
    }

    private void getData() {
        ApiRequest.getInstance().getHomeKingKongArea(new ApiRequest.ApiListener<HomeKingKongAreaBean>() {
            @Override
            public void onSuccess(HomeKingKongAreaBean data) {
                // Type 1 builds the tabbed layout; type -1 builds the two grids; any other type
                // changes nothing.
                if (data.getMenuType() == 1) {
                    if (data.getMenuList() != null)
                    for (HomeKingKongAreaBean.MenuListBean localBean : data.getMenuList()) {
                        String tabsId = String.valueOf(localBean.getTabsId());
                        ArrayList<HomeKingKongAreaBean.MenuListBean> datas = null;
                        // The first entry seen for a tab creates its list, and later entries for
                        // that tab are appended to the same list.
                        if (dataMap.containsKey(tabsId)) {
                            datas = (ArrayList<HomeKingKongAreaBean.MenuListBean>) dataMap.get(tabsId);
                        } else {
                            datas = new ArrayList<HomeKingKongAreaBean.MenuListBean>();
                        }

                        if (datas != null) {
                            datas.add(localBean);
                            dataMap.put(tabsId, datas);
                        }
                    }

                    for (HomeKingKongAreaBean.MenuTabsBean menuTabsBean : data.getMenuTabs()) {
                        // When the response has no entries, every tab gets an EmptyFragment page.
                        if (BaseUtil.isEmpty(data.getMenuList())) {
                            tvpLabelType.addPager(getContext(), menuTabsBean.getName(), EmptyFragment.class);
                            continue;
                        }

                        // The tab's id is turned into a string so it matches the keys built from
                        // getTabsId above; a tab with no entries gets an empty page.
                        ArrayList<HomeKingKongAreaBean.MenuListBean> datas = (ArrayList<HomeKingKongAreaBean.MenuListBean>) dataMap.get(String.valueOf(menuTabsBean.getId()));
                        if (datas == null) {
                            tvpLabelType.addPager(getContext(), menuTabsBean.getName(), EmptyFragment.class);
                            continue;
                        }

                        tvpLabelType.addPager(getContext(), menuTabsBean.getName(), TitleNewFrag.class);
                        // Hands the grouped entries to the pager under the key "data".
                        tvpLabelType.setParam("data", datas);
                    }

                    // Visibility switching and indicator setup are posted so that they run on the
                    // UI thread after all pages have been added.
                    tvpLabelType.post(() -> {
                        tvpLabelType.setVisibility(VISIBLE);
                        groupNoLabel.setVisibility(GONE);
                        tvpLabelType.setIndicatorImg(R.drawable.bg_indicator, ScreenUtil.dip2px(getContext(), 14))
                                .setNavTitle(com.miretix.R.color.col_333, R.color.red1, false)
                                .setNavTitlePadding(0, 0, 0, 0)
                                .setNavTitleChoiceBold(true)
                                .complete();
                    });
                } else if (data.getMenuType() == -1) {
                    rvNoLabelTopType.post(() -> {
                        tvpLabelType.setVisibility(GONE);
                        groupNoLabel.setVisibility(VISIBLE);

                        // Entries whose isTop equals "y", ignoring case, go to the one-row top
                        // grid; all others go to the paged grid.
                        ArrayList<HomeKingKongAreaBean.MenuListBean> tops = new ArrayList<>();
                        ArrayList<HomeKingKongAreaBean.MenuListBean> nors = new ArrayList<>();
                        for (HomeKingKongAreaBean.MenuListBean bean : data.getMenuList()) {
                            if (BaseUtil.equalsIgnoreCase(bean.getIsTop(), "y")) {
                                tops.add(bean);
                            } else {
                                nors.add(bean);
                            }
                        }

                        // Page count rounded up with ten per page: 25 entries give 24/10+1 = 3, 10
                        // give 1, and 0 give -1/10+1 = 1, since Java integer division truncates
                        // toward zero.
                        int size = (nors.size() - 1) / 10 + 1;
                        // Without a DIY bean the indicator uses a fixed style and fixed colours.
                        if (diyBean == null) {
                            viewNoLabelIndicator.setType(size, IndicatorView.Type.CIRCLE_TO_CORNER).setCircle2Corner(30, 15, 15, Color.parseColor("#FD4F6B"), Color.parseColor("#CECECE"));
                        } else {
                            // Both colours are parsed from hex strings, then given the alpha
                            // factors 0.9 for the active dot and 0.5 for the background.
                            int dot_activeColor = BaseUtil.formatColorHex(diyBean.getDot().getActiveColor());
                            int dot_bgColor = BaseUtil.formatColorHex(diyBean.getDot().getBgColor());
                            dot_activeColor = ColorUtil.addAlpha(0.9f, dot_activeColor);
                            dot_bgColor = ColorUtil.addAlpha(0.5f, dot_bgColor);

                            // Types 1 and 2 size the indicator to the page count; type 3 uses
                            // count 0 with text; any other type leaves the indicator as it was.
                            switch (diyBean.getDot().getType()) {
                                case 1:/*圆点*/
                                    viewNoLabelIndicator.setType(size, IndicatorView.Type.CIRCLE).setCircle(15, 15, dot_activeColor, dot_bgColor);
                                    break;
                                case 2:/*长条*/
                                    viewNoLabelIndicator.setType(size, IndicatorView.Type.CIRCLE_TO_CORNER)
                                            .setCircle2Corner(30, 15, 15, dot_activeColor, dot_bgColor);
                                    break;
                                case 3:/*文字*/
                                    viewNoLabelIndicator.setType(0, IndicatorView.Type.TEXT).setText(ScreenFitUtil.getFitSizePx(80), ScreenFitUtil.getFitSizePx(40), 12, Color.WHITE, dot_bgColor);
                                    break;
                                default:
                                    break;
                            }

                            // The style colour is passed only to the lower grid's adapter.
                            noTopAdapter.setDiy(BaseUtil.formatColorHex(diyBean.getStyle().getColor()));
                        }

                        // The lower grid goes back to page 0 before the new entries are bound, so
                        // the grid starts on its first page.
                        noLabelTypeLayoutManager.scrollToPage(0);

                        topAdapter.notifyDatasChang(tops);
                        noTopAdapter.notifyDatasChang(nors);
                    });
                }
            }

            // Errors are ignored, so the component keeps whatever it was showing before.
            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
    }
}
