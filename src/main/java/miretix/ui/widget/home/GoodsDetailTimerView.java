/*
 * Counts down a days-hours-minutes-seconds display one second at a time and fires a callback when
 * it runs out. setTime splits a value into decimal digits and writes each digit into its own text
 * view. start schedules a Timer that sends the handler a message every second, and the handler
 * runs countDown on its own thread. countDown reads the digits back from the text views and
 * decrements them like a subtraction with borrowing, starting from the units digit of the seconds.
 * The text views therefore hold the live countdown state, while the digit fields are only written
 * by setTime. stop cancels the Timer, and start does nothing while one is already running.
 */
package miretix.ui.widget.home;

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

import com.taogn.tky.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情倒数view
 */
@SuppressLint("HandlerLeak")
public class GoodsDetailTimerView extends LinearLayout {
    private TextView tv_days_decade, tv_days_unit,//天单位，十位
            tv_hour_decade, tv_hour_unit,//时，单位，十位
            tv_min_decade, tv_min_unit,//分，单位，十位
            tv_sec_decade, tv_sec_unit;//秒，单位，十位

    private Context context;
    private LinearLayout layDays, layHour, layMin, layS;

    private int day;
    private int days_decade, days_unit;//天、十位、个位
    private int hour_decade, hour_unit;//时、十位、个位
    private int min_decade, min_unit;//分、十位、个位
    private int sec_decade, sec_unit;//秒、十位、个位

    /**
     * Non-null only while counting; start and stop check it so the ticks are never scheduled
     * twice.
     */
    private Timer timer;
    //接口回调方法
    private OnTimeOutCallBack callBack;

    /**
     * Created with the looper of the thread that builds the view, so countDown and its text
     * updates run there and not on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    public GoodsDetailTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_goodsdetailtimer, this);

        tv_days_decade = (TextView) view.findViewById(com.miretix.R.id.tv_days_decade);
        tv_days_unit = (TextView) view.findViewById(com.miretix.R.id.tv_days_unit);
        tv_hour_decade = (TextView) view.findViewById(com.miretix.R.id.tv_hour_decade);
        tv_hour_unit = (TextView) view.findViewById(com.miretix.R.id.tv_hour_unit);
        tv_min_decade = (TextView) view.findViewById(com.miretix.R.id.tv_min_decade);
        tv_min_unit = (TextView) view.findViewById(com.miretix.R.id.tv_min_unit);
        tv_sec_decade = (TextView) view.findViewById(com.miretix.R.id.tv_sec_decade);
        tv_sec_unit = (TextView) view.findViewById(com.miretix.R.id.tv_sec_unit);

        layDays = view.findViewById(com.miretix.R.id.lay_days);
        layHour = view.findViewById(com.miretix.R.id.lay_hour);
        layMin = view.findViewById(com.miretix.R.id.lay_min);
        layS = view.findViewById(com.miretix.R.id.lay_s);
        // Every new view starts out showing 3 hours until the caller sets its own time.
        setTime(3 * 60 * 60);
    }

    public void setOnTimeOutCallBack(OnTimeOutCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 传入一个秒为单位的时间，拆分为天、时、分、秒
     *
     * @param time 秒
     */
    public void setTime(long time) {
        // Example: 90061 seconds gives 1 day, the remaining 3661 give 1 hour, the remaining 61
        // give 1 minute, and 1 second is left.
        int day = (int) (time / (3600 * 24));
        time %= (3600 * 24);

        int hour = (int) (time / 3600);
        time %= 3600;

        int min = (int) (time / 60);
        time %= 60;

        int sec = (int) time;
        setTime(day, hour, min, sec);
    }


    public void start() {
        if (timer == null) {
            timer = new Timer();
            // The first tick fires at once, so the display drops by one second as soon as start is
            // called, and then once every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * @param day     天
     * @param hour    时 0-23
     * @param minutes 分 0-59
     * @param seconds 秒 0-59
     */
    public void setTime(int day, int hour, int minutes, int seconds) {
        try {
            // Out-of-range hours, minutes or seconds throw inside the try, and the catch below
            // only prints the exception, so the display keeps its old digits; the day value is not
            // checked.
            if (hour >= 24 || minutes >= 60 || seconds >= 60 || hour < 0 || minutes < 0 || seconds < 0) {
                throw new RuntimeException("Time format is error,please check out your code");
            }
            this.day = day;
            // Each field is split into tens and units; for example, 47 minutes gives 4 and 7.
            days_decade = day / 10;
            days_unit = day - days_decade * 10;

            hour_decade = hour / 10;
            hour_unit = hour - hour_decade * 10;

            min_decade = minutes / 10;
            min_unit = minutes - min_decade * 10;

            sec_decade = seconds / 10;
            sec_unit = seconds - sec_decade * 10;

            tv_days_decade.setText(String.format(Locale.getDefault(), "%d", days_decade));
            tv_days_unit.setText(String.format(Locale.getDefault(), "%d", days_unit));
            tv_hour_decade.setText(String.format(Locale.getDefault(), "%d", hour_decade));
            tv_hour_unit.setText(String.format(Locale.getDefault(), "%d", hour_unit));
            tv_min_decade.setText(String.format(Locale.getDefault(), "%d", min_decade));
            tv_min_unit.setText(String.format(Locale.getDefault(), "%d", min_unit));
            tv_sec_decade.setText(String.format(Locale.getDefault(), "%d", sec_decade));
            tv_sec_unit.setText(String.format(Locale.getDefault(), "%d", sec_unit));
            // The day block is hidden when there are no days, but the day digits are still written
            // and still take part in countDown.
            if (day <= 0) {
                layDays.setVisibility(GONE);
            } else {
                layDays.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 每秒进行的倒计时操作
     */
    private void countDown() {
        //秒的个位的操作
        if (isCarry4Unit(tv_sec_unit)) {
            //秒的十位的操作
            if (isCarry4Decade(tv_sec_decade)) {
                //分的个位的操作
                if (isCarry4Unit(tv_min_unit)) {
                    //分的十位的操作
                    if (isCarry4Decade(tv_min_decade)) {
                        // Each check decrements one digit and returns true only when that digit
                        // wrapped below zero, so a larger digit is touched only after a borrow.
                        // For example, 01:00:00 becomes 00:59:59: the seconds go 0→9 and 0→5, the
                        // minutes go 0→9 and 0→5, and the hour units go 1→0 with no further
                        // borrow.
                        if (isHourUnit(tv_hour_unit)) {
                            if (isHourDecade(tv_hour_decade)) {
                                if (isDayUnit(tv_days_unit)) {
                                    if (isDayDecade(tv_days_decade)) {
                                        // This is reached only when every digit borrows at once,
                                        // on the tick after the display reads all zeros, so the
                                        // digits are set back to zero.
                                        setTime(0, 0, 0, 0);
                                        // The callback runs before stop, still on the handler's
                                        // thread.
                                        if (callBack != null) {
                                            //执行到这里说明可以回调时间到结束，
                                            callBack.onCallBack();
                                        }
                                        Log.d("TEST", "时间到了");
                                        // Cancels the Timer so no more ticks decrement the zeroed
                                        // digits.
                                        stop();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 天的十位
     *
     * @param day_decade
     * @return
     */
    private boolean isDayDecade(TextView day_decade) {
        // The digit is parsed from the text view's current text, so that text must stay a plain
        // whole number for valueOf to succeed.
        int day_decadeNum = Integer.valueOf(day_decade.getText().toString());//天_十进制
        day_decadeNum--;
        if (day_decadeNum < 0) {
            // Wrapping here returns true, which only happens after every lower digit has borrowed
            // too; countDown treats that as the end.
            day_decade.setText(9 + "");
            return true;
        } else {
            day_decade.setText(day_decadeNum + "");
            return false;
        }
    }

    /**
     * 天的个位
     *
     * @param day_unit
     * @return
     */
    private boolean isDayUnit(TextView day_unit) {
        int day_unitNum = Integer.valueOf(day_unit.getText().toString());//天_个位
        day_unitNum--;
        if (day_unitNum < 0) {
            // The day units digit borrows like any decimal digit: 0 becomes 9.
            day_unit.setText(9 + "");
            return true;
        } else {
            day_unit.setText(day_unitNum + "");
            return false;
        }
    }

    /**
     * 进行减一要执行的方法
     *
     * @param hour_decade
     * @return
     */
    private boolean isHourDecade(TextView hour_decade) {
        int hour_decadeNum = Integer.valueOf(hour_decade.getText().toString());//时_十进制
        hour_decadeNum--;
        if (hour_decadeNum < 0) {
            // The tens of hours wraps to 2, which together with isHourUnit setting the units to 3
            // gives 23.
            hour_decade.setText(2 + "");
            return true;
        } else {
            hour_decade.setText(hour_decadeNum + "");
            return false;
        }
    }

    /**
     * 进行减一要执行的方法
     *
     * @param hour_unit
     * @return
     */
    private boolean isHourUnit(TextView hour_unit) {
        int hour_unitNum = Integer.valueOf(hour_unit.getText().toString());//时_单位
        hour_unitNum--;
        if (hour_unitNum < 0) {
            // 十位为0时向天借位，个位回到3（即23时），否则回到9
            boolean borrowFromDay = Integer.valueOf(tv_hour_decade.getText().toString()) == 0;
            // The tens digit is read before isHourDecade changes it, so 20 becomes 19, while 00
            // becomes 23 once the tens digit wraps to 2.
            hour_unit.setText((borrowFromDay ? 3 : 9) + "");
            return true;
        } else {
            hour_unit.setText(hour_unitNum + "");
            return false;
        }
    }


    /**
     * check如果需要进位就进位,需要进位后秒和分都需要清零，否则减一
     *
     * @param decade //十位
     * @return 进位过后返回true，反之返回false;如果进过位之后，比这个小一位的要执行减一操作
     */
    private boolean isCarry4Decade(TextView decade) {
        int decadeNum = Integer.valueOf(decade.getText().toString());//十进制
        decadeNum--;
        if (decadeNum < 0) {
            // The tens of seconds and minutes wrap to 5, so together with the units going to 9 a
            // borrow gives 59.
            decade.setText(5 + "");
            return true;
        } else {
            decade.setText(decadeNum + "");
            return false;
        }
    }

    /**
     * @param unit //个位
     * @return 进位过后返回true，反之返回false;如果进过位之后，比这个小一位的要执行减一操作
     */
    private boolean isCarry4Unit(TextView unit) {
        int unitNum = Integer.valueOf(unit.getText().toString());//个位，十进制
        unitNum--;
        if (unitNum < 0) {
            // The units digit wraps to 9 for both seconds and minutes.
            unit.setText(9 + "");
            return true;
        } else {
            unit.setText(unitNum + "");
            return false;
        }
    }

    //接口回调，到时间了需要执行的操作
    public interface OnTimeOutCallBack {

        //回调方法，时间完毕要执行的方法
        void onCallBack();
    }
}
