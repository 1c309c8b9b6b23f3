/*
 * Pausable countdown built on CountDownTimer: a subclass supplies onTick and onFinish, setTime
 * sets the total, and start runs a timer that ticks every second. The remaining time from the
 * latest tick is kept, so pause can cancel the timer and resume can start a new one from that
 * point.
 */
package com.miretix.util;

import android.os.CountDownTimer;

public abstract class CountdownUtil {

    private long sumTimeMs;// 总时长
    private long newTime;// 剩余时间
    private CountDownTimer countDownTimer;/* 计数器 */
    private boolean isPause;// 是否暂停

    public abstract void onTick(long millisUntilFinished);
    public abstract void onFinish();

    /** 设置时间 */
    public CountdownUtil setTime(long sumTimeMs) {
        this.sumTimeMs = sumTimeMs;
        return this;
    }
    /** 更新时间 */
    public CountdownUtil updateTime(long sumTimeMs){
        this.sumTimeMs = sumTimeMs;
        // stop clears the pause flag, so even a paused countdown restarts from the new full total.
        stop();
        start();
        return this;
    }

    /** 开始计数 */
    public void start() {
        // A total of 0 never starts; while paused start does nothing, so resume is the way to
        // continue.
        if(sumTimeMs == 0) return;
        if(!isPause)
            startTimerTask(sumTimeMs);
    }

    /** 结束计数 */
    public final void stop() {
        isPause = false;
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /** 暂停计数 */
    public void pause() {
        isPause = true;
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    /** 暂停后继续计数 */
    public void resume(){
        if(isPause)
            startTimerTask(newTime);
    }

    /**
     * Holds the value from the latest tick; stop and finishing do not reset it.
     */
    public long getSurplusTime(){
        return newTime;
    }

    private void startTimerTask(long sumTimeMs) {
        // Only one timer runs at a time, so start on a running countdown has no effect.
        if(countDownTimer != null)
            return;
        countDownTimer = new CountDownTimer(sumTimeMs,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                newTime = millisUntilFinished;
                CountdownUtil.this.onTick(millisUntilFinished);
            }
            @Override
            public void onFinish() {
                // stop runs first so the timer slot is empty and onFinish may call start again.
                CountdownUtil.this.stop();
                CountdownUtil.this.onFinish();
            }
        };
        countDownTimer.start();
    }

}
