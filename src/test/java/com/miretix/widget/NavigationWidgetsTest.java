/*
 * Robolectric tests for the navigation, floating and touch widgets and for two touch helpers. Each
 * test feeds clicks or synthetic events into a view, then checks positions, visibility, the
 * current tab and the sequence of listener events. setUp gives every test a resumed activity whose
 * content is an empty FrameLayout, and show adds a view to it at a fixed size and drains the
 * looper so the view is laid out before it is touched. touch builds bare single-pointer events,
 * and mouse builds mouse-sourced ones. collect gathers descendants of one type in depth-first
 * order, which fixes the indices the tests use.
 */
package com.miretix.widget;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.myinterface.OnMultiTouchEvent;
import com.miretix.myinterface.PhysicsMouseListener;
import com.miretix.util.RemovableViewUtil;

import org.junit.Before;
import org.junit.Test;
import miretix.ui.widget.FloatingBallView;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationWidgetsTest {
    private AppCompatActivity activity;
    /**
     * Content view of the activity; show() adds widgets here so that they are measured and laid
     * out inside a real window.
     */
    private FrameLayout root;

    /**
     * Empty fragments that serve only as distinct page classes, since the hosts look pages up by
     * class.
     */
    public static class PageA extends Fragment {
    }

    public static class PageB extends Fragment {
    }

    public static class PageC extends Fragment {
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Single-pointer event with down time and event time 0 and no meta state; its coordinates are
     * in the view's own space, because events go straight to onTouchEvent or to the dispatch
     * methods.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Adds the view at w × h, where -1 is MATCH_PARENT, then idles so the layout pass has run
     * before the caller uses it.
     */
    private View show(View view, int w, int h) {
        root.addView(view, new FrameLayout.LayoutParams(w, h));
        idle();
        return view;
    }

    @Test
    public void tabHostView_showsTheChosenTabsPage() {
        TabHostView host = new TabHostView(activity);
        show(host, -1, -1);
        // Every tab gets the same two drawables; only its label and fragment class differ.
        host.addTab(R.drawable.divide_gray, R.drawable.icon_double_arrow, "首页", PageA.class);
        host.addTab(R.drawable.divide_gray, R.drawable.icon_double_arrow, "分类", PageB.class);
        host.addTab(R.drawable.divide_gray, R.drawable.icon_double_arrow, "我的", PageC.class);
        idle();
        assertEquals(0, host.getCurrTab());
        assertFalse(host.getFragment(PageA.class).isHidden());
        assertTrue(host.getFragment(PageB.class).isHidden());

        // setTab switches in code; idle lets the fragment change complete before the checks.
        host.setTab(2);
        idle();
        assertEquals(2, host.getCurrTab());
        assertFalse(host.getFragment(PageC.class).isHidden());
        assertTrue(host.getFragment(PageA.class).isHidden());

        // a listener that takes the tap keeps the current tab
        host.setOnTabClickListener(position -> position == 1);
        // Moves the main looper clock 600 ms ahead and runs everything due by then, before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Child 1 of the bar is the tab at position 1, the one position for which the listener
        // returns true.
        host.getTabHostBar().getChildAt(1).performClick();
        idle();
        assertEquals(2, host.getCurrTab());
    }

    @Test
    public void floatingBallView_expandsOnATapAndFoldsAfterTwoSeconds() {
        FloatingBallView ball = new FloatingBallView(activity);
        // Child ids are looked up by name at run time. Children are added in this order, so child
        // 0 is layout_expand_ball_left and child 1 is layout_close_ball_left.
        String[] names = {"layout_expand_ball_left", "layout_close_ball_left", "layout_expand_ball_Right", "layout_close_ball_Right"};
        for (String name : names) {
            View part = new View(activity);
            part.setId(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            ball.addView(part, new FrameLayout.LayoutParams(80, 80));
        }
        List<String> events = new ArrayList<>();
        ball.setOnFloatingBallListener(new FloatingBallView.OnFloatingBallListener() {
            @Override
            public void onExpandBall() {
                events.add("expand");
            }

            @Override
            public void onCloseBall() {
                events.add("close");
            }
        });
        // Once attached, the expanded part is visible and the closed part is gone, and the
        // expected list has to open with expand before any touch happens.
        show(ball, 80, 80);
        assertEquals(View.VISIBLE, ball.getChildAt(0).getVisibility());
        assertEquals(View.GONE, ball.getChildAt(1).getVisibility());
        // Advancing the clock past two seconds lets the fold run: the ball is deselected, the
        // closed part shows, and close is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(ball.isSelected());
        assertEquals(View.VISIBLE, ball.getChildAt(1).getVisibility());
        // A down and an up at the same point count as a tap, which expands the ball again and
        // selects it.
        ball.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 40));
        ball.onTouchEvent(touch(MotionEvent.ACTION_UP, 40, 40));
        assertTrue(ball.isSelected());
        assertEquals(Arrays.asList("expand", "close", "expand"), events);
    }

    @Test
    public void actionBarLayout_showsItsTextsAndReportsWhichSideWasTapped() {
        ActionBarLayout bar = new ActionBarLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.abl_left_text, "返回").addAttribute(R.attr.abl_title_text, "设置")
                .addAttribute(R.attr.abl_right_text, "保存").build());
        show(bar, -1, 120);
        List<Integer> clicks = new ArrayList<>();
        bar.setOnClickCallback(clicks::add);
        assertEquals("返回", bar.getLeftText().toString());
        assertEquals("设置", bar.getTitleText().toString());
        bar.findViewById(R.id.tv_right).performClick();
        bar.findViewById(R.id.tv_left).performClick();
        bar.findViewById(R.id.tv_title).performClick();
        assertEquals(Arrays.asList(ActionBarLayout.CLICK_RIGHT, ActionBarLayout.CLICK_LEFT, ActionBarLayout.CLICK_TITLE), clicks);
    }

    @Test
    public void titleViewPager_buildsTitledPagesWithTheirParams() {
        // tvp_is_wrap_height set to true is expected to make the inner pager a
        // WrapHeightViewpager. onFinishInflate is called by hand because the view is built in
        // code.
        TitleViewPager pager = new TitleViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tvp_is_wrap_height, "true").build());
        pager.onFinishInflate();
        show(pager, -1, -1);
        // setParam stores the string under the key "data", and the fragment's arguments are read
        // back under that same key further down.
        pager.addPager(activity, "女装", PageA.class).setParam("data", "{\"id\":1}");
        pager.addPager(activity, "男装", PageB.class);
        // complete() ends the chain and is called only after both pages have been added; the tab
        // count checked below is taken after it.
        pager.setIndicatorImg(R.drawable.divide_gray, 6).setNavTitle(R.color.textGrayColor, R.color.red, false)
                .setNavTitleChoiceBold(true).complete();
        idle();
        TabLayout tabs = pager.getTabLayout();
        assertEquals(2, tabs.getTabCount());
        assertEquals("男装", tabs.getTabAt(1).getText().toString());
        assertTrue(pager.getViewPager() instanceof WrapHeightViewpager);
        assertEquals("{\"id\":1}", pager.getFragment(PageA.class).getArguments().getString("data"));

        // Selecting tab 1 is expected to move the pager to item 1, make that tab's title bold and
        // leave the other title plain.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getViewPager().getCurrentItem());
        List<TextView> titles = new ArrayList<>();
        // collect walks depth first, so index 0 and index 1 are taken to be the two tabs' title
        // views, in tab order.
        collect(tabs, TextView.class, titles);
        assertEquals(Typeface.BOLD, titles.get(1).getTypeface().getStyle() & Typeface.BOLD);
        // A title without a typeface counts as not bold.
        assertEquals(0, titles.get(0).getTypeface() == null ? 0 : titles.get(0).getTypeface().getStyle() & Typeface.BOLD);
    }

    /**
     * Pre-order walk: v is added before its children, so a matching root comes first. For example,
     * a LinearLayout holding TextViews a and b yields [a, b].
     */
    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    @Test
    public void drawerMenuViews_reportTheTappedItemAndMarkTheChoosableOnes() {
        // Built through RawAttrs: drawerData gives three items, and enableChoicePosition "0,2"
        // marks which items can stay chosen.
        DrawerMenuView menu = new DrawerMenuView(activity, RawAttrs.of("drawerData", "首页,分类,我的",
                "enableChoicePosition", "0,2", "isLeftToRight", false, "indicatorPadding", "5,5,5,5"));
        show(menu, -1, 100);
        List<Integer> taps = new ArrayList<>();
        menu.setOnMenuClickListener((v, position) -> taps.add(position));
        assertEquals(3, menu.getChildCount());
        int sel = ContextCompat.getColor(activity, R.color.light_blue), def = ContextCompat.getColor(activity, R.color.white);
        // Item 2 is choosable, so its text is expected to take the selected colour; item 1 is not,
        // so it keeps the default colour, though its tap is still reported.
        menu.getChildAt(2).performClick();
        menu.getChildAt(1).performClick();
        assertEquals(Arrays.asList(2, 1), taps);
        List<TextView> texts = new ArrayList<>();
        collect(menu, TextView.class, texts);
        assertEquals("我的", texts.get(2).getText().toString());
        assertEquals(sel, texts.get(2).getCurrentTextColor());
        assertEquals(def, texts.get(1).getCurrentTextColor());

        DrawerMenuView2 menu2 = new DrawerMenuView2(activity, RawAttrs.of("drawerData", "A,B", "enableChoicePosition", "1"));
        show(menu2, -1, 100);
        // Adding 10 to the position keeps this menu's events distinct from the first menu's in the
        // shared taps list.
        menu2.setOnMenuClickListener((v, position) -> taps.add(10 + position));
        List<TextView> items = new ArrayList<>();
        collect(menu2, TextView.class, items);
        menu2.getChildAt(0).performClick();// the arrow opens it
        assertTrue(menu2.isOpen());
        menu2.performMenuClick(1);
        assertTrue("a click made in code leaves it open", menu2.isOpen());
        // The first collected text is item A, at position 0; tapping it reports 10 and closes the
        // menu.
        items.get(0).performClick();
        assertFalse(menu2.isOpen());
        assertEquals(Arrays.asList(2, 1, 11, 10), taps);
        // B, chosen through performMenuClick, is expected to keep the selected colour after the
        // tap on A, which is not choosable.
        assertEquals(sel, items.get(1).getCurrentTextColor());
    }

    @Test
    public void flowLayout_wrapsAtTheRightEdgeToTheLeftPadding() {
        FlowLayout flow = new FlowLayout(activity);
        flow.setPadding(10, 10, 10, 10);
        // Width 150 with padding 10 and zero margins: child 0 spans 10–70 and child 1 spans
        // 70–130. Child 2 would reach 190, past the right edge at 140, so it wraps to left 10 and
        // top 10 + 40 = 50. The measured height is 50 + 80 + 10 bottom padding = 140.
        int[][] sizes = {{60, 40}, {60, 40}, {60, 80}};
        for (int[] s : sizes)
            flow.addView(new View(activity), new LinearLayout.LayoutParams(s[0], s[1]));
        flow.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        flow.layout(0, 0, 150, flow.getMeasuredHeight());
        View third = flow.getChildAt(2);
        assertEquals(70, flow.getChildAt(1).getLeft());
        assertEquals(10, third.getLeft());
        assertEquals(50, third.getTop());
        assertEquals(140, flow.getMeasuredHeight());
    }

    @Test
    public void floatButton_togglesOnATapAndSnapsToTheNearerSide() {
        FloatButton button = new FloatButton(activity, RawAttrs.of("textOn", "开", "textOff", "关"));
        show(button, 100, 100);
        List<Boolean> states = new ArrayList<>();
        button.setOnSelectedChangeListener(states::add);
        assertEquals("关", button.getText().toString());
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
        assertEquals("开", button.getText().toString());
        assertEquals(Arrays.asList(true), states);

        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        button.onTouchEvent(touch(MotionEvent.ACTION_MOVE, screen - 100, 60));
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, screen - 100, 60));
        assertEquals(screen - 100, ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).leftMargin);
        assertEquals("开", button.getText().toString());
    }

    @Test
    public void floatScrollWindow_floatsOverTheScreenAndSnapsToASide() {
        TextView child = new TextView(activity);
        // The constructor makes the window the child's parent, and the window starts gone until
        // show(). Its params are WindowManager params whose x is the horizontal position.
        FloatScrollWindow window = new FloatScrollWindow(activity, child, 100, 100);
        assertSame(window, child.getParent());
        assertEquals(View.GONE, window.getVisibility());
        window.show();
        assertEquals(View.VISIBLE, window.getVisibility());
        window.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        window.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 300));
        window.onTouchEvent(touch(MotionEvent.ACTION_UP, 300, 300));
        // With the default sides, this drag is expected to end at x 0.
        assertEquals(0, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        // After setSingleSide(false, true), a drag is expected to end at screen − 100, which is
        // the right edge for a 100-wide window.
        window.setSingleSide(false, true);
        window.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        window.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100));
        window.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screen - 100, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        window.destroy();
    }

    @Test
    public void removableBtnView_dragsKeepsItsIdAndAsksToBeDeleted() {
        RemovableBtnView btn = new RemovableBtnView(activity);
        root.addView(btn);
        btn.setLayoutParams(200, 200, 0, 0, 200, 200);
        // The id is set after the layout params, and findViewById on root confirms the view still
        // carries it.
        btn.setId(5);
        idle();
        assertSame(btn, root.findViewById(5));
        btn.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        btn.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        btn.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
        assertEquals(50, lp.leftMargin);
        assertEquals(30, lp.topMargin);

        List<View> deleted = new ArrayList<>();
        btn.setEnableDelete(true);
        btn.setOnRemovableBtnViewListener(deleted::add);
        // With delete enabled, a tap at 195,5, the top-right corner of the 200 × 200 view, is
        // expected to hand the view to the listener instead of moving it.
        btn.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 195, 5));
        btn.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 195, 5));
        assertEquals(Arrays.asList(btn), deleted);

        View plain = new View(activity);
        root.addView(plain, new FrameLayout.LayoutParams(100, 100));
        idle();
        // RemovableViewUtil gives a plain View the same drag. The move of 40, 20 must appear both
        // in its layout data and in the view's leftMargin, 0 + 40.
        RemovableViewUtil util = new RemovableViewUtil(plain);
        plain.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        plain.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 70));
        plain.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 90, 70));
        assertEquals(40, util.getLayoutData().getLeft());
        assertEquals(40, ((ViewGroup.MarginLayoutParams) plain.getLayoutParams()).leftMargin);
    }

    @Test
    public void rockerView_reportsTheDirectionPushedAndItsRelease() {
        RockerView rocker = new RockerView(activity, RawAttrs.of("thumbColor", "#ff0000", "isShowLetter", true));
        show(rocker, 200, 200);
        List<String> moves = new ArrayList<>();
        rocker.setOnRockerChangeListener(new RockerView.OnRockerChangeListener() {
            @Override
            public void position(MotionEvent event, float x, float y) {
            }

            @Override
            public boolean onTouchEvent(RockerView view, MotionEvent event) {
                return false;
            }

            @Override
            public boolean isTouchSlideMode() {
                return false;
            }

            @Override
            public void direction(MotionEvent event, int direction, String letter) {
                // Records action, direction name and letter, so the expected list fixes both the
                // order of calls and their content.
                moves.add(MotionEvent.actionToString(event.getAction()) + " " + RockerView.turnToString(direction) + " " + letter);
            }

            @Override
            public void onDoubleFingerTouch(RockerView rockerView, MotionEvent event, float startX, float startY, float smoothX, float smoothY, float dx, float dy) {
            }
        });
        rocker.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 190, 100));
        rocker.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 190));
        rocker.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 20));
        rocker.onTouchEvent(touch(MotionEvent.ACTION_UP, 20, 20));
        assertEquals(Arrays.asList("ACTION_DOWN TURN_RIGHT D", "ACTION_UP TURN_RIGHT D", "ACTION_DOWN TURN_BOTTOM S",
                "ACTION_UP TURN_BOTTOM S", "ACTION_DOWN TURN_LEFT | TURN_TOP A,W", "ACTION_UP TURN_LEFT | TURN_TOP A,W"), moves);
    }

    @Test
    public void scrollChangedView_tellsTheScrollDirection() {
        // 3000-high content inside a 500-high view can scroll. Moving the finger up from 300 to
        // 250 is expected to report SCOLL_UP, and moving down to 400 to report SCOLL_DOWN with y
        // clamped back to 0.
        ScrollChangedView scroll = new ScrollChangedView(activity);
        View content = new View(activity);
        content.setMinimumHeight(3000);
        scroll.addView(content);
        show(scroll, 500, 500);
        // Measures and lays out at exactly 500 × 500 so the scroll range is fixed before the first
        // touch.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 500, 500);
        List<String> events = new ArrayList<>();
        scroll.setOnScrollViewListener((type, y, oldy) -> events.add(type + ":" + y));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 300));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 250));
        assertTrue(events.get(0).startsWith(ScrollChangedView.SCOLL_UP + ":"));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 400));
        assertEquals(ScrollChangedView.SCOLL_DOWN + ":0", events.get(events.size() - 1));
    }

    @Test
    public void onMultiTouchEvent_reportsTheFingersPathAndSteps() {
        List<String> steps = new ArrayList<>();
        OnMultiTouchEvent listener = new OnMultiTouchEvent() {
            @Override
            public boolean isTouchSlideMode() {
                return true;
            }

            @Override
            public void onSingleFinger(View view, MotionEvent event, float smoothX, float smoothY, float offsetX, float offsetY, float moveOffsetX, float moveOffsetY) {
                // Only move events are recorded, so each gesture adds exactly one entry.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
                    steps.add((int) smoothX + "," + (int) smoothY + " step " + (int) moveOffsetX + "," + (int) moveOffsetY);
            }

            @Override
            public void onDoubleFinger(View view, MotionEvent event, float smoothX, float smoothY, float offsetX, float offsetY, float moveOffsetX, float moveOffsetY) {
            }
        };
        View pad = show(new View(activity), 500, 500);
        for (int[] g : new int[][]{{100, 100, 110, 105}, {200, 200, 205, 200}}) {
            listener.onTouch(pad, touch(MotionEvent.ACTION_DOWN, g[0], g[1]));
            listener.onTouch(pad, touch(MotionEvent.ACTION_MOVE, g[2], g[3]));
            listener.onTouch(pad, touch(MotionEvent.ACTION_UP, g[2], g[3]));
        }
        // the cursor carries on from where the last gesture left it; a step is the finger's move
        assertEquals(Arrays.asList("10,5 step 10,5", "15,5 step 5,0"), steps);
    }

    /**
     * One mouse pointer at 10,10 with the given vertical wheel value. The arguments after the
     * coordinates are meta state, button state, x and y precision, device id, edge flags, the
     * SOURCE_MOUSE source, and flags.
     */
    private static MotionEvent mouse(int action, int buttonState, float vscroll) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = 10;
        c.y = 10;
        c.setAxisValue(MotionEvent.AXIS_VSCROLL, vscroll);
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{p}, new MotionEvent.PointerCoords[]{c},
                0, buttonState, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    @Test
    public void physicsMouseListener_reportsButtonsAndTheWheel() {
        View pad = show(new View(activity), 500, 500);
        List<Integer> clicks = new ArrayList<>();
        PhysicsMouseListener mouse = new PhysicsMouseListener();
        mouse.setOnPhysicsMouseListener(new PhysicsMouseListener.OnPhysicsMouseListener() {
            @Override
            public boolean onMouseClick(int type) {
                // Returns the result of ArrayList.add, which is always true, so every click counts
                // as handled.
                return clicks.add(type);
            }

            @Override
            public boolean onMouseMotion(View view, MotionEvent motionEvent, float x, float y, float moveX, float moveY) {
                return false;
            }
        });
        mouse.setListener(pad, true);
        pad.dispatchTouchEvent(mouse(MotionEvent.ACTION_DOWN, MotionEvent.BUTTON_PRIMARY, 0));
        pad.dispatchTouchEvent(mouse(MotionEvent.ACTION_UP, 0, 0));
        pad.dispatchGenericMotionEvent(mouse(MotionEvent.ACTION_SCROLL, 0, 1f));
        pad.dispatchGenericMotionEvent(mouse(MotionEvent.ACTION_SCROLL, 0, -1f));
        assertEquals(Arrays.asList(PhysicsMouseListener.CLICK_TYPE_LEFT_DOWN, PhysicsMouseListener.CLICK_TYPE_LEFT_UP,
                PhysicsMouseListener.CLICK_TYPE_SCROLL_UP, PhysicsMouseListener.CLICK_TYPE_SCROLL_DOWN), clicks);
    }
}
