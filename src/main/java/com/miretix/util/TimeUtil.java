/*
 * Formats and parses times with a new SimpleDateFormat on each call, in the default locale and
 * time zone. It also turns a number of seconds into a clock string, and reads the current time
 * from a server's Date response header.
 */
package com.miretix.util;

import com.miretix.okhttplib.OkhttpParam;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 时间工具 */
public class TimeUtil {

    /** 当前时间, 按格式 */
    public static String getCurrTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /** 毫秒时间转为格式文本 */
    public static String getTimeByTimeLen(Long timeMs, String format) {
        // A null timeMs throws NullPointerException when it is unboxed.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMs));
    }

    /** 格式文本转为毫秒时间, 解析失败返回0 */
    public static long getTimeLenByTimeStr(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 按格式取毫秒时间中的一项 (Calendar.HOUR_OF_DAY ...) */
    public static int extractDate(Long timeMs, String format, int field) {
        Calendar calendar = Calendar.getInstance();
        // The time round-trips through the format, so any field the format lacks falls to its
        // default: with "HH:mm", YEAR reads 1970 while HOUR_OF_DAY stays correct.
        calendar.setTimeInMillis(getTimeLenByTimeStr(getTimeByTimeLen(timeMs, format), format));
        return calendar.get(field);
    }

    /** 服务器时间: 取应用主机响应头中的Date */
    public static Long getNetworkTime() throws IOException {
        URLConnection connection = new URL(OkhttpParam.getFullUrl("/")).openConnection();
        connection.setConnectTimeout(10000);
        connection.connect();
        // getDate returns 0 when the response has no Date header, and that case is turned into an
        // exception.
        long date = connection.getDate();
        if (date == 0) throw new IOException("no Date header");
        return date;
    }

    /** 秒数转为 HH:mm:ss */
    public static String showTimeMode(long seconds) {
        // Hours are not wrapped at 24: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
