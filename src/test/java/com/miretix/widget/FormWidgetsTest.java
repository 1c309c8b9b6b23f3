/*
 * Robolectric tests that build each form widget from an attribute set made in code, drive it
 * through clicks, touches or setters, and check both its visible state and the events its listener
 * records. setUp gives every test a fresh, resumed activity. idle drains the main looper so posted
 * work and due timers run. The attrs helpers pair attribute ids with string values, and clickSpan
 * fires the clickable span that covers a given piece of text. Events are gathered into lists and
 * compared as whole sequences, so both their order and their count are checked.
 */
package com.miretix.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miretix.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormWidgetsTest {
    /**
     * Recreated by setUp before every test; each widget uses it as its context, and some are set
     * as its content view so they sit in a real window.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is already resumed
        // when a widget is attached.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs the tasks already due on the paused main looper, such as posted runnables; tests call
     * it after actions whose effects arrive later rather than at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Used with no arguments to get an empty attribute set; any id passed here would find no
     * value, because the values array it forwards is empty.
     */
    private AttributeSet attrs(int... idValuePairs) {
        return attrs(new String[0], idValuePairs);
    }

    /**
     * Pairs values[i] with ids[i] by position, so values must be at least as long as ids; for
     * example {"2"} with R.attr.totalTime yields a single attribute, totalTime = "2".
     */
    private AttributeSet attrs(String[] values, int... ids) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < ids.length; i++)
            b.addAttribute(ids[i], values[i]);
        return b.build();
    }

    /**
     * Finds the first occurrence of text and clicks the first ClickableSpan covering its first
     * character; if the text is absent, indexOf gives -1, and if it has no span the array is
     * empty, so the call fails either way.
     */
    private static void clickSpan(TextView tv, String text) {
        Spanned spanned = (Spanned) tv.getText();
        int at = spanned.toString().indexOf(text);
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tv);
    }

    @Test
    public void privateProtocolView_checksByTextOrBoxAndReportsTheLinks() {
        PrivateProtocolView view = new PrivateProtocolView(activity, attrs());
        activity.setContentView(view);
        List<String> events = new ArrayList<>();
        view.setOnPrivateProtocolListener(new PrivateProtocolView.OnPrivateProtocolListener() {
            @Override
            public void onClick(String tab, int index) {
                events.add(tab + index);
            }

            @Override
            public void onCheckboxChange(boolean isCheck) {
                events.add("check" + isCheck);
            }
        });
        assertFalse(view.isChecked());
        // A prompt toast is expected to be on record already, before any interaction;
        // getLatestToast reads the last toast Robolectric captured.
        assertEquals("请勾选并同意隐私政策和用户协议", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Child 1 is the statement whose two bracketed titles are clickable spans; child 0 is the
        // box that is tapped further down.
        TextView statement = (TextView) view.getChildAt(1);
        assertEquals("我已阅读并同意《用户协议》和《隐私政策》", statement.getText().toString());
        // Clicking the leading plain words, not a title, is expected to tick the box.
        clickSpan(statement, "我已阅读");
        assertTrue(view.isChecked());
        // This is the second bracketed title, so its event is the title text followed by index 1.
        clickSpan(statement, "《隐私政策》");
        view.getChildAt(0).performClick();
        assertEquals(Arrays.asList("checktrue", "《隐私政策》1", "checkfalse"), events);
        // setChecked is checked only for the state it leaves behind; any event it fires is not
        // part of the list asserted above.
        view.setChecked(true);
        assertTrue(view.isChecked());
    }

    @Test
    public void codeCountdownView_countsDownAfterATapAndOffersToResend() throws Exception {
        // The totalTime value "2" keeps the countdown short enough to finish inside the polling
        // loop below, which waits at most 100 × 50 ms.
        CodeCountdownView view = new CodeCountdownView(activity, attrs(new String[]{"2"}, R.attr.totalTime));
        activity.setContentView(view);
        // Called directly because the view is built in code, not inflated, so its finish-inflate
        // step would not otherwise run.
        view.onFinishInflate();
        assertEquals("发送验证码", view.getText().toString());
        // One-element arrays let the anonymous listener read a flag the test changes between
        // touches, and count sends.
        boolean[] allowed = {false};
        int[] sent = {0};
        view.setOnCountdownListener(new CodeCountdownView.OnCountdownListener() {
            @Override
            public void onCountdownListener(MotionEvent event, View v) {
                sent[0]++;
            }

            @Override
            public boolean enabledCondition() {
                return allowed[0];
            }
        });
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // While enabledCondition returns false, this down event must neither report a send nor
        // start the countdown.
        view.onTouchEvent(down);
        assertEquals(0, sent[0]);
        allowed[0] = true;
        view.onTouchEvent(down);
        assertEquals(1, sent[0]);
        // Polls with real sleeps because the countdown runs on wall-clock time. Each pass idles
        // the looper so that due ticks are delivered, and the loop stops as soon as the resend
        // label shows, or after 100 passes (about 5 s).
        for (int i = 0; i < 100 && !"重新发送".contentEquals(view.getText()); i++) {
            Thread.sleep(50);
            idle();
            // About half a second in, the label should read as a running countdown.
            if (i == 10)
                assertTrue(view.getText().toString().startsWith("验证码("));
        }
        assertEquals("重新发送", view.getText().toString());
        // ticks that queue up while the main thread is busy end the countdown once
        view.onTouchEvent(down);
        // Sleeps well past the whole two-second countdown without draining the looper, then drains
        // it once.
        Thread.sleep(3500);
        idle();
        assertEquals("重新发送", view.getText().toString());
    }

    @Test
    public void pswInputView_reportsTheFullCodeOnly() {
        PswInputView view = new PswInputView(activity, attrs(new String[]{"4"}, R.attr.pivBitCount));
        List<String> codes = new ArrayList<>();
        view.setOnPswInputViewListener(s -> codes.add(s.toString()));
        view.setText("12");
        view.setText("123456");
        assertEquals("1234", view.getText().toString());
        assertEquals(Arrays.asList("1234"), codes);
    }

    @Test
    public void myCheckBoxAndRadioButton_showTheirStateIconOnTheChosenSide() {
        // Compound drawables are indexed left, top, right, bottom, so direction top places the
        // icon at index 1 and right at index 2. The two colour strings are the checked and
        // unchecked icons, and 20px is expected to be the drawable's bound width.
        MyCheckBox checkBox = new MyCheckBox(activity, attrs(new String[]{"#ff0000", "#00ff00", "top", "20px"},
                R.attr.mcb_btn_check_icon, R.attr.mcb_btn_uncheck_icon, R.attr.mcb_direction, R.attr.mcb_btn_width));
        Drawable unchecked = checkBox.getCompoundDrawables()[1];
        checkBox.setChecked(true);
        Drawable checked = checkBox.getCompoundDrawables()[1];
        // Identity comparison: checking must swap in a different drawable object, not merely
        // change the state.
        assertTrue(checked != null && unchecked != null && checked != unchecked);
        assertEquals(20, checked.getBounds().width());
        assertNull(checkBox.getCompoundDrawables()[0]);

        MyRadioButton radio = new MyRadioButton(activity, attrs(new String[]{"#ff0000", "#00ff00", "right"},
                R.attr.mrb_btn_check_icon, R.attr.mrb_btn_uncheck_icon, R.attr.mrb_direction));
        Drawable before = radio.getCompoundDrawables()[2];
        // performClick checks an unchecked radio button, and the drawable in the right slot must
        // change along with it.
        radio.performClick();
        assertTrue(radio.isChecked());
        assertTrue(radio.getCompoundDrawables()[2] != null && radio.getCompoundDrawables()[2] != before);
    }

    @Test
    public void switchButton_togglesItsTextAndReportsIt() {
        // The labels are on for checked and off for unchecked. It starts showing the off label.
        // Both the click and setChecked(false) are expected to reach the listener, one event each.
        SwitchButton button = new SwitchButton(activity, attrs(new String[]{"开", "关"}, R.attr.textOn, R.attr.textOff));
        activity.setContentView(button);
        // Lets work posted during attachment run before the first assertions.
        idle();
        List<Boolean> changes = new ArrayList<>();
        button.setOnSwitchBtnChangeListener((v, check) -> changes.add(check));
        assertEquals("关", button.getText().toString());
        button.performClick();
        assertTrue(button.isChecked());
        assertEquals("开", button.getText().toString());
        button.setChecked(false);
        assertFalse(button.isChecked());
        assertEquals(Arrays.asList(true, false), changes);
    }
}
