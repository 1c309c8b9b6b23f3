/*
 * Runs ping against an address about once a second on a pool thread and posts running statistics
 * to a listener on the main thread. register starts a worker loop and unregister stops it. A
 * generation counter makes a worker from an earlier register exit when a newer one starts.
 */
package com.miretix.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 网络工具 */
public class NetWorkUtil {

    /** 每秒 ping 一次地址, 在主线程回调统计数据 */
    public static class Ping {
        /**
         * Picks the time from ping output such as time=12.3 or time<1.
         */
        private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+)");
        private final String address;
        private final OnPingListener listener;
        private volatile boolean running;
        private volatile int generation;
        /**
         * These are written only by worker threads and handed to the main thread as copies.
         * unregister does not reset them, so a later register continues the same totals.
         */
        private float count, max, sum;

        public Ping(String address, OnPingListener listener) {
            this.address = address;
            this.listener = listener;
        }

        public void register() {
            if (running) return;
            running = true;
            // Calling register, then unregister, then register gives generation 2. The old loop,
            // still holding 1, then exits even if it has not yet seen running go false.
            final int gen = ++generation;
            ThreadManager.getPool().execute(() -> {
                while (running && gen == generation) {
                    float time = pingOnce();
                    // Failed pings (-1) are skipped and do not add to the count.
                    if (time >= 0 && gen == generation) {
                        count++;
                        sum += time;
                        max = Math.max(max, time);
                        final float c = count, m = max, s = sum;
                        MainHandler.getInstance().post(() -> {
                            // Checked again on the main thread, so data posted just before
                            // unregister is dropped.
                            if (running && gen == generation) listener.onPingData(c, m, s / c, s);
                        });
                    }
                    try {
                        // The period is one second plus the time the ping itself takes.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
        }

        public void unregister() {
            running = false;
        }

        /** 一次ping的耗时(ms), 失败返回-1 */
        private float pingOnce() {
            try {
                // Sends one packet and waits at most one second.
                Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "1", address});
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Matcher matcher = TIME.matcher(line);
                        if (matcher.find()) return Float.parseFloat(matcher.group(1));
                    }
                } finally {
                    // Kills the process even when a match returned early, before all of its output
                    // was read.
                    process.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        public interface OnPingListener {
            void onPingData(float pingCount, float pingSpendTimeMax, float pingSpendTimeAverage, float pingSpendTimeSum);
        }
    }
}
