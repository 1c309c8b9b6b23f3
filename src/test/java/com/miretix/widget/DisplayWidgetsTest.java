/*
 * Builds each custom widget inside a Robolectric AppCompatActivity, lays it out at a fixed size
 * and drives it through setters, broadcasts or timers. The tests then check the resulting text,
 * visibility, draw calls or callbacks. The show helper attaches, measures and lays out a view and
 * then drains the main looper. idle and idleFor advance that looper, so posted runnables and timed
 * countdowns run without real waiting. DrawLog stands in for a canvas and records arcs, text,
 * circles and rounded rectangles as short strings, so drawing is checked by comparing those
 * strings. setUp gives every test a new activity and root layout.
 */
package com.miretix.widget;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisplayWidgetsTest {
    private AppCompatActivity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views added to it are
        // attached to a live window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void idle() {
        // Runs every message already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs each message that falls due; the
        // timers in these tests mostly count this simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Adds the view to root only the first time, then forces an exact measure and layout at w by
     * h; calling it again on an attached view lays it out anew after its data has changed.
     */
    private <T extends View> T show(T view, int w, int h) {
        if (view.getParent() == null)
            root.addView(view, new FrameLayout.LayoutParams(w, h));
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        // Runs work posted during layout, such as adapter and child updates.
        idle();
        return view;
    }

    /** Records what a view draws. */
    static class DrawLog extends Canvas {
        /**
         * One entry per recorded draw call, in drawing order.
         */
        final List<String> ops = new ArrayList<>();

        DrawLog() {
            // A real bitmap backs the canvas, so draw calls not overridden here still have
            // somewhere to draw.
            super(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        }

        static List<String> of(View view) {
            DrawLog log = new DrawLog();
            // draw covers background, content and children, so ops also holds calls made by nested
            // views.
            view.draw(log);
            return log.ops;
        }

        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
            // Angles are rounded to whole degrees so float results compare as text, e.g. a start
            // of -90 with a sweep of 144.
            ops.add("arc " + Math.round(start) + " " + Math.round(sweep));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            ops.add("text " + text);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Colour is logged in hex with its alpha, e.g. ffff0000 for opaque red.
            ops.add("circle " + Integer.toHexString(paint.getColor()));
        }

        @Override
        public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, Paint paint) {
            // Logs the rectangle's width rather than its position, together with the paint colour.
            ops.add("rect " + Math.round(r - l) + " " + Integer.toHexString(paint.getColor()));
        }
    }

    @Test
    public void styleTextView_stylesTheChosenPartAndKeepsItOnNewText() {
        StyleTextView tv = new StyleTextView(activity);
        tv.setText("券后价¥99.00");
        // The ¥ marker sits at index 3, and an end of -1 stretches the span to the end of the
        // text, as the next two checks show.
        tv.setStyle("¥", -1, "#ff0000", 20, Typeface.BOLD);
        Spanned text = (Spanned) tv.getText();
        TextAppearanceSpan span = text.getSpans(0, text.length(), TextAppearanceSpan.class)[0];
        assertEquals(3, text.getSpanStart(span));
        assertEquals(text.length(), text.getSpanEnd(span));
        assertEquals(Color.RED, span.getTextColor().getDefaultColor());

        // New formatted text must be styled again, with the span still starting at the ¥ at index
        // 3.
        tv.setFormatText("券后价¥%s", "5.50");
        text = (Spanned) tv.getText();
        assertEquals("券后价¥5.50", text.toString());
        assertEquals(3, text.getSpanStart(text.getSpans(0, text.length(), TextAppearanceSpan.class)[0]));

        // an end past the last character is refused instead of styling beyond the text
        StyleTextView other = new StyleTextView(activity);
        other.setText("abc");
        other.setStyle(0, 3, Color.RED, 0, Typeface.NORMAL);
        assertFalse(other.getText() instanceof Spanned);
        // setStrike returns the view itself, so the strike-through flag can be read from its paint
        // in the same expression.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, other.setStrike().getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void badgeViews_showTheNumberOnlyWhenThereIsOne() {
        BadgeImageView image = new BadgeImageView(activity);
        BadgeTextView text = new BadgeTextView(activity);
        text.setText("消息");
        image.setNumber(3);
        text.setNumber(0);
        // Child 1 of each badge view is the text view that shows the number.
        TextView imageBadge = (TextView) image.getChildAt(1), textBadge = (TextView) text.getChildAt(1);
        assertEquals(View.VISIBLE, imageBadge.getVisibility());
        assertEquals("3", imageBadge.getText().toString());
        // A number of 0 hides the badge.
        assertEquals(View.GONE, textBadge.getVisibility());
        // Raising the number from 0 to 12 shows the badge again with the new text.
        text.setNumber(12);
        assertEquals("12", textBadge.getText().toString());
        assertEquals(View.VISIBLE, textBadge.getVisibility());
        // Switching the red point off hides the badge even though a number is set.
        image.setRedPoint(false);
        assertEquals(View.GONE, imageBadge.getVisibility());
    }

    @Test
    public void progressBars_drawTheirPercent() {
        RoundProgressBar round = show(new RoundProgressBar(activity), 200, 200);
        List<Integer> reported = new ArrayList<>();
        round.setOnProgressChangeListener(reported::add);
        // 40 of the default max of 100: 40% of 360 degrees gives a 144-degree sweep starting at
        // -90, the top.
        round.setProgress(40);
        List<String> ops = DrawLog.of(round);
        assertTrue(ops.toString(), ops.contains("text 40%"));
        assertTrue(ops.toString(), ops.contains("arc -90 144"));
        // A value above the max is clamped to 100, and the listener, which has had 40, gets no
        // second report.
        round.setProgress(150);
        assertEquals(100, round.getProgress());
        assertEquals(Arrays.asList(40), reported);
        round.setMax(0); // a level with nothing left to earn
        // With a max of 0 the sweep comes out as 0 degrees.
        assertTrue(DrawLog.of(round).contains("arc -90 0"));

        ShowTextProgressBar bar = show(new ShowTextProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal), 300, 30);
        // 50 of 200 is drawn as 25%.
        bar.setMax(200);
        bar.setProgress(50);
        assertTrue(DrawLog.of(bar).contains("text 25%"));
    }

    @Test
    public void batteryView_fillsByTheBatteryLevelInRedWhenLow() {
        BatteryView battery = show(new BatteryView(activity), 240, 100);
        // Level 15 on a scale of 100 is low; the view's receiver gets the broadcast once the
        // looper is idled.
        Intent level = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100);
        activity.sendBroadcast(level);
        idle();
        List<String> ops = DrawLog.of(battery);
        // frame 225 px wide; 15 % of it within the 2 px edges, in red
        assertTrue(ops.toString(), ops.contains("rect 29 ffff0000"));
        activity.sendBroadcast(level.putExtra(BatteryManager.EXTRA_LEVEL, 80));
        idle();
        // At 80 the fill is green and 176 px wide.
        assertTrue(DrawLog.of(battery).contains("rect 176 ff00ff00"));
    }

    @Test
    public void calendarView_laysOutTheChosenMonthAndMarksSignedDays() {
        CalendarView calendar = new CalendarView(activity, Robolectric.buildAttributeSet().build());
        show(calendar, 700, 800);
        calendar.setMonth(2024, 2);// February 2024: 29 days, the 1st a Thursday
        // Days 2 and 29 are marked as signed.
        calendar.setSignData(Arrays.asList(2, 29));
        show(calendar, 700, 800);
        android.widget.ListAdapter adapter = calendar.getAdapter();
        // 42 cells: seven leading cells, then five weeks of days including the spill-over from the
        // months either side.
        assertEquals(42, adapter.getCount());
        // After the seven leading cells, Thursday is column 4 counting from Sunday at 0, so 1
        // February is cell 7 + 4 = 11.
        TextView first = (TextView) adapter.getView(7 + 4, null, calendar);
        assertEquals("1", first.getText().toString());
        // 29 February is 28 cells later at 39, cell 40 starts March, and cell 10, just before the
        // 1st, holds 31 January.
        assertEquals("29", ((TextView) adapter.getView(7 + 4 + 28, null, calendar)).getText().toString());
        assertEquals("1", ((TextView) adapter.getView(7 + 4 + 29, null, calendar)).getText().toString());
        assertEquals("31", ((TextView) adapter.getView(7 + 3, null, calendar)).getText().toString());
        // Signed day 2, at cell 12, is drawn in water_blue.
        assertEquals(ContextCompat.getColor(activity, R.color.water_blue), ((TextView) adapter.getView(7 + 4 + 1, null, calendar)).getCurrentTextColor());
        List<Integer> days = new ArrayList<>();
        calendar.setOnCalendarViewListener((parent, view, day) -> days.add(day));
        // Laid out again after the listener is set, so the day children exist and can be clicked
        // by index.
        show(calendar, 700, 800);
        // One click on 29 February and one on the March day after it; only the day inside the
        // month reaches the listener.
        calendar.getChildAt(7 + 4 + 28).performClick();
        calendar.getChildAt(7 + 4 + 29).performClick();
        assertEquals(Arrays.asList(29), days);
    }

    @Test
    public void countdownViews_countDownAndReportTheEnd() {
        CountdownView digits = new CountdownView(activity, Robolectric.buildAttributeSet().build());
        show(digits, 400, 60);
        // 3661000 ms is 1 h 1 min 1 s, so 2000 ms of looper time later it shows 01:00:59.
        digits.setTime(3661000);
        digits.start();
        idleFor(2000);
        StringBuilder shown = new StringBuilder();
        // Joins the text of every child, separators included, into one string.
        for (int i = 0; i < digits.getChildCount(); i++)
            shown.append(((TextView) digits.getChildAt(i)).getText());
        assertEquals("01:00:59", shown.toString());

        CountdownTextView skip = new CountdownTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ctv_label, "跳过").build());
        List<String> events = new ArrayList<>();
        skip.setOnCountdownListener(new CountdownTextView.OnCountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // setTime returns the view, so start chains on it; 3000 ms leaves 2 s after one second.
        skip.setTime(3000).start();
        idleFor(1000);
        assertEquals("跳过2s", skip.getText().toString());
        // While paused, five seconds of looper time leave the text unchanged.
        skip.pause();
        idleFor(5000);
        assertEquals("跳过2s", skip.getText().toString());
        skip.resume();
        // resume carries on from 2 s; 2500 ms more runs the count out, the text ends as 0 without
        // the s, and onFinish fires once.
        idleFor(2500);
        assertEquals("跳过0", skip.getText().toString());
        assertEquals(Arrays.asList("finish"), events);
        // formatTime takes seconds here: 90061 = 86400 + 3661, one day plus 01:01:01.
        assertEquals("1天01:01:01", skip.setShowDateFormat(true).setIsShowDay(true).formatTime(90061));
    }

    @Test
    public void secKillView_countsToZeroAndCallsBack() throws Exception {
        SecKillView kill = new SecKillView(activity, Robolectric.buildAttributeSet().build());
        show(kill, 400, 60);
        // Before any time is set, the days group is hidden and the hour unit digit reads 3.
        assertEquals(View.GONE, kill.findViewById(R.id.lay_days).getVisibility());
        assertEquals("3", ((TextView) kill.findViewById(R.id.tv_hour_unit)).getText().toString());
        kill.setTime(2);
        boolean[] over = {false};
        kill.setOnTimeOutCallBack(() -> over[0] = true);
        kill.start();
        // Polls with real 50 ms sleeps for up to 5 s, idling the looper each time so posted
        // updates and the timeout callback can run.
        for (int i = 0; i < 100 && !over[0]; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(over[0]);
        int[] ids = {R.id.tv_days_decade, R.id.tv_days_unit, R.id.tv_hour_decade, R.id.tv_hour_unit,
                R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit};
        StringBuilder shown = new StringBuilder();
        for (int id : ids)
            shown.append(((TextView) kill.findViewById(id)).getText());
        // All eight digits, from days to seconds, read 0 once the two seconds have run out.
        assertEquals("00000000", shown.toString());
    }

    @Test
    public void loadingViews_turnWhileLoadingAndStop() {
        AnimLoadView anim = show(new AnimLoadView(activity), 300, 300);
        List<String> ends = new ArrayList<>();
        anim.setOnAnimatorListener(animation -> ends.add("end"));
        anim.start();
        // 100 ms of animation must yield at least six recorded draw calls.
        idleFor(100);
        assertTrue(DrawLog.of(anim).size() >= 6);
        // After stop, 3 s of looper time let the end callback fire once and the view become
        // hidden.
        anim.stop();
        idleFor(3000);
        assertEquals(Arrays.asList("end"), ends);
        assertEquals(View.GONE, anim.getVisibility());
        // start makes the view visible again.
        anim.start();
        assertEquals(View.VISIBLE, anim.getVisibility());
        // stopped while hidden, it can be started again
        anim.setVisibility(View.INVISIBLE);
        anim.stop();
        anim.start();
        assertEquals(View.VISIBLE, anim.getVisibility());

        CustomLoadingView loading = show(new CustomLoadingView(activity, Robolectric.buildAttributeSet().build()), 200, 200);
        // The first recorded op, such as an arc with its angles, must change while the view is
        // turning.
        String before = DrawLog.of(loading).get(0);
        loading.start();
        idleFor(500);
        String turning = DrawLog.of(loading).get(0);
        assertFalse(before.equals(turning));
        loading.stop();
        idleFor(500);
        // After stop, more looper time leaves the first op as it was.
        assertEquals(turning, DrawLog.of(loading).get(0));
    }

    @Test
    public void blurImageView_showsABlurredCopyOfTheSceneAtTheGuidesRadiusInAMoment() {
        View scene = show(new View(activity), 320, 470);
        int[] halves = new int[320 * 470];
        // The left 160 columns are black and the right 160 are white.
        for (int i = 0; i < halves.length; i++) halves[i] = i % 320 < 160 ? Color.BLACK : Color.WHITE;
        scene.setBackground(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(halves, 320, 470, Bitmap.Config.ARGB_8888)));
        BlurImageView blur = show(new BlurImageView(activity), 320, 470);
        // Blurs the scene with a radius of 200 px.
        blur.setBlurScene(scene, 200);
        long start = System.nanoTime();
        idleFor(1100);
        // 1100 ms of looper time must take less than 5 s of real time, including the blur work.
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
        // 160 black and 41 white columns lie within 200 px of the left edge
        assertEquals(Color.rgb(52, 52, 52), ((BitmapDrawable) blur.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void flippers_rollThroughTheirTextsAndReportTaps() {
        TextSwitcherView switcher = new TextSwitcherView(activity);
        show(switcher, 300, 60);
        List<Integer> taps = new ArrayList<>();
        switcher.setOnItemClick(taps::add);
        // Gives the switcher its texts; each updateTextSwitcher shows the next one, and each tap
        // reports the index on show.
        switcher.getResource(new ArrayList<>(Arrays.asList("公告一", "公告二")));
        switcher.updateTextSwitcher();
        switcher.performClick();
        switcher.updateTextSwitcher();
        switcher.performClick();
        List<TextView> lines = new ArrayList<>();
        NavigationWidgetsTest.collect(switcher, TextView.class, lines);
        // The switcher holds two text views, and either one may carry the current line.
        assertTrue("公告二".contentEquals(lines.get(0).getText()) || "公告二".contentEquals(lines.get(1).getText()));
        switcher.updateTextSwitcher();
        switcher.performClick();
        // Three updates wrap round: 0, 1, then 0 again.
        assertEquals(Arrays.asList(0, 1, 0), taps);

        MyViewFipper flipper = new MyViewFipper(activity);
        flipper.setInAnimation(activity, R.anim.vertical_in);
        flipper.setOutAnimation(activity, R.anim.vertical_out);
        List<String> events = new ArrayList<>();
        flipper.setOnMyViewFipperListener(new MyViewFipper.OnMyViewFipperListener() {
            @Override
            public void onInAnimationStart(Animation animation) {
                events.add("inStart");
            }

            @Override
            public void onInAnimationEnd(Animation animation) {
                events.add("inEnd");
            }

            @Override
            public void onOutAnimationStart(Animation animation) {
                events.add("outStart");
            }

            @Override
            public void onOutAnimationEnd(Animation animation) {
                events.add("outEnd");
            }
        });
        // Two children, so showNext has another view to move to.
        flipper.addView(new TextView(activity));
        flipper.addView(new TextView(activity));
        show(flipper, 300, 60);
        // showNext starts the in and out animations; the in animation is stepped by hand below
        // because nothing is drawn here.
        flipper.showNext();
        // run the in-animation's frames as drawing would
        Animation in = flipper.getInAnimation();
        android.view.animation.Transformation frame = new android.view.animation.Transformation();
        in.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), frame);
        // Once the first frame has been taken, the flipper reports that it is flipping.
        assertTrue(flipper.isFipping());
        // 600 ms later the animation has ended, so child 1 is displayed and flipping is over.
        in.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis() + 600, frame);
        assertEquals(1, flipper.getDisplayedChild());
        assertFalse(flipper.isFipping());
        assertTrue(events.toString(), events.containsAll(Arrays.asList("inStart", "inEnd")));
    }

    @Test
    public void permissionListView_showsEachGroupsStateAndAsksForIt() {
        PermissionListView list = new PermissionListView(activity);
        // CAMERA is listed twice but yields one row, so there are two rows in all.
        PermissionListView.AppendInfo info = list.applyPermission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The explanation is added to the end of the camera row's subtitle.
        info.appendExplain(Manifest.permission.CAMERA, "用于扫码");
        show(list, 600, 1000);
        assertEquals(2, list.getChildCount());
        View camera = list.getChildAt(0);
        assertTrue(((TextView) camera.findViewById(R.id.tv_permission_subtitle)).getText().toString().endsWith("用于扫码"));
        IconTextView auth = camera.findViewById(R.id.itv_auth);
        // While the permission is not granted, the button shows its request label in sky_blue.
        assertEquals("去授权", auth.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.sky_blue), auth.getCurrentTextColor());
        // A tap asks the activity for the camera permission.
        auth.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Called with empty arrays; after the grant and a fresh layout, the camera row shows its
        // granted label.
        list.onRequestPermissionsResult(0, new String[0], new int[0]);
        show(list, 600, 1000);
        assertEquals("已允许", ((TextView) list.getChildAt(0).findViewById(R.id.itv_auth)).getText().toString());
    }

    @Test
    public void bannerCycleView_fillsItsPagesPlaysAndReportsClicks() {
        BannerCycleView2 banner = new BannerCycleView2(activity);
        // The 1000 matches the three 1000 ms steps below, each of which moves to the next page.
        banner.setConfig(true, 1000, true);
        banner.setIndicatorStyle(BannerCycleView2.IndicationStyle.IMAGE, 20, 20, R.drawable.divide_gray, R.drawable.icon_double_arrow);
        show(banner, 600, 300);
        List<String> events = new ArrayList<>();
        // Three pages; the page callback tags each page view with its position so the view can be
        // found later.
        banner.loadData(false, 3, new BannerCycleView2.OnBannerCycleListener() {
            @Override
            public void onBannerCycleView(View view, int position) {
                ((ImageView) view).setContentDescription("page" + position);
            }

            @Override
            public void onBannerClick(View view, int position) {
                events.add("click" + position);
            }

            @Override
            public void onBannerIsZero(View view) {
                events.add("zero");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                events.add("page" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        show(banner, 600, 300);
        // Child 1 holds one indicator per page.
        LinearLayout dots = (LinearLayout) banner.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        idleFor(1000);
        idleFor(1000);
        idleFor(1000);
        // Loading reports page0, then each 1000 ms step moves on one page and wraps round after
        // page2.
        assertEquals(Arrays.asList("page0", "page1", "page2", "page0"), events);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        // Only the view tagged page0 is clicked, and the click must report position 0.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (("page0").contentEquals(pager.getChildAt(i).getContentDescription()))
                pager.getChildAt(i).performClick();
        assertEquals("click0", events.get(events.size() - 1));

        BannerCycleView2 empty = new BannerCycleView2(activity);
        show(empty, 600, 300);
        List<View> zero = new ArrayList<>();
        // With zero pages the zero callback is called once, with a ConstraintLayout.
        empty.loadData(true, 0, new BannerCycleView2.OnBannerCycleListener() {
            public void onBannerCycleView(View view, int position) {
            }

            public void onBannerClick(View view, int position) {
            }

            public void onBannerIsZero(View view) {
                zero.add(view);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        show(empty, 600, 300);
        assertEquals(1, zero.size());
        assertTrue(zero.get(0) instanceof ConstraintLayout);
    }
}
