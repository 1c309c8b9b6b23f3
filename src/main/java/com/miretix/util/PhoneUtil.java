/*
 * Battery listens to battery broadcasts from construction until unregisterReceiver is called. It
 * turns level and scale into a percentage and reports it with the charging status.
 */
package com.miretix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** 手机信息 */
public class PhoneUtil {

    /** 电量监听, 创建即注册 */
    public static class Battery {
        private final BroadcastReceiver receiver;

        public Battery(Context context, final OnBatteryListener listener) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // For example, level 45 on scale 50 gives 90. A scale of 0 passes the raw
                    // level through.
                    listener.onBatteryInfo(scale > 0 ? level * 100 / scale : level, status);
                }
            };
            // ACTION_BATTERY_CHANGED is sticky, so the current state is delivered soon after
            // registering, on the main thread.
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        public void unregisterReceiver(Context context) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // call this once.
            context.unregisterReceiver(receiver);
        }

        public interface OnBatteryListener {
            /**
             * @param battery 电量百分比
             * @param type    充电状态 BatteryManager.BATTERY_STATUS_*
             */
            void onBatteryInfo(int battery, int type);
        }
    }
}
