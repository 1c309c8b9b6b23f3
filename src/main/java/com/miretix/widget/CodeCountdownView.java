/*
 * Shows a tap-to-start countdown on a text view, such as a wait before a verification code can be
 * sent again. A touch-down starts it only when the view is enabled and the listener agrees. It
 * then saves the start time in the default shared preferences under a key built from the view's
 * tag, resets the remaining seconds and starts a java.util.Timer, whose ticks are posted to the
 * main thread to update the text. After inflation the saved start time is read back, so a
 * countdown still running carries on with the seconds left. Detaching cancels the timer, and the
 * next attach restarts it from the current remaining value.
 */
package com.miretix.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miretix.library.R;

import java.util.Timer;
import java.util.TimerTask;

public class CodeCountdownView extends AppCompatTextView {

    private Context context;
    private Timer   countdownTimer;

    /**
     * Seconds still to show; each tick displays this value and then decrements it, and a tick that
     * finds zero ends the countdown.
     */
    private int time      = 0;
    /**
     * Full length in seconds, read from the totalTime attribute with a default of 60; only the
     * two-argument constructor sets it.
     */
    private int totalTime;
    private String initHint  = "发送验证码";
    /**
     * String.format puts the remaining seconds in place of %d, so a custom startHint needs one
     * integer placeholder.
     */
    private String startHint = "验证码(%d)s";
    private String endHint   = "重新发送";
    /**
     * Gates touch handling; ticks set it false while counting and true once time reaches zero.
     */
    private boolean isEnabled = true;

    private OnCountdownListener listener;
    /**
     * Seconds between ticks, because the timer period is mPeriod * 1000 ms and each tick removes
     * only one second; with totalTime 60 and period 2 the countdown lasts about 120 seconds.
     */
    private int mPeriod = 1;
    /**
     * Set when detaching cancelled a running timer, so that the next attach creates a new one.
     */
    private boolean resumeOnAttach;

    public void setOnCountdownListener(OnCountdownListener listener) {
        this.listener = listener;
    }


    public CodeCountdownView(Context context) {
        super(context);
        this.context = context;
    }

    public CodeCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeCountdownView);
        totalTime = typedArray.getInt(R.styleable.CodeCountdownView_totalTime, 60);
        time = totalTime;
        mPeriod = typedArray.getInt(R.styleable.CodeCountdownView_period, 1);
        initHint = TextUtils.isEmpty(typedArray.getString(R.styleable.CodeCountdownView_initHint))
                ? initHint
                : typedArray.getString(R.styleable.CodeCountdownView_initHint);
        startHint = TextUtils.isEmpty(typedArray.getString(R.styleable.CodeCountdownView_startHint))
                ? startHint
                : typedArray.getString(R.styleable.CodeCountdownView_startHint);
        endHint = TextUtils.isEmpty(typedArray.getString(R.styleable.CodeCountdownView_endHint))
                ? endHint
                : typedArray.getString(R.styleable.CodeCountdownView_endHint);
        typedArray.recycle();

        setText(initHint);
        // The tag is the hosting context's class name and prefixes the preferences key, so views
        // whose contexts share a class also share one saved start time.
        setTag(context.getClass().getName());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化剩余时间
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long currentTime = System.currentTimeMillis();
        // With no stored start nothing resumes: the elapsed time then exceeds any totalTime.
        long lastStartTime = preferences.getLong(getTag() + ".CountdownView.startTime", 0);
        long tempTime = currentTime - lastStartTime;
        // Example: with totalTime 60 and a start 25,400 ms ago, integer division gives 25 elapsed
        // seconds and remain is 35.
        int remain = (int) (totalTime - tempTime / 1000);

        // 读取上次开始时间，若仍在倒计时中则继续倒计时
        if (remain > 0 && remain <= totalTime) {
            time = remain;
            setText(String.format(startHint, time));
            setCountdown();
        } else {
            time = totalTime;
            isEnabled = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            // Continues from the current time value, not from the saved start, so seconds spent
            // detached are not subtracted.
            setCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
            resumeOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns early while a timer exists, so a second call during a run does not start another.
     */
    private final void setCountdown() {
        if (null != countdownTimer) {
            return;
        }
        countdownTimer = new Timer();
        // A delay of 0 makes the first tick fire at once, so the start hint shows the full time
        // before anything is decremented.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 必须放在主线程中
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with totalTime 3 the ticks show 3, 2 and 1, and the fourth tick
                        // finds 0 and shows endHint.
                        if (time <= 0) {
                            // Cancel and null out before showing endHint so that the next tap can
                            // build a fresh timer. Ticks queued while the main thread was busy
                            // come after the first one has done so.
                            if (null != countdownTimer) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            setText(endHint);
                            isEnabled = true;
                        } else {
                            setText(String.format(startHint, time));
                            isEnabled = false;
                            time--;
                        }
                    }
                });
            }
        }, 0, mPeriod * 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches while counting, or with no listener set, only reach the default handling
                // below.
                if (isEnabled && null != listener) {
                    // Returning false from enabledCondition leaves the view idle and saves
                    // nothing.
                    if (listener.enabledCondition()) {
                        // 保存开始时间
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong(getTag() + ".CountdownView.startTime", System.currentTimeMillis());
                        editor.apply();

                        // Reset before setCountdown so that the first tick shows totalTime, even
                        // when an earlier run left time at zero.
                        time = totalTime;
                        setCountdown();

                        listener.onCountdownListener(event, this);
                    }
                }

                break;

            default:
                break;
        }
        // Every touch still goes to the superclass, so normal click handling runs whether or not a
        // countdown started.
        return super.onTouchEvent(event);
    }

    public interface OnCountdownListener {
        void onCountdownListener(MotionEvent event, View v);

        boolean enabledCondition();
    }
}
