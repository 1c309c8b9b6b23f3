/*
 * Back-key and click helpers sharing one process-wide instance keyed by an int tag, so calling
 * build with a different tag discards the old instance and all its timing state. A Handler created
 * in the constructor runs the delayed resets: 2 s for the back-press window and 300 ms for the
 * single-versus-double tap window. isFastClick throttles by wall-clock time, and longClick
 * classifies key events by their repeat count.
 */
package com.miretix.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

public class ClickUtil {

    private static ClickUtil instance;
    private static int tag;
    private Handler mHandler;
    private long lastClickTime;
    private boolean isExit;

    //按键长按
    private boolean isLongClickFinish;
    public static final int LONG_CLICK_FINISH = 1;
    public static final int LONG_CLICK_ING = -1;
    public static final int LONG_CLICK_START = 0;

    //双击
    private int clickSum;
    private ClickSumListener listener;

    /**
     * new Handler() binds to the calling thread's Looper, so the first build for a tag must happen
     * on a thread that has one, normally the main thread.
     */
    private ClickUtil() {
        mHandler = new Handler();
        clickSum = 0;
    }

    /**
     * Example: build(1) twice returns the same object; build(2) and then build(1) returns a fresh
     * instance with counters and flags reset.
     */
    public static ClickUtil build(int temp) {
        if (instance == null || tag != temp) {
            instance = new ClickUtil();
            tag = temp;
        }
        return instance;
    }

    /**
     * 退出检测
     */
    public boolean isExit(Activity activity, int keyCode) {
        // The first back press shows a toast, consumes the key and opens a 2 s window; a second
        // press inside it finishes the activity, and on API 21+ also removes its task from
        // recents.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                ToastUtil.Toast(activity, "再次点击退出");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return true;
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.finishAndRemoveTask();
                } else {
                    activity.finish();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 退出检测
     */
    public boolean isExitProcess(Activity activity, int keyCode) {
        // Same as isExit, but after finishing it ends the whole process with System.exit(0).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                ToastUtil.Toast(activity, "再次点击退出");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return true;
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.finishAndRemoveTask();
                } else {
                    activity.finish();
                }
                System.exit(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Same two-press window without a toast or finishing: the caller gets onSingleClick for the
     * first press and onDoubleClick for a press within 2 s; both presses are consumed.
     */
    public boolean isExit(int keyCode, ClickSumListener listener) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                if (listener != null) {
                    listener.onSingleClick();
                }
                mHandler.postDelayed(()->isExit = false, 2000);
                return true;
            } else {
                if (listener != null) {
                    listener.onDoubleClick();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 禁用短时间内多次点击
     */
    public boolean isFastClick(int delayTime) {
        // Rejected clicks leave lastClickTime alone, so the window counts from the last accepted
        // click: with delayTime 500, clicks at 0, 300 and 600 ms give false, true, false.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < delayTime) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 长按
     *
     * @param repeatCount 长按完成所需的按键重复次数；完成后继续按住返回-999
     */
    public int longClick(KeyEvent event, int repeatCount) {
        // With repeatCount 3: repeat 0 returns 0, repeats 1 and 2 return -1, repeat 3 returns 1,
        // and later repeats and the release return -999; a release before repeat 3 returns -1. A
        // repeatCount of 0 never returns 1, because the first branch matches first.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            isLongClickFinish = false;
            return LONG_CLICK_START;

        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == repeatCount) {
            isLongClickFinish = true;
            return LONG_CLICK_FINISH;

        } else {
            return isLongClickFinish ? -999 : LONG_CLICK_ING;
        }
    }

    public void clickOneOrTwo(View view, ClickSumListener listener) {
        // Cancels the pending single-click report so a second tap within 300 ms becomes a double
        // instead.
        mHandler.removeCallbacksAndMessages(null);

        // The listener and the view click handler are set whenever a view or a different listener
        // is passed in, so a recreated screen can wire its new view and listener.
        if (view != null || listener != this.listener) {
            this.listener = listener;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps arrive here with the view, so the count is raised here and the call
                        // below only re-wires and decides.
                        clickSum++;
                        clickOneOrTwo(v, ClickUtil.this.listener);
                    }
                });
            }
        }
        // A null view means the caller is reporting a tap directly, so it is counted here.
        if (view == null) {
            clickSum++;
        }
        // The first tap waits 300 ms before reporting a single; a second tap in that time reports
        // a double and resets, so a third tap starts a new pair. The initial wiring call with a
        // view leaves the count at 0 and reports nothing.
        if (clickSum == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickSum = 0;
                    if (ClickUtil.this.listener != null) {
                        ClickUtil.this.listener.onSingleClick();
                    }
                }
            }, 300);

        } else if (clickSum == 2) {
            clickSum = 0;
            if (ClickUtil.this.listener != null) {
                ClickUtil.this.listener.onDoubleClick();
            }
        }
    }

    public interface ClickSumListener {
        void onSingleClick();

        void onDoubleClick();
    }

}
