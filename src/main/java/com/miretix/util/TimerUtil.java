/*
 * Calls the subclass's runnable() repeatedly on a java.util.Timer background thread. start does
 * nothing while a timer exists, so new timing goes through stop, which discards the timer and its
 * task, and then start.
 */
package com.miretix.util;

import android.support.annotation.IntRange;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimerUtil {
    private Timer timer;
    private TimerTask timerTask;

    public abstract void runnable();

    public void start(float delay, float period) {
        if(null!=timer){
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runnable();
            }
        };
        // Both values are rounded to whole milliseconds; Timer rejects a negative delay or a
        // period below 1.
        timer.schedule(timerTask, Math.round(delay), Math.round(period));
    }

    public void stop() {
        if (null != timer) {
            timerTask.cancel();
            timer.cancel();
            timer.purge();
            timerTask = null;
            timer= null;
        }
    }

    public void updateTime(float delay, float period) {
        stop();
        start(delay, period);
    }

    public void randomTime(float delay, @IntRange(from = 1L,to = 10L)int min,@IntRange(from = 1L,to = 10L)int max, float factor) {
        // For example, min 2, max 5 and factor 100 give a period from 200 up to just under 600.
        updateTime(delay, (float)(((Math.random() * (max - min + 1)) + min)*(factor)));
    }
}
