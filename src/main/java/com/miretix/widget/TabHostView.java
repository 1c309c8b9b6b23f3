/*
 * A bottom navigation bar that also hosts the pages. It is a vertical layout of a page container,
 * a divider and a horizontal row of icon-and-label buttons. addTab adds a button and, in step with
 * it, a fragment attached hidden to the container, so the three lists share one index per tab.
 * Every switch, whether a tap or setTab, runs through the one click handler, which shows the
 * chosen fragment, hides the rest, swaps icons and text colors and records the index in currPage.
 * The view must be created with a FragmentActivity context, because that activity's fragment
 * manager drives every page change.
 */
package com.miretix.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.util.AnimationUtil;
import com.miretix.util.ClickUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 底部导航栏
 */
@SuppressWarnings("unused")
public class TabHostView extends LinearLayout {
    /**
     * Fixed, so that the pages the activity restores after it is recreated find their container
     * again; fragment transactions use it to find where to attach pages.
     */
    private final int FRAG_CONTAIN_ID = R.id.tab_host_frag_contain;//容器视的id

    private LinearLayout llyTabHostBar;//tab图标的头
    private FrameLayout flyFragContain;//装载frag地方
    private Context context;//上下文
    private FragmentManager fm;//fragment的管理者
    /**
     * One listener shared by every button; it works out which tab was hit from the button's index
     * in the bar.
     */
    private OnBtnClick onBtnClick;//导航按钮点击事件
    private OnTabClickListener onTabClickListener;//按钮点击事件
    /**
     * These hold color resource ids, not color values, and ContextCompat resolves them each time a
     * label is colored.
     */
    private int defColorRes = 0;//默认的资源色
    private int selColorRes = 0;//选中时的资源色
    /**
     * Starts at -1, so the first addTab's setTab(0) is not taken as a repeat click on the tab
     * already shown.
     */
    private int currPage = -1;//当前位置选择键
    /**
     * True only during setTab's simulated click, which lets that click skip the fast-click check.
     */
    private boolean isSetTab;//setTab发起的点击
    /**
     * Holds a fragment, or null for a tab added without a class, at the same index as its button
     * and drawables.
     */
    private ArrayList<Fragment> fragList = new ArrayList<>();//装fragment的集
    private ArrayList<Integer> drawableDefList = new ArrayList<>();//存默认drawable
    private ArrayList<Integer> drawableSelList = new ArrayList<>();//存选中的drawable

    public TabHostView(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    //初始化UI
    private void initUI() {
        defColorRes = android.R.color.darker_gray;
        selColorRes = android.R.color.holo_blue_light;
        // Throws ClassCastException unless the context is a FragmentActivity; every later
        // transaction uses this manager.
        fm = ((FragmentActivity) context).getSupportFragmentManager();
        onBtnClick = new OnBtnClick();

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        //frag容器
        flyFragContain = new FrameLayout(context);
        flyFragContain.setId(FRAG_CONTAIN_ID);
        // Added first, so the pages sit above the divider and the button bar in this vertical
        // layout.
        addView(flyFragContain);
        HolderUtil.setLayoutParams(flyFragContain, LayoutParams.MATCH_PARENT, 0, 1, 0);

        View lineView = new View(context);
        lineView.setBackgroundResource(R.color.divide);
        addView(lineView);
        HolderUtil.setLayoutParams(lineView, LayoutParams.MATCH_PARENT, 1, 0, 0);


        //tab图标的包装
        llyTabHostBar = new LinearLayout(context);
        llyTabHostBar.setOrientation(HORIZONTAL);
        llyTabHostBar.setBackgroundColor(Color.WHITE);
        addView(llyTabHostBar);
        HolderUtil.setLayoutParams(llyTabHostBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }

    //添加tab
    public void addTab(@DrawableRes int defResId, @DrawableRes int selResId, String txt, Class<? extends Fragment> fragClz) {
        // The button is added before the fragment, so it exists even when creating the fragment
        // fails.
        setNavigationBtn(defResId, selResId, txt);
        if (fragClz != null) {
            try {
                // A page the activity restored (tagged with its simple class name) is taken back;
                // else the fragment class needs a public no-argument constructor, and if creation
                // fails the button is still added but no list entry is, so later indexes go out of step.
                Fragment frag = fm.findFragmentByTag(fragClz.getSimpleName());
                FragmentTransaction transaction = fm.beginTransaction();
                if (frag == null) {
                    frag = fragClz.newInstance();
                    transaction.add(FRAG_CONTAIN_ID, frag, frag.getClass().getSimpleName());
                }
                // Hidden; only the click handler shows it.
                transaction.hide(frag).commit();
                fragList.add(frag);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            fragList.add(null);
        }
        // On the first call currPage is -1, so tab 0 gets selected. After that currPage is 0 and
        // this call returns early in the handler, so a newly added tab keeps its default icon and
        // its fragment stays hidden until it is tapped.
        setTab(0);
    }

    //获取Fragment
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(Class<T> clz) {
        // Matches the fully qualified class name exactly, so a subclass does not match its parent;
        // the first match wins and null means no tab holds that class.
        for (Fragment frag : fragList) {
            if (frag.getClass().getName().equals(clz.getName())) {
                return (T) frag;
            }
        }
        return null;
    }

    //设置当前分页
    public void setTab(Class<? extends Fragment> clz) {
        // Selects the first tab whose fragment has exactly this class; with no match nothing
        // happens.
        for (int i = 0; i < fragList.size(); i++) {
            if (fragList.get(i).getClass().getName().equals(clz.getName())) {
                setTab(i);
                break;
            }
        }
    }

    //获取指定fragment页数坐标
    public int getTab(Class<? extends Fragment> clz) {
        // Uses the same exact-class match as setTab and returns -1 when no tab holds the class.
        for (int i = 0; i < fragList.size(); i++) {
            if (fragList.get(i).getClass().getName().equals(clz.getName())) {
                return i;
            }
        }
        return -1;
    }

    //获取当前Tab的页数
    public int getCurrTab() {
        return currPage;
    }

    //获取当前Fragment
    public Fragment getCurrFrag() {
        // Call only after a tab has been selected, because currPage starts at -1.
        return fragList.get(currPage);
    }


    //设置导航栏背景
    public void setNaviBarBg(@DrawableRes int resId) {
        llyTabHostBar.setBackgroundResource(resId);
    }

    //设置选中哪个如果有编号就是选中哪个编号操作
    public void setTab(int num) {
        // Selection goes through a simulated click, so it passes the same listener check as a tap
        // by the user, but not the fast-click guard meant for taps.
        isSetTab = true;
        // num must be from 0 to the number of tabs minus one. performClick runs the handler
        // synchronously, so the flag can be reset as soon as it returns.
        llyTabHostBar.getChildAt(num).performClick();
        isSetTab = false;
    }

    //设置颜色
    public void setColor(@ColorRes int defColor, @ColorRes int selColor) {
        // The colors are stored so later clicks use them; icons are not touched here.
        defColorRes = defColor;
        selColorRes = selColor;
        for (int i = 0; i < llyTabHostBar.getChildCount(); i++) {
            LinearLayout lly = (LinearLayout) llyTabHostBar.getChildAt(i);
            TextView textView = (TextView) lly.getChildAt(1);

            // Only labels change: index 0 gets the selected color and every other tab the default,
            // whatever tab is current.
            if (i == 0) {
                textView.setTextColor(ContextCompat.getColor(context, selColor));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, defColor));
            }
        }
    }

    //获取Tab导航栏
    public LinearLayout getTabHostBar() {
        return llyTabHostBar;
    }

    //重新刷新某一个Frag
    public void reloadFragView(int position, Class<?> cls) {
        // A position outside the list is ignored.
        if (position < 0 || position >= fragList.size()) {
            return;
        }
        // The old fragment is removed from the manager and the list, and the new one goes in at
        // the same index so buttons and drawables still line up.
        fm.beginTransaction().remove(fragList.get(position)).commit();
        fragList.remove(fragList.get(position));
        try {
            Fragment frag = (Fragment) cls.newInstance();
            fragList.add(position, frag);
            // Added without a tag, unlike addTab's fragments, so findFragmentByTag in addTab
            // cannot find it after the activity is recreated; it is shown only if its tab is
            // current.
            fm.beginTransaction().add(FRAG_CONTAIN_ID, frag).hide(frag).commit();
            if (position == currPage) {
                fm.beginTransaction().show(frag).commit();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //点击事件类
    private class OnBtnClick implements OnClickListener {
        @Override
        public void onClick(View view) {

            // A click on the tab already shown does nothing, before any other check runs.
            if (llyTabHostBar.indexOfChild(view) == currPage) {
                return;
            }
            // Only real taps go through the fast-click check; a tap that ClickUtil reports as too
            // fast is dropped.
            if (!isSetTab && ClickUtil.build(1).isFastClick(500)) {
                return;
            }

            if (onTabClickListener != null) {
                // A listener that returns true takes over the click: no page, icon or color
                // changes, and currPage stays as it was.
                if (onTabClickListener.click(llyTabHostBar.indexOfChild(view))) {
                    return;
                }
            }

            // Walks every button. The tapped one shows its fragment and gets its selected icon and
            // color, and every other tab hides its fragment and goes back to defaults. Each show
            // or hide is its own transaction.
            for (int i = 0; i < llyTabHostBar.getChildCount(); i++) {
                LinearLayout lly = (LinearLayout) llyTabHostBar.getChildAt(i);
                // Relies on the layout built in setNavigationBtn: the icon at child 0 and the
                // label at child 1.
                ImageView child1 = (ImageView) lly.getChildAt(0);
                TextView child2 = (TextView) lly.getChildAt(1);

                if (lly == view) {
                    fm.beginTransaction().show(fragList.get(i)).commit();
                    currPage = i;
                    // Icons are set as backgrounds, the same way setNavigationBtn sets the default
                    // one.
                    child1.setBackgroundResource(drawableSelList.get(i));
                    child2.setTextColor(ContextCompat.getColor(context, selColorRes));

                    AnimationUtil.scale(child1, 3, 500
                            , 1.3f, 0.7f, 1f, 1.15f, 0.85f, 1f);
                } else {
                    fm.beginTransaction().hide(fragList.get(i)).commit();
                    child1.setBackgroundResource(drawableDefList.get(i));
                    child2.setTextColor(ContextCompat.getColor(context, defColorRes));
                }
            }
        }
    }

    public interface OnTabClickListener {
        /**
         * Gets the tapped tab's index; returning true cancels the switch and false lets it go
         * ahead.
         */
        boolean click(int position);
    }

    //set导航按钮
    private void setNavigationBtn(int defResId, int selResId, String txt) {
        // 3dp of padding and a 25dp icon, turned into pixels for this screen.
        int padding = ScreenUtil.dip2px(context, 3f);
        int imgSize = ScreenUtil.dip2px(context, 25f);

        LinearLayout lly = new LinearLayout(context);
        lly.setOrientation(LinearLayout.VERTICAL);
        lly.setPadding(padding, padding, padding, padding);
        lly.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        HolderUtil.setHolderSize(imageView, imgSize, imgSize);
        imageView.setBackgroundResource(defResId);

        lly.addView(imageView);
        // Appended in step with the button, so button i uses drawable entries i.
        drawableDefList.add(defResId);
        drawableSelList.add(selResId);

        lly.setOnClickListener(onBtnClick);

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setText(txt);
        // A tab with null or empty text shows only its icon; GONE keeps the hidden label from
        // taking space.
        if (TextUtils.isEmpty(txt)) {
            textView.setVisibility(GONE);
        }
        HolderUtil.setMargin(textView, 0, padding, 0, 0);
        lly.addView(textView);
        llyTabHostBar.addView(lly);
        HolderUtil.setLayoutParams(lly, 0, LayoutParams.WRAP_CONTENT, 1, 0);
    }

}
