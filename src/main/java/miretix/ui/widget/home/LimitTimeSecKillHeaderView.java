/*
 * Shows the flash-sale header: three selectable time-slot buttons (ended, underway, upcoming) and
 * a countdown timer. setOnCallback starts an async network-time fetch. The main-thread half picks
 * the current slot from the hour, labels the three buttons with slot start times, and selects the
 * underway button, which reports a type through the callback. It then counts down to the next slot
 * boundary. When the timer runs out it fetches the time again, so the labels and the countdown
 * move on to the next slot.
 */
package miretix.ui.widget.home;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.taogn.tky.R;
import com.miretix.util.AsyncUtil;
import com.miretix.util.TimeUtil;

import java.io.IOException;
import java.util.Calendar;

/**
 * 首页-限时秒杀头部布局
 */
public class LimitTimeSecKillHeaderView extends ConstraintLayout {
    /**
     * Matches a "yyyyMMdd" date string joined directly to a time such as "10:00:00", which is how
     * slot boundaries are built below.
     */
    private final String timeFormat = "yyyyMMddHH:mm:ss";
    private GoodsDetailTimerView gdtvSecKill;
    private DoubleTextSelBtnView dtsbvSecKillEnd;
    private DoubleTextSelBtnView dtsbvSecKillUnderway;
    private DoubleTextSelBtnView dtsbvSecKillSoon;
    /**
     * Null until setOnCallback runs, so clicks before then change the selection but report
     * nothing.
     */
    private OnCallback onCallback;

    public LimitTimeSecKillHeaderView(Context context) {
        this(context, null);
    }

    public LimitTimeSecKillHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating must come before initView, whose findViewById calls look up children of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_header_limit_time_sec_kill, this);
        initView();
    }

    /**
     * 设置回调
     */
    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;

        // The first time fetch and countdown start here, not in the constructor, so a header
        // without a callback never shows slot times.
        setTimeAndSecKillCountdownTime();
    }

    /**
     * 设置当前秒杀时间和倒计时
     */
    private void setTimeAndSecKillCountdownTime() {
        //异步获取当前网络时间
        AsyncUtil.getInstance().execute(new AsyncUtil.OnAsyncListener<Long>() {
            @Override
            public Long onChildThread() {
                try {
                    // If the network time cannot be read, 0 is passed on and the slot and
                    // countdown are worked out from that value.
                    return TimeUtil.getNetworkTime();
                } catch (IOException e) {
                    return 0L;
                }
            }

            @Override
            public void onMainThread(Long change) {
                //获取当前时间
                String date = TimeUtil.getTimeByTimeLen(change, "yyyyMMdd");
                int hour = TimeUtil.extractDate(change, timeFormat, Calendar.HOUR_OF_DAY);

                // Starts equal to the current time, so if no branch below matches, the countdown
                // is 0 seconds.
                long timeSecKill = change;
                // Slots start at 00:00, 10:00, 12:00, 15:00 and 20:00; for example, hour 13 labels
                // ended 10:00, underway 12:00, soon 15:00, and counts down to 15:00 today.
                if (hour < 10) {
                    dtsbvSecKillEnd.setTvUpText("24:00");
                    dtsbvSecKillUnderway.setTvUpText("00:00");
                    dtsbvSecKillSoon.setTvUpText("10:00");

                    timeSecKill = TimeUtil.getTimeLenByTimeStr(date + "10:00:00", timeFormat);
                } else if (hour < 12) {
                    dtsbvSecKillEnd.setTvUpText("24:00");
                    dtsbvSecKillUnderway.setTvUpText("10:00");
                    dtsbvSecKillSoon.setTvUpText("12:00");

                    timeSecKill = TimeUtil.getTimeLenByTimeStr(date + "12:00:00", timeFormat);
                } else if (hour < 15) {
                    dtsbvSecKillEnd.setTvUpText("10:00");
                    dtsbvSecKillUnderway.setTvUpText("12:00");
                    dtsbvSecKillSoon.setTvUpText("15:00");

                    timeSecKill = TimeUtil.getTimeLenByTimeStr(date + "15:00:00", timeFormat);
                } else if (hour < 20) {
                    dtsbvSecKillEnd.setTvUpText("12:00");
                    dtsbvSecKillUnderway.setTvUpText("15:00");
                    dtsbvSecKillSoon.setTvUpText("20:00");

                    timeSecKill = TimeUtil.getTimeLenByTimeStr(date + "20:00:00", timeFormat);
                } else if (hour < 24) {
                    dtsbvSecKillEnd.setTvUpText("15:00");
                    dtsbvSecKillUnderway.setTvUpText("20:00");
                    dtsbvSecKillSoon.setTvUpText("24:00");

                    timeSecKill = TimeUtil.getTimeLenByTimeStr(date + "24:00:00", timeFormat);
                }

                //设置默认选中抢购中
                dtsbvSecKillUnderway.performClick();

                //设置倒计时时间
                long time = timeSecKill - change;
                // Converts the millisecond gap to seconds: at 13:30:00 the gap to 15:00:00 is
                // 5,400,000 ms, so the timer gets 5400. This runs after the underway button's
                // click, so the callback has already received that slot's type.
                gdtvSecKill.setTime(time / 1000);
                gdtvSecKill.start();
            }
        });
    }

    /**
     * Wires the three slot buttons and the timer; it needs the inflated layout, so it runs only
     * after inflate in the constructor.
     */
    private void initView() {
        gdtvSecKill = findViewById(R.id.gdtv_sec_kill);
        dtsbvSecKillEnd = findViewById(R.id.dtsbv_sec_kill_end);
        dtsbvSecKillUnderway = findViewById(R.id.dtsbv_sec_kill_underway);
        dtsbvSecKillSoon = findViewById(R.id.dtsbv_sec_kill_soon);

        dtsbvSecKillEnd.setTvDownText("已结束");
        dtsbvSecKillUnderway.setTvDownText("抢购中");
        dtsbvSecKillSoon.setTvDownText("即将开始");

        // One listener serves all three buttons: it tells them apart by identity, leaves exactly
        // the clicked one selected, and reports its type.
        OnClickListener listener = v -> {
            if (v == dtsbvSecKillEnd) {
                dtsbvSecKillEnd.setSelected(true);
                dtsbvSecKillUnderway.setSelected(false);
                dtsbvSecKillSoon.setSelected(false);

                if (onCallback != null) onCallback.onHourType(getHourTypeByTime(dtsbvSecKillEnd));
            } else if (v == dtsbvSecKillUnderway) {
                dtsbvSecKillEnd.setSelected(false);
                dtsbvSecKillUnderway.setSelected(true);
                dtsbvSecKillSoon.setSelected(false);

                if (onCallback != null)
                    onCallback.onHourType(getHourTypeByTime(dtsbvSecKillUnderway));
            } else if (v == dtsbvSecKillSoon) {
                dtsbvSecKillEnd.setSelected(false);
                dtsbvSecKillUnderway.setSelected(false);
                dtsbvSecKillSoon.setSelected(true);

                if (onCallback != null)
                    onCallback.onHourType(getHourTypeByTime(dtsbvSecKillSoon));
            }
        };
        dtsbvSecKillEnd.setOnClickListener(listener);
        dtsbvSecKillUnderway.setOnClickListener(listener);
        dtsbvSecKillSoon.setOnClickListener(listener);

        // When the timer reaches zero, the fetch runs again, relabels the slots for the new hour
        // and restarts the countdown.
        gdtvSecKill.setOnTimeOutCallBack(() -> setTimeAndSecKillCountdownTime());
    }


    /**
     * 根据起始时间获取时段类型
     */
    private int getHourTypeByTime(DoubleTextSelBtnView doubleTextSelBtnView) {
        // The type comes from the top text set in onMainThread; any text not in the table below,
        // such as a label before the first fetch finishes, gives 0.
        String startTimeStr = doubleTextSelBtnView.getTvUp().getText().toString();
        // For example, underway labelled "12:00" reports 8; the "24:00" and "00:00" labels used
        // before 10:00 report 5 and 6.
        return switch (startTimeStr) {
            case "10:00" -> 7;
            case "12:00" -> 8;
            case "15:00" -> 9;
            case "20:00" -> 10;
            case "24:00" -> 5;
            case "00:00" -> 6;
            default -> 0;
        };

    }

    /**
     * 回调
     */
    public interface OnCallback {
        /**
         * Receives 0 or one of 5 to 10, as mapped in getHourTypeByTime.
         */
        void onHourType(int type);
    }
}
