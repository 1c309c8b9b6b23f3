/*
 * A countdown widget that shows days, hours, minutes and seconds as separate tens and units digits
 * in eight TextViews. setTime splits a time into digits and writes them to the views. start
 * schedules a java.util.Timer that posts an empty message to the Handler every second, and
 * handleMessage calls countDown. countDown reads the digits back from the TextViews, so their text
 * is the running state. It decrements them with borrows until all reach zero, then resets the
 * display, calls the OnTimeOutCallBack if one is set, and stops. Detaching from the window stops
 * the timer, and reattaching restarts it if it was running.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.library.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class SecKillView extends LinearLayout {
    /**
     * Non-null only while ticking; start and stop use it as the running flag.
     */
    private Timer timer;
    /**
     * Set when the view is detached while running, so that onAttachedToWindow can restart the
     * countdown.
     */
    private boolean resumeOnAttach;
    private TextView tv_days_decade;
    private TextView tv_days_unit;
    private TextView tv_hour_decade;
    private TextView tv_hour_unit;
    private TextView tv_min_decade;
    private TextView tv_min_unit;
    private TextView tv_sec_decade;
    private TextView tv_sec_unit;
    private LinearLayout layDays;
    private LinearLayout layHour;
    private LinearLayout layMin;
    private LinearLayout layS;
    private Context context;

    /**
     * Digit values from the last setTime call; countDown works on the TextView text, not on these
     * fields.
     */
    private int days_decade;
    private int days_unit;
    private int hour_decade;
    private int hour_unit;
    private int min_decade;
    private int min_unit;
    private int sec_decade;
    private int sec_unit;
    private int day;

    /**
     * Inflates the layout into this view and starts from a three-hour display: 10800 s gives 0
     * days and 03:00:00, with the day digits hidden.
     */
    public SecKillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_sec_kill, this);
        tv_days_decade = view.findViewById(R.id.tv_days_decade);
        tv_days_unit = view.findViewById(R.id.tv_days_unit);
        tv_hour_decade = view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = view.findViewById(R.id.tv_hour_unit);
        tv_min_decade = view.findViewById(R.id.tv_min_decade);
        tv_min_unit = view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = view.findViewById(R.id.tv_sec_unit);
        layDays = view.findViewById(R.id.lay_days);
        layHour = view.findViewById(R.id.lay_hour);
        layMin = view.findViewById(R.id.lay_min);
        layS = view.findViewById(R.id.lay_s);
        //设置默认时间
        setTime(3 * 60 * 60);
    }

    private OnTimeOutCallBack callBack;

    public void setOnTimeOutCallBack(OnTimeOutCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Created on the thread that constructs the view and bound to its Looper, so countDown and its
     * TextView writes run there rather than on the Timer thread; the message contents are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    /**
     * 设置秒杀时间
     *
     * @param s 秒
     */
    public void setTime(long s) {
        // Example: 90061 s gives day 1 (86400 s), leaving 3661 s, which gives hour 1, then 61 s,
        // which gives min 1 and sec 1; days are not capped.
        int day = (int) (s / (24 * 60 * 60));
        s = s % (24 * 60 * 60);
        int hour = (int) (s / (60 * 60));
        s = s % (60 * 60);
        int min = (int) (s / 60);
        s = s % (60);
        setTime(day, hour, min, (int) s);
    }

    public void start() {
        // Does nothing if a timer is already running; the zero delay makes the first decrement
        // happen at once, so the shown time drops by one second right after start.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }

    }

    public void stop() {
        // Cleared first so that an explicit stop is not undone by a later reattach.
        resumeOnAttach = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // stop clears resumeOnAttach, so the flag must be set after this call.
            stop();
            resumeOnAttach = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            start();
        }
    }

    public void setTime(int day, int hour, int min, int sec) {
        try {
            // The throw lands in the catch below, so invalid parts only print a stack trace and
            // leave the display as it was; day itself has no range check.
            if (hour >= 24 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
                throw new RuntimeException("Time format is error,please check out your code");
            }
            this.day = day;
            days_decade = day / 10;
            days_unit = day - days_decade * 10;
            hour_decade = hour / 10;
            hour_unit = hour - hour_decade * 10;
            min_decade = min / 10;
            min_unit = min - min_decade * 10;
            sec_decade = sec / 10;
            sec_unit = sec - (sec_decade) * 10;
            tv_days_decade.setText(String.format(Locale.getDefault(), "%d", days_decade));
            tv_days_unit.setText(String.format(Locale.getDefault(), "%d", days_unit));
            tv_hour_decade.setText(String.format(Locale.getDefault(), "%d", hour_decade));
            tv_hour_unit.setText(String.format(Locale.getDefault(), "%d", hour_unit));
            tv_min_decade.setText(String.format(Locale.getDefault(), "%d", min_decade));
            tv_min_unit.setText(String.format(Locale.getDefault(), "%d", min_unit));
            tv_sec_decade.setText(String.format(Locale.getDefault(), "%d", sec_decade));
            tv_sec_unit.setText(String.format(Locale.getDefault(), "%d", sec_unit));
            // With no whole days left the day digits are hidden, but countDown still decrements
            // them from their text.
            if (day <= 0) {
                layDays.setVisibility(GONE);
            } else {
                layDays.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void countDown() {
        // Decrements the digits right to left; && short-circuits, so a digit moves only when every
        // digit to its right wrapped. Time is up only when all eight wrap, i.e. the previous tick
        // showed all zeros; the digits are then set back to zero.
        if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade) &&
                isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade)
                && isHourUnit(tv_hour_unit) && isHourDecade(tv_hour_decade)
                && isDayUnit(tv_days_unit) && isDayDecade(tv_days_decade)) {
            // At this point the wrap has left the digits at 99 days 23:59:59, so they are written
            // back to zero before the callback runs.
            setTime(0, 0, 0, 0);
            if (callBack != null) {
                callBack.onCallBack();
            }
            Log.d("TEST", "时间到了");
            this.stop();
        }

    }

    /**
     * Day digits borrow from 9, so the day count can run from 99 down to 00.
     */
    private boolean isDayDecade(TextView dayDecade) {
        int i = Integer.valueOf(dayDecade.getText().toString()) - 1;
        if (i < 0) {
            dayDecade.setText(9 + "");
            return true;
        } else {
            dayDecade.setText(i + "");
            return false;
        }
    }

    private boolean isDayUnit(TextView dayUnit) {
        int i = Integer.valueOf(dayUnit.getText().toString()) - 1;
        if (i < 0) {
            dayUnit.setText(9 + "");
            return true;
        } else {
            dayUnit.setText(i + "");
            return false;
        }
    }

    private boolean isHourDecade(TextView hourDecade) {
        int i = Integer.valueOf(hourDecade.getText().toString()) - 1;
        if (i < 0) {
            hourDecade.setText(2 + "");
            return true;
        } else {
            hourDecade.setText(i + "");
            return false;
        }
    }

    /**
     * Reads tv_hour_decade before isHourDecade decrements it: 10:00:00 becomes 09:59:59, while
     * 00:00:00 puts 3 here and 2 in the tens digit, giving 23.
     */
    private boolean isHourUnit(TextView hourUnit) {
        int i = Integer.valueOf(hourUnit.getText().toString()) - 1;
        if (i < 0) {
            // wraps to 23 only when the tens digit wraps too, otherwise to x9
            int decade = Integer.valueOf(tv_hour_decade.getText().toString());
            hourUnit.setText((decade > 0 ? 9 : 3) + "");
            return true;
        } else {
            hourUnit.setText(i + "");
            return false;
        }
    }

    /**
     * Tens digit of minutes and seconds: borrowing from 0 yields 5, so together with isCarry4Unit
     * a value of 00 wraps to 59.
     */
    private boolean isCarry4Decade(TextView textView) {
        int i = Integer.valueOf(textView.getText().toString()) - 1;
        if (i < 0) {
            textView.setText("5");
            return true;
        } else {
            textView.setText(i + "");
            return false;
        }
    }

    private boolean isCarry4Unit(TextView textView) {
        int i = Integer.valueOf(textView.getText().toString()) - 1;
        if (i < 0) {
            textView.setText("9");
            return true;
        } else {
            textView.setText(i + "");
        }
        return false;
    }

    /**
     * Invoked on the Handler's thread once the countdown passes zero, before the timer is stopped.
     */
    public interface OnTimeOutCallBack {
        void onCallBack();
    }
}
