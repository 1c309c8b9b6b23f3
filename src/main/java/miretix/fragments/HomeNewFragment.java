/*
 * Builds the home screen from a server-side DIY layout. onCreateUI binds the views, sets up
 * pull-to-refresh and calls setDiyStyle, which requests the "Home" page and rebuilds the content
 * from it. Each entry's view name picks a handler: the search bar, top menu, tab titles and
 * floating button go into fixed slots. Any other entry is built by DiyFunctionUtil and appended to
 * the content column, except that the first banner is laid over the banner background. Pull-down
 * reruns setDiyStyle, pull-up pages the recommend-for-you list, and banner page changes recolor
 * the top area or the six-grid component.
 */
package miretix.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taogn.tky.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.miretix.springview.defaultcontainer.DefaultFooter;
import com.miretix.springview.widget.SpringView;
import com.miretix.util.BaseUtil;
import com.miretix.util.GsonUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.widget.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import miretix.bean.diy.base.DiyViewBean;
import miretix.bean.diy.home.DiyAHomeBean;
import miretix.bean.diy.home.DiyBannerValueBean;
import miretix.bean.diy.home.DiyHomeFloatMenuValueBean;
import miretix.bean.diy.home.DiySearchValueBean;
import miretix.bean.diy.value.DiyHomeTopMenuBean;
import miretix.ui.diycomponent.base.BannerComponent;
import miretix.ui.diycomponent.home.HomeFloatMenuComponent;
import miretix.ui.diycomponent.home.HomeTopMenuComponent;
import miretix.ui.diycomponent.home.RecommendForYouComponent;
import miretix.ui.diycomponent.home.SixGongGeComponent;
import miretix.ui.widget.home.HomeTitleBarView;
import miretix.ui.widget.home.HomeTopTypeTitleView;
import miretix.ui.widget.springview.SwipeHeader;
import miretix.util.DiyFunctionUtil;

/**
 * 首页新设计界面布局界面
 */
public class HomeNewFragment extends BaseFragment {

    /**
     * Null until a loaded layout contains a six-grid component; the banner listener checks it
     * before recoloring.
     */
    SixGongGeComponent sixGongGeComponent;
    /**
     * Target of load-more; while it is null, onLoadmore returns without paging anything.
     */
    RecommendForYouComponent recommendForYouComponent;
    HomeTitleBarView homeTitleBarView;
    FrameLayout flyTopTypeTitle;
    FrameLayout flyTopMenu;
    FrameLayout flyBannerBg;
    LinearLayout llyContent;
    HomeFloatMenuComponent hfmcHomeNew;
    SpringView spvHomeNew;
    // 返回顶部图标
    private ImageView ivBackTop;
    // 滑动布局
    private NestedScrollView nsvHomeNew;

    // DIY 组件视图列表
    ArrayList<View> viewList = new ArrayList<>();
    View lastView = null;

    @Override
    protected int getContentId() {
        return R.layout.frag_home_new;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreateUI(@NonNull View contextView, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        spvHomeNew = contextView.findViewById(R.id.spv_home_new);
        nsvHomeNew = contextView.findViewById(R.id.nsv_home_new);
        homeTitleBarView = contextView.findViewById(R.id.htbv_title_bar);
        flyTopTypeTitle = contextView.findViewById(R.id.fly_top_type_title);
        flyTopMenu = contextView.findViewById(R.id.fly_top_menu);
        flyBannerBg = contextView.findViewById(R.id.fly_banner_bg);
        llyContent = contextView.findViewById(R.id.lly_content);
        hfmcHomeNew = contextView.findViewById(R.id.hfmc_home_new);
        ivBackTop = contextView.findViewById(R.id.iv_back_top);
        // The fragment itself is the click listener, and onClick scrolls to the top for any view,
        // so only this icon registers it.
        ivBackTop.setOnClickListener(this);

        // The top padding equals the status bar height plus 10 pixels, so the title bar content
        // sits below the status bar.
        homeTitleBarView.setPadding(0, StatusBarUtil.getStatusBarHeight(activity) + 10, 0, 0);


        // The load callbacks call spvHomeNew.onFinishFreshAndLoad, so the header, footer and
        // listener are set up before the first load.
        setRefresh();

        // The request is asynchronous. The default color below applies at once and stays until a
        // banner reports its own color.
        setDiyStyle();
        // 默认顶部背景色
        setTopBgColor("#FE6E96");

        // View.OnScrollChangeListener needs API 23, so both listeners are registered only from
        // that level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nsvHomeNew.setOnScrollChangeListener((View.OnScrollChangeListener) (view, i, i1, i2, i3) -> {
                // i1 is the new vertical scroll offset. For example, an offset of 401 shows the
                // back-to-top icon, and 400 hides it.
                if (i1 > 400) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
            });

            nsvHomeNew.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Every move event calls expandAnim, so it runs repeatedly during a drag.
                    hfmcHomeNew.expandAnim();

                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls.
                return false;
            });
        }

    }

    void setDiyStyle() {


        ApiRequest.getInstance().getDiyData(1, 1, "Home", new ApiRequest.ApiListener<String>() {
            @Override
            public void onSuccess(String result) {


                // Every slot is emptied before rebuilding, so a refresh replaces the components
                // instead of stacking duplicates.
                viewList.clear();
                flyTopMenu.removeAllViews();
                flyTopTypeTitle.removeAllViews();
                // The banner frame's child at index 0 comes from the layout. A child at index 1 is
                // the banner added by an earlier load.
                if (flyBannerBg.getChildCount() > 1) {
                    flyBannerBg.removeViewAt(1);
                }

                // 移除除 banner 背景外的所有子视图
                ArrayList<View> viewNeedRemoveList = new ArrayList<>();
                // Children are collected first and removed in a second pass, because removing by
                // index while looping would shift the remaining children and skip some.
                for (int i = 0; i < llyContent.getChildCount(); i++) {
                    View childAt = llyContent.getChildAt(i);
                    if (childAt.getId() == R.id.fly_banner_bg) {
                        continue;
                    }
                    viewNeedRemoveList.add(childAt);
                }
                for (View aViewNeedRemoveList : viewNeedRemoveList) {
                    llyContent.removeView(aViewNeedRemoveList);
                }

                // 显示列表数据
                DiyAHomeBean diyAHomeBean = GsonUtil.parseJson(result, DiyAHomeBean.class);
                diyAHomeBean.getPageView();
                List<DiyViewBean> diyPageView = diyAHomeBean.getView();
                // Entries are handled in list order, so the content column follows the server's
                // order.
                for (DiyViewBean viewBean : diyPageView) {
                    String key = viewBean.getViewName();
                    Object value = viewBean.getViewValue();
                    switch (key) {

                        // 搜索
                        case "MHomeSearch":
                            DiySearchValueBean diySearchValueBean = GsonUtil.parseObject(value, DiySearchValueBean.class);
                            homeTitleBarView.setDiyData(diySearchValueBean);
                            break;
                        case "MHomeMenu":
                            // A new top menu is created on each load; flyTopMenu was emptied
                            // above.
                            HomeTopMenuComponent homeTopMenuComponent = new HomeTopMenuComponent(activity);
                            flyTopMenu.addView(homeTopMenuComponent);
                            DiyHomeTopMenuBean diyHomeTopMenuBean = GsonUtil.parseObject(value, DiyHomeTopMenuBean.class);
                            homeTopMenuComponent.setDiyData(diyHomeTopMenuBean);

                            break;
                        case "MHomeTabMenu":
                            // The tab title view is added without using this entry's value.
                            HomeTopTypeTitleView homeTopTypeTitleView = new HomeTopTypeTitleView(activity);
                            flyTopTypeTitle.addView(homeTopTypeTitleView);
                            break;
                        // 悬浮按钮
                        case "MFloatButton":
                            DiyHomeFloatMenuValueBean diyHomeFloatMenuValueBean = GsonUtil.parseObject(value, DiyHomeFloatMenuValueBean.class);
                            // The float menu component comes from the layout, so it is updated in
                            // place rather than recreated.
                            hfmcHomeNew.setDiyData(diyHomeFloatMenuValueBean);
                            break;
                        default:
                            // A null result fails the instanceof test below and is then skipped by
                            // the null check.
                            View view = DiyFunctionUtil.getView(activity, viewBean);

                            if (view instanceof BannerComponent) {


                                // 把组件加在bannerbg上面
                                if (flyBannerBg.getChildCount() == 1) {

                                    // Only the first banner goes on the background frame,
                                    // centered, while the frame holds just its layout child. Later
                                    // banners go into the content column.
                                    flyBannerBg.addView(view, new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

                                } else {

                                    llyContent.addView(view);
                                }
                                viewList.add(view);
                                ((BannerComponent) view).setOnBannerComponentListener((position, data) -> {

                                    // The cast expects the banner's view tag to be its
                                    // DiyBannerValueBean.
                                    DiyBannerValueBean diyBannerValueBean = (DiyBannerValueBean) view.getTag();
                                    // A bgUsePos of 1 recolors the whole top area with the current
                                    // page's color, and 2 recolors only the six-grid component.
                                    // Any other value changes nothing.
                                    if (diyBannerValueBean.getBgUsePos() == 1) {

                                        setTopBgColor(data.getRelateBgColor());
                                    } else if (diyBannerValueBean.getBgUsePos() == 2) {
                                        // Null when the layout has no six-grid component.
                                        if(sixGongGeComponent != null)
                                        sixGongGeComponent.setBackgroundColor(BaseUtil.formatColorHex(data.getRelateBgColor()));
                                    }
                                });
                            } else {
                                if (view != null) {
                                    llyContent.addView(view);

                                    viewList.add(view);
                                    // 如果是 为你推荐 商品列表模板
                                    if (view instanceof RecommendForYouComponent) {
                                        // Kept so load-more can page this list. If several appear,
                                        // the last one wins.
                                        recommendForYouComponent = (RecommendForYouComponent) view;
                                    }
                                    if (view instanceof SixGongGeComponent) {
                                        sixGongGeComponent = (SixGongGeComponent) view;
                                    }
                                }
                            }
                            lastView = view;
                            break;
                    }
                }
                // Ends the refresh or load animation after a successful rebuild.
                spvHomeNew.onFinishFreshAndLoad();

            }

            @Override
            public void onError(String code, String msg) {
                // The error path also ends the animation and then shows the server message. The
                // existing views stay, because nothing was cleared before the request.
                spvHomeNew.onFinishFreshAndLoad();
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });


    }

    void setTopBgColor(String bgColor) {

        // Each of the four top-area views gets the same converted color, so they read as one band.
        flyBannerBg.setBackgroundColor(BaseUtil.formatColorHex(bgColor));
        homeTitleBarView.setBackgroundColor(BaseUtil.formatColorHex(bgColor));
        flyTopTypeTitle.setBackgroundColor(BaseUtil.formatColorHex(bgColor));
        flyTopMenu.setBackgroundColor(BaseUtil.formatColorHex(bgColor));
    }

    private void setRefresh() {
        spvHomeNew.setHeader(new SwipeHeader(getContext()));
        // The footer takes a drawable for its loading indicator.
        spvHomeNew.setFooter(new DefaultFooter(getContext(), R.drawable.shape_pull_up_loading));
        spvHomeNew.setListener(new SpringView.OnFreshListener() {

            @Override
            public void onRefresh() {

                // Pull-down reloads the whole DIY layout, not just one list.
                setDiyStyle();
            }

            @Override
            public void onLoadmore() {
                // Load-more pages only the recommend-for-you list, and next's callback ends the
                // loading animation.
                if (recommendForYouComponent != null) {
                    recommendForYouComponent.next(() -> {
                        spvHomeNew.onFinishFreshAndLoad();

                    });

                }
            }
        });

    }

    @Override
    public void onClick(View view) {

        // Jumps to the top without animation. On API 23 and up, the scroll listener then hides the
        // icon because the offset drops below 400.
        nsvHomeNew.scrollTo(0, 0);
    }

    @Override
    protected void onShowChanged(boolean isShow) {


    }

}
