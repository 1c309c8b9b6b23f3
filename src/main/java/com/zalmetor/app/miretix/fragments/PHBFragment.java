/*
 * Ranking screen with three tabs, each page a child fragment of the class
 * com.zalmetor.app.fragments.PHBFragment, set up through its arguments. The pages live in a
 * ViewPager backed by the child fragment manager. A MagicIndicator with a CommonNavigator draws
 * the titles, each one a third of the screen width, gold when selected and dark otherwise, over a
 * gold line indicator. ViewPagerHelper binds the indicator to the pager so swipes and title taps
 * stay in step. onCreateView inflates the layout, binds views in initUI, and pads the header by
 * the status bar height when the screen is hosted by MainNewActivity.
 */
package com.zalmetor.app.miretix.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmetor.app.R;
import com.zalmetor.app.adapter.MyOderViewPagerAdapter;
import com.zalmetor.app.base.BaseFragment;
import com.zalmetor.app.utils.BitmapUtils;
import com.zalmetor.app.widget.indicator.MagicIndicator;
import com.zalmetor.app.widget.indicator.ViewPagerHelper;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.CommonNavigator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.miretix.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import miretix.ui.activitys.MainNewActivity;

public class PHBFragment extends BaseFragment {
    /**
     * These fields stay null until ButterKnife.bind runs in initUI.
     */
    @BindView(R.id.bg_head)
    LinearLayout llyActionBar;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabBar)
    MagicIndicator tabBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Starting page; it is only read when the first tab is selected at the end of initUI.
     */
    private int index = 0;
    /**
     * The fragments and list fields are index-aligned: page i shows the ranking titled by list
     * entry i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passing the container with attachToRoot false resolves the root's layout params against
        // it without attaching; the framework attaches the view later.
        View view = inflater.inflate(R.layout.ac_phb, container, false);
        view.setBackgroundColor(Color.WHITE);
        initUI(view);
        // Inside MainNewActivity the header is pushed below the status bar by its height.
        if (getActivity() instanceof MainNewActivity) {
            llyActionBar.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        }
        return view;
    }

    protected void initUI(View view) {
        ButterKnife.bind(this, view);
        tvTitle.setText("排行榜");
        // Both lists are cleared first, so running initUI again on the same instance when its view
        // is recreated does not duplicate the tabs.
        list.clear();
        fragments.clear();
        list.add("实时销量榜");
        list.add("今日爆单榜");
        list.add("昨日爆单榜");

        for (int i = 0; i < list.size(); i++) {
            // The fully qualified name is needed because this class has the same simple name.
            com.zalmetor.app.fragments.PHBFragment tabFragment = new com.zalmetor.app.fragments.PHBFragment();
            Bundle bundle = new Bundle();
            // The pid is one-based: tab 0 gets "1" and the third tab gets "3".
            bundle.putString("pid", "" + (i + 1));
            bundle.putString("name", list.get(i));
            // The sort argument carries the same tab label as the name argument.
            bundle.putString("sort", list.get(i));
            tabFragment.setArguments(bundle);
            fragments.add(tabFragment);
        }

        // The limit is counted on each side of the current page, so with three pages every
        // fragment stays alive while the user switches tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
        MyOderViewPagerAdapter adapter = new MyOderViewPagerAdapter(getChildFragmentManager(),
                fragments);
        viewpager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.item_text2);
                final TextView text = (TextView) commonPagerTitleView.findViewById(R.id.txt_cat);
                text.setText(list.get(index));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        BitmapUtils.getScreenWith(context) / 3, LinearLayout.LayoutParams.MATCH_PARENT);
                text.setLayoutParams(params);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected title turns gold and the deselected ones turn back to dark,
                        // matching the indicator line color.
                        text.setTextColor(getResources().getColor(R.color.gold));

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        text.setTextColor(getResources().getColor(R.color.col_333));

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to that title's page.
                        viewpager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.gold));
                return indicator;
            }
        });
        tabBar.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with the pager when the user swipes as well as when
        // a title is tapped.
        ViewPagerHelper.bind(tabBar, viewpager);
        // With index still at 0, the first ranking tab is selected.
        viewpager.setCurrentItem(index);
    }
}
