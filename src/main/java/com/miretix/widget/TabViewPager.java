/*
 * Couples a TabLayout with a ViewPager of fragments, taking either one from the XML children or
 * building it, and wires tab selection to the pager. Callers add pages with addPager, can set
 * arguments on the page just added with setParams or setParam, and then call commit. commit
 * installs a FragmentStatePagerAdapter that reads the shared fragment and title lists, and it
 * builds the tabs from the titles. A later commit only refreshes the existing adapter, and clear
 * removes the adapter and fragments so the lists can be filled again. Both commit and clear use
 * the fragment manager of the last host passed to addPager.
 */
package com.miretix.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miretix.library.R;
import com.miretix.util.BaseUtil;
import com.miretix.util.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * TabLayout 与 ViewPager 的组合控件
 */
public class TabViewPager extends LinearLayout {
    /**
     * Kept index-aligned with titleList; the adapter reads both lists live.
     */
    private final ArrayList<Fragment> fragList = new ArrayList<>();
    private final ArrayList<String> titleList = new ArrayList<>();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private FragmentManager mFM;
    private Fragment mFragment;
    /**
     * Set only from XML attributes, so both are false for a view built in code; they decide which
     * ViewPager class initUI creates.
     */
    private boolean isNest, isWrapHeight;//是否嵌套,是否需要自适应高度

    //默认未设置的话取一半的数量
    private final int OFFSCREEN_PAGE_LIMIT_TYPE_ALL = 1;//所有
    private final int OFFSCREEN_PAGE_LIMIT_TYPE_HALF = 2;//一半
    private final int OFFSCREEN_PAGE_LIMIT_TYPE_CUSTOM = 3;//自定义

    /**
     * From XML the type defaults to the half type and the number to 3. For a view built in code
     * both stay 0, so commit matches no type and leaves the pager's own offscreen limit.
     */
    private int offscreenPageLimitType;//请看上面类型
    private int offscreenPageLimitNum;//上面类型

    private OnTabViewPagerListener onTabViewPagerListener;

    public TabViewPager(Context context) {
        this(context, null);
        // this(context, null) skips the attribute block, and initUI runs here because
        // onFinishInflate is called only for inflated views.
        initUI();
    }

    public TabViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabViewPager);
            isNest = ta.getBoolean(R.styleable.TabViewPager_tvp_is_nest, false);
            isWrapHeight = ta.getBoolean(R.styleable.TabViewPager_tvp_is_wrap_height, false);
            offscreenPageLimitType = ta.getInt(R.styleable.TabViewPager_tvp_offscreen_page_limit_type, OFFSCREEN_PAGE_LIMIT_TYPE_HALF);
            offscreenPageLimitNum = ta.getInt(R.styleable.TabViewPager_tvp_offscreen_page_limit_num, 3);
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, so a TabLayout or ViewPager declared inside this view
        // is used instead of a new one.
        initUI();
    }

    private void initUI() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);

                // If several children share a type, the last one wins.
                if (view instanceof ViewPager) {
                    viewPager = (ViewPager) view;
                } else if (view instanceof TabLayout) {
                    tabLayout = (TabLayout) view;
                }
            }
        }

        if (tabLayout == null) {
            tabLayout = new TabLayout(getContext());
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//指示线模式
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);//指示线的大小
            tabLayout.setBackgroundColor(Color.TRANSPARENT);//背景色
            tabLayout.setTabTextColors(Color.BLACK, Color.BLUE);//未选中|选中时的颜色
            tabLayout.setTabIndicatorFullWidth(false);//取消撑满
            tabLayout.setTabRippleColorResource(android.R.color.transparent);//取消点击后的颜色

            LayoutParams layoutParams = new LayoutParams(-1, -2);
            // Appended after the existing children. It ends up above a pager created below, but
            // under a ViewPager already given in XML.
            addView(tabLayout, layoutParams);
        }

        if (tabLayout.getId() == View.NO_ID) {
            tabLayout.setId(View.generateViewId());
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab before the caller's listener hears of it.
                viewPager.setCurrentItem(tab.getPosition());

                if (onTabViewPagerListener != null) {
                    onTabViewPagerListener.onTabSelected(tab, tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        if (viewPager == null) {
            //自适应内容高度的 ViewPager
            if (isWrapHeight) {
                viewPager = new WrapHeightViewpager(getContext());
                tabLayout.post(() -> {
                    int[] location = new int[2];
                    tabLayout.getLocationOnScreen(location);
                    // Posted so the tab layout has been laid out first. The minimum height is the
                    // screen height below the tabs: a 1920px screen with tabs at y 200 that are
                    // 120px tall gives 1600.
                    int h2 = ScreenUtil.getHeightPixel(getContext()) - location[1] - tabLayout.getHeight();
                    ((WrapHeightViewpager) viewPager).setMinHeight(h2);
                });

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        ((WrapHeightViewpager) viewPager).resetHeight(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
            } else {
                if (isNest) {//嵌套 ViewPager
                    viewPager = new MyViewPager(getContext());
                } else {
                    viewPager = new ViewPager(getContext());
                }
            }

            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

            LayoutParams layoutParams = new
                    LayoutParams(-1, 0, 1f);
            addView(viewPager, layoutParams);
        }

        if (viewPager.getId() == View.NO_ID) {
            // FragmentStatePagerAdapter adds pages to the container by the pager's id, so a
            // created pager must get one.
            viewPager.setId(View.generateViewId());
        }
    }

    public void setOnTabViewPagerListener(OnTabViewPagerListener onTabViewPagerListener) {
        this.onTabViewPagerListener = onTabViewPagerListener;
    }

    public interface OnTabViewPagerListener {
        void onTabSelected(TabLayout.Tab tab, int position);
    }

    //获取Fragment
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(Class<T> clz) {
        for (Fragment frag : fragList) {
            if (frag.getClass().getName().equals(clz.getName())) {
                return (T) frag;
            }
        }
        return null;
    }

    public Fragment getCurrFrag() {
        if (BaseUtil.isEmpty(fragList)) {
            return null;
        }
        // Uses the tab layout's selected position as the list index; the tabs exist only after
        // commit.
        return fragList.get(tabLayout.getSelectedTabPosition());
    }

    public TabViewPager addPager(Object host, String title, Class<?> fragmentClass) {
        // Any host that is not a FragmentActivity is cast to Fragment, so another type throws
        // ClassCastException; a fragment host uses its child manager, which nests the pages in it.
        if (host instanceof FragmentActivity) {//Activity
            mFM = ((FragmentActivity) host).getSupportFragmentManager();
        } else {//Fragment
            mFM = ((Fragment) host).getChildFragmentManager();
        }

        try {
            // The title is added only after the fragment is created, so titleList stays in step
            // with fragList.
            mFragment = (Fragment) fragmentClass.newInstance();
            fragList.add(mFragment);
            titleList.add(title);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void commit() {
        // When an adapter is already set, refreshing it shows pages added since; the offscreen
        // limit is not recalculated.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            return;
        }

        if (fragList.size() == 0 || viewPager == null || tabLayout == null) {
            return;
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mFM);
        //设置预加载
        if (offscreenPageLimitType == OFFSCREEN_PAGE_LIMIT_TYPE_ALL) {
            viewPager.setOffscreenPageLimit(fragList.size());
        } else if (offscreenPageLimitType == OFFSCREEN_PAGE_LIMIT_TYPE_HALF) {
            viewPager.setOffscreenPageLimit(fragList.size() / 2);
        } else if (offscreenPageLimitType == OFFSCREEN_PAGE_LIMIT_TYPE_CUSTOM) {
            viewPager.setOffscreenPageLimit(offscreenPageLimitNum);
        }

        // The adapter is set before setupWithViewPager so the tabs are built from its page titles.
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments created in addPager rather than a new one each time.
            return fragList.get(position);
        }

        @Override
        public int getCount() {
            return fragList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    public void clear() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        // This also removes the listeners added by setupWithViewPager and, for a wrap-height
        // pager, the one from initUI, which is not added again.
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(null);
        viewPager.removeAllViews();

        //防止commit之后的清除时异常
        for (Fragment fragment : fragList) {
            try {
                // commit throws IllegalStateException once the host's state is saved, so the retry
                // accepts the state loss.
                mFM.beginTransaction().remove(fragment).commit();
            } catch (Exception e) {
                mFM.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }

        // Emptied so that a following addPager and commit start from zero with a new adapter; mFM
        // and mFragment keep their values.
        fragList.clear();
        titleList.clear();
    }

    //增加底线
    public void addUnderline(int lineColor) {
        LayoutParams params = new LayoutParams(-1, 2);
        ImageView lineView = new ImageView(getContext());
        lineView.setBackgroundColor(lineColor);
        // Inserted at index 1, just after the first child, so with a created tab layout and pager
        // the 2px line sits between them.
        addView(lineView, 1, params);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    //设置字体的选中未选中颜色
    public void setTabTextColor(@ColorInt int defColor, @ColorInt int selColor) {
        tabLayout.setTabTextColors(defColor, selColor);
    }

    public void setTabTextColor(ColorStateList colorStateList) {
        tabLayout.setTabTextColors(colorStateList);
    }

    public void setTabTextColorRes(@ColorRes int defColors, @ColorRes int selColors) {
        int defColor = ContextCompat.getColor(getContext(), defColors);
        int selColor = ContextCompat.getColor(getContext(), selColors);
        tabLayout.setTabTextColors(defColor, selColor);
    }


    //设置红线的颜色
    public void setSelTabIndicatorColor(@ColorInt int selTabIndicatorColor) {
        tabLayout.setSelectedTabIndicatorColor(selTabIndicatorColor);
    }

    public void setSelectedTabIndicator(@ColorRes int tabIndicator) {
        tabLayout.setSelectedTabIndicator(tabIndicator);
    }

    public void setSelectedTabIndicator(Drawable res) {
        tabLayout.setSelectedTabIndicator(res);
    }


    //设置红线的高度
    public void setSelTabIndicatorHeight(int selTabIndicatorHeight) {
        tabLayout.setSelectedTabIndicatorHeight(selTabIndicatorHeight);
    }

    /**
     * 设置底部线的模式：
     * TabLayout.MODE_SCROLLABLE
     * TabLayout.MODE_FIXED
     */
    public void setTabMode(int secTablayoutMode) {
        tabLayout.setTabMode(secTablayoutMode);
    }


    public ViewPager getViewPager() {
        return viewPager;
    }

    public TabViewPager setParams(Map<String, Object> map) {
        if (mFragment == null) {
            return this;
        }

        Bundle mBundle = new Bundle();
        // Replaces the page's earlier arguments with a new Bundle, whereas setParam adds to them;
        // call it right after addPager for the page it is meant for.
        Set<String> keys = map.keySet();

        for (String key : keys) {
            // A null value matches no branch below and is left out.
            Object value = map.get(key);
            if (value instanceof String) {
                mBundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                mBundle.putInt(key, (int) value);
            } else if (value instanceof Boolean) {
                mBundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                mBundle.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                mBundle.putLong(key, (Long) value);
            } else if (value instanceof Byte) {
                // Byte, Character and Short are widened and stored as long, so readers must use
                // getLong: the character 'A' is stored as 65.
                mBundle.putLong(key, (Byte) value);
            } else if (value instanceof Character) {
                mBundle.putLong(key, (Character) value);
            } else if (value instanceof Short) {
                mBundle.putLong(key, (Short) value);
            } else if (value instanceof Parcelable) {
                mBundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                mBundle.putSerializable(key, (Serializable) value);
            } else if (value instanceof Collection) {
                try {
                    mBundle.putParcelableArrayList(key, (ArrayList) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mFragment.setArguments(mBundle);
        return this;
    }

    public TabViewPager setParam(String key, Object value) {
        if (mFragment == null) {
            return this;
        }

        // Starts from the page's existing arguments, so repeated calls build up one Bundle; each
        // type is stored as in setParams.
        Bundle mBundle = mFragment.getArguments();
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        if (value instanceof String) {
            mBundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            mBundle.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            mBundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            mBundle.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            mBundle.putLong(key, (Long) value);
        } else if (value instanceof Byte) {
            mBundle.putLong(key, (Byte) value);
        } else if (value instanceof Character) {
            mBundle.putLong(key, (Character) value);
        } else if (value instanceof Short) {
            mBundle.putLong(key, (Short) value);
        } else if (value instanceof Parcelable) {
            mBundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            mBundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof Collection) {
            try {
                mBundle.putParcelableArrayList(key, (ArrayList) value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mFragment.setArguments(mBundle);
        return this;
    }
}
