/*
 * Wraps the system Vibrator behind a global on/off switch, saved through SPUtil under
 * "isEnableVibrator". init must run first to fetch the vibrator and load the saved switch; until
 * then the vibrate calls do nothing. toggle flips and saves the switch and stops any running
 * vibration when it turns off. setIsEnable changes the switch only in memory.
 */
package com.miretix.util;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.RequiresPermission;

public class VibratorUtil {
    private static Vibrator vibrator;
    private static Context context;
    private static boolean isEnable = true;

    /**
     * 初始化震动器
     */
    public static boolean init(Context context) {
        // The context is stored even when there is no vibrator service, so toggle can still save
        // the switch.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        VibratorUtil.context = context;
        if (null == vibrator) {
            return false;
        }
        // The current value, true by default, is used when nothing has been saved.
        isEnable = SPUtil.get(context).getBoolean("isEnableVibrator", isEnable);
        return true;
    }

    /**
     * 切换是否开启震动
     */
    @RequiresPermission(value = Manifest.permission.VIBRATE)
    public static void toggle() {
        isEnable = !isEnable();
        if (null != context) {
            SPUtil.get(context).setSP("isEnableVibrator", isEnable);
        }
        if (!isEnable()) {
            vibratorCancel();
        }
    }

    /**
     * @return 当前震动是否可用
     */
    public static boolean isEnable() {
        return isEnable;
    }

    /**
     * 设置是否开启震动器
     */
    public static void setIsEnable(boolean isEnable) {
        VibratorUtil.isEnable = isEnable;
    }

    /**
     * 单次震动
     */
    @RequiresPermission(value = Manifest.permission.VIBRATE)
    public static void vibrate(long time) {
        if (null != vibrator && isEnable()) {
            vibrator.vibrate(time);
        }
    }

    /**
     * 振动器多次震动
     *
     * @param pattern：震动模式，延时与震动时长交替
     *                                  repeat：从该下标开始重复，-1为不重复
     */
    @RequiresPermission(value = Manifest.permission.VIBRATE)
    public static void vibrate(long[] pattern, int repeat) {
        if (null != vibrator && isEnable()) {
            // For example, pattern {0, 200, 100, 200} waits 0 ms, vibrates 200, pauses 100, then
            // vibrates 200; repeat -1 plays it once.
            vibrator.vibrate(pattern, repeat);
        }
    }

    /**
     * vibrator cancel
     */
    @RequiresPermission(value = Manifest.permission.VIBRATE)
    public static void vibratorCancel() {
        if (null != vibrator) {
            vibrator.cancel();
        }
    }

}
