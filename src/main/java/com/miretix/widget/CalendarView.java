/*
 * Lays out a month as a seven-column grid for marking signed-in days. Positions 0 to 6 hold the
 * week titles, followed by trailing days of the previous month, the days of the shown month, and
 * leading days of the next month, padded to whole rows. currentMonthForDay and
 * currentMonthFirstDayForWeek start at the current month and are replaced by setMonth. setMonth
 * and setSignData both refresh the adapter, whose bindHolder styles each day by whether it is in
 * signTimes. Clicks on days of the shown month reach the listener as a day number.
 */
package com.miretix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.miretix.adapter.BaseAdap;
import com.miretix.library.R;

import java.util.Calendar;
import java.util.List;

public class CalendarView extends GridView {

    /**
     * Index i lines up with DAY_OF_WEEK i + 1. Every position offset below adds this array's
     * length to skip the header row.
     */
    private String[] weekTitle = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Number of days in the shown month, for example 30.
     */
    private int currentMonthForDay;
    /**
     * Calendar.DAY_OF_WEEK of the 1st, from 1 (Sunday) to 7 (Saturday). It sets how many
     * previous-month cells come before day 1.
     */
    private int currentMonthFirstDayForWeek;
    private CalendarAdap calendarAdap;
    private final Context context;
    /** 日历控件周内日期颜色 */
    private final int weekTitleColor;


    /*  --------------------------- 属性配置 ---------------------------  */
    /** 可签到的日期颜色 */
    private final int calendarDefColor;
    /** 已签到的日期颜色 */
    private final int calendarSelColor;
    /** 不能签到的日期颜色 */
    private final int disSignColor;
    /** 可签到的日期背景 */
    private final int calendarDefBg;
    /** 已签到的日期背景 */
    private final int calendarSelBg;
    /** 不能签到的日期背景 */
    private final int disSignBg;

    /** 签到的日期 */
    private List<Integer> signTimes;
    /**
     * Null until setMonth is called. Until then, previous-month cells count back from the current
     * month.
     */
    private Calendar shownMonth;//setMonth选的月份
    private OnCalendarViewListener listener;

    public void setOnCalendarViewListener(OnCalendarViewListener listener) {
        this.listener = listener;
    }

    public interface OnCalendarViewListener {
        /**
         * position is the day of the month, not the grid index.
         */
        void onItemClick(AdapterView<?> parent, View view, int position);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Each colour or background falls back to a library default when its attribute is absent.
        // The array is recycled once all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        weekTitleColor = typedArray.getColor(R.styleable.CalendarView_weekTitleColor, ContextCompat.getColor(context, R.color.water_blue));
        calendarDefColor = typedArray.getColor(R.styleable.CalendarView_calendarDefColor, ContextCompat.getColor(context, R.color.text_def_gray));
        calendarSelColor = typedArray.getColor(R.styleable.CalendarView_calendarSelColor, ContextCompat.getColor(context, R.color.water_blue));
        disSignColor = typedArray.getColor(R.styleable.CalendarView_disSignColor, ContextCompat.getColor(context, R.color.textGrayColor));
        calendarDefBg = typedArray.getResourceId(R.styleable.CalendarView_calendarDefBg, android.R.color.transparent);
        calendarSelBg = typedArray.getResourceId(R.styleable.CalendarView_calendarSelBg, android.R.color.transparent);
        disSignBg = typedArray.getResourceId(R.styleable.CalendarView_disSignBg, android.R.color.transparent);
        typedArray.recycle();

        initUI();
    }

    /**
     * Entries are compared with day-of-month numbers, so they refer to days of whichever month is
     * shown. The adapter already exists because the constructor calls initUI.
     */
    public void setSignData(List<Integer> signTimes) {
        this.signTimes = signTimes;
        calendarAdap.notifyDataSetChanged();
    }

    public void setMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar.MONTH counts from 0, so month 1 here means January.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        currentMonthFirstDayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // getActualMaximum gives the real month length, for example 28 or 29 for February
        // depending on the year.
        currentMonthForDay = calendar.getActualMaximum(Calendar.DATE);
        shownMonth = calendar;
        calendarAdap.notifyDataSetChanged();
    }

    private void initUI() {
        setNumColumns(7);
        setHorizontalSpacing(20);
        setVerticalSpacing(20);
        currentMonthForDay = getCurrentMonthForDay();
        currentMonthFirstDayForWeek = getCurrentMonthFirstDayForWeek();
        calendarAdap = new CalendarAdap();
        setAdapter(calendarAdap);
    }

    private class CalendarAdap extends BaseAdap<CalendarAdap.Holder> {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position, long id) {
            // Uses the same bounds as bindHolder. If the 1st is a Wednesday (DAY_OF_WEEK 4) in a
            // 30-day month, day cells run from position 10 to 39, so position 10 reports day 1.
            int start = weekTitle.length + (currentMonthFirstDayForWeek - 1);
            int end = currentMonthForDay + start;
            if (position >= start && position < end) {
                int day = position - start + 1;
                if (listener != null)
                    listener.onItemClick(parent, view, day);
            }
        }

        @Override
        public void bindHolder(Holder holder, int pos) {
            // Square cell side, computed from the width minus six 20 px gaps and the horizontal
            // padding. A 720 px grid with no padding gives (720 - 120) / 7 = 85.
            int w = (getWidth() - getVerticalSpacing() * 6 - getPaddingStart() - getPaddingEnd()) / 7;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, w);
            holder.tvDay.setLayoutParams(layoutParams);

            // Header row. The day checks below never match these positions, because the first day
            // cell is at 7 or later.
            if (pos < 7) {
                holder.tvDay.setText(weekTitle[pos]);
                holder.tvDay.setTextColor(weekTitleColor);
            }

            int currentMonthFirstPosition = weekTitle.length + (currentMonthFirstDayForWeek - 1);
            int currentMonthLastPosition = currentMonthForDay + currentMonthFirstPosition;

            if (pos >= currentMonthFirstPosition
                    && pos < currentMonthLastPosition) {
                int day = pos - currentMonthFirstPosition + 1;
                holder.tvDay.setText(String.valueOf(day));
                // The selected or default style depends only on whether day is in signTimes.
                if (signTimes != null && signTimes.contains(day)) {
                    //签到的日期
                    holder.tvDay.setTextColor(calendarSelColor);
                    holder.tvDay.setBackgroundResource(calendarSelBg);
                } else {
                    holder.tvDay.setTextColor(calendarDefColor);
                    holder.tvDay.setBackgroundResource(calendarDefBg);
                }
            }

            // In the Wednesday example, positions 7, 8 and 9 step back 3, 2 and 1 days from the
            // 1st, showing the last three days of the previous month.
            if (pos >= 7 && pos < currentMonthFirstPosition) {
                //不是本月
                // Trailing days are counted back from the first day of the month shown.
                Calendar calendar = shownMonth == null ? Calendar.getInstance() : (Calendar) shownMonth.clone();
                // The clone leaves shownMonth untouched. Setting DATE to 1 before add makes the
                // subtraction land in the previous month with that month's real length.
                calendar.set(Calendar.DATE, 1);
                calendar.add(Calendar.DATE, -(currentMonthFirstPosition - pos));
                holder.tvDay.setText(String.valueOf(calendar.get(Calendar.DATE)));

                holder.tvDay.setTextColor(disSignColor);
                holder.tvDay.setBackgroundResource(disSignBg);
            }

            // Next-month cells are numbered from 1. In the Wednesday example, positions 40 and 41
            // show 1 and 2.
            if (pos >= currentMonthLastPosition) {
                //不是本月
                holder.tvDay.setText(String.valueOf(pos - currentMonthLastPosition + 1));
                holder.tvDay.setTextColor(disSignColor);
                holder.tvDay.setBackgroundResource(disSignBg);
            }
        }

        @Override
        public int getAdapCount() {
            // Header, plus blank leading cells, plus days, rounded up to a multiple of 7. For the
            // Wednesday example: 30 + 4 + 7 - 1 = 40, padded to 42.
            int count = currentMonthForDay + currentMonthFirstDayForWeek + weekTitle.length - 1;
            if (count % 7 != 0)
                count = count + (7 - count % 7);
            return count;
        }

        @Override
        public Holder onCreateHolder() {
            // Each cell is a bare TextView, and Holder casts the item view back to TextView, so
            // both must use that type.
            View holderView = new TextView(context);
            return new Holder(holderView);
        }

        class Holder extends BaseAdap.Holder {
            private final TextView tvDay;

            Holder(View itemView) {
                super(itemView);
                tvDay = (TextView) itemView;
                tvDay.setGravity(Gravity.CENTER);
            }
        }
    }

    public int getCurrentMonthForDay() {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DATE, 1);
        // roll stays within the month, so going back one day from the 1st wraps to the last day,
        // for example 31 in a 31-day month.
        date.roll(Calendar.DATE, -1); //取得月末的日期
        return date.get(Calendar.DATE);
    }

    public int getCurrentMonthFirstDayForWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Month length for the given 1-based month in the current year, found with the same roll from
     * the 1st.
     */
    public int getMonthForDay(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1); //取得月末的日期
        return calendar.get(Calendar.DATE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //解决GridView/ListView中ScrollView的嵌套问题
        int mExpandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The height spec uses AT_MOST with a huge size, shifted right by 2 so it fits
        // MeasureSpec's size bits. The grid then measures the full height of all its rows and
        // shows every row inside a ScrollView instead of scrolling itself.
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }
}
