/*
 * Counts down a set number of milliseconds on a text view, using android.os.CountDownTimer with
 * one-second ticks. The text is an optional label followed either by whole seconds with an s
 * suffix or by an hours:minutes:seconds string from formatTime. setTime stores and shows the
 * duration and start runs it. pause cancels the timer but keeps the remaining time from the last
 * tick, and resume starts a new timer from that value. Each tick and the finish are passed to an
 * optional listener, and finishing resets the text to zero and stops the timer.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.miretix.library.R;
import com.miretix.util.BaseUtil;

import java.util.Locale;

public class CountdownTextView extends AppCompatTextView {

    private CountDownTimer countDownTimer;
    /**
     * Duration given to setTime; start does nothing while it is zero.
     */
    private long           sumTimeMs;
    /**
     * Updated on every tick, so it can be up to one tick interval larger than the true remaining
     * time.
     */
    private long           newTime;              // 暂停后的剩余时间

    private String  label;
    private boolean isShowDay;                    // 是否显示天数，如50天08:35:23
    private boolean isShowDateFormat;             // 时分秒格式：75:45:34
    private boolean isPause;                      // 是否处于暂停状态
    private OnCountdownListener listener;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes the label stays null and no initial text is set; the later TextUtils
        // checks treat a null label as empty.
        if (null == attrs) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView);
        label = typedArray.getString(R.styleable.CountdownTextView_ctv_label);
        isShowDay = typedArray.getBoolean(R.styleable.CountdownTextView_ctv_is_show_day, false);
        isShowDateFormat = typedArray.getBoolean(R.styleable.CountdownTextView_ctv_is_show_date, false);
        typedArray.recycle();


        String mLabel = BaseUtil.isEmpty(label) ? "" : label;
        if (isShowDateFormat) {
            setText(String.format("%s%s", mLabel, formatTime(0)));
        } else {
            setText(String.format("%s0", mLabel));
        }
    }

    private void startTimerTask(long startTime) {
        // Ignored while a timer exists; stop and pause clear the field so that a later call can
        // create one.
        if (null != countDownTimer) {
            return;
        }
        countDownTimer = new CountDownTimer(startTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                newTime = millisUntilFinished;
                String mLabel = TextUtils.isEmpty(label) ? "" : label;

                if (isShowDateFormat) {
                    // Division truncates, so 4,999 ms remaining shows as 4.
                    setText(String.format("%s%s", mLabel, formatTime(millisUntilFinished / 1000)));
                } else {
                    setText(String.format(Locale.getDefault(), "%s%ds", mLabel, millisUntilFinished / 1000));
                }

                if (null != listener) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                String mLabel = TextUtils.isEmpty(label) ? "" : label;

                if (isShowDateFormat) {
                    setText(String.format("%s%s", mLabel, formatTime(0)));
                } else {
                    setText(String.format("%s0", mLabel));
                }
                // stop clears the pause flag and the timer reference, so start can run again from
                // the stored duration.
                stop();

                if (null != listener) {
                    listener.onFinish();
                }
            }
        };

        countDownTimer.start();
    }

    public void setOnCountdownListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    public CountdownTextView setTime(long timeMs) {
        this.sumTimeMs = timeMs;

        String mLabel = TextUtils.isEmpty(label) ? "" : label;
        if (isShowDateFormat) {
            setText(String.format("%s%s", mLabel, formatTime(timeMs / 1000)));
        } else {
            setText(String.format(Locale.getDefault(), "%s%ds", mLabel, timeMs / 1000));
        }
        return this;
    }

    public CountdownTextView setIsShowDay(boolean bool) {
        isShowDay = bool;
        return this;
    }

    public CountdownTextView setShowDateFormat(boolean bool) {
        isShowDateFormat = bool;
        return this;
    }

    public void start() {
        if (sumTimeMs == 0) {
            return;
        }
        // While paused, start does nothing and resume is the way to continue.
        if (!isPause) {
            startTimerTask(sumTimeMs);
        }
    }

    public void stop() {
        isPause = false;
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void pause() {
        isPause = true;
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void resume() {
        if (isPause) {
            startTimerTask(newTime);
        }
    }

    @SuppressLint("DefaultLocale")
    public String formatTime(long time) {
        StringBuilder stringBuilder = new StringBuilder();
        long day = time / (60 * 60 * 24);
        long hour = (time % (60 * 60 * 24)) / 3600;
        long minute = (time % 3600) / 60;
        long second = time % 60;

        if (isShowDay) {
            // A zero day count is left out entirely rather than shown as 0天.
            if (day > 0) {
                stringBuilder.append(day).append("天");
            }
        } else {
            if (day > 0) {
                hour += day * 24;
            }
        }

        if (hour < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(String.format("%d:", hour));

        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(String.format("%d:", minute));

        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public interface OnCountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
