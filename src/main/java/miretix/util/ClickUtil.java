/*
 * Groups stateful click helpers: press back twice to exit, classify long presses by key repeat
 * count, throttle fast clicks, and tell single clicks from double clicks. State is kept per
 * instance and shared through one Handler. build keeps a single static instance and replaces it
 * whenever a different tag is passed, which discards the old instance's flags and counters.
 */
package miretix.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.miretix.util.ToastUtil;

/**
 * 点击工具类
 */
public class ClickUtil {
    /**
     * Returned by longClick along with -999, which means the long press already completed.
     */
    public static final int LONG_CLICK_ING = -1;
    public static final int LONG_CLICK_START = 0;
    public static final int LONG_CLICK_FINISH = 1;

    private static int tag;//判断变动的tag
    private static ClickUtil instance;

    private boolean isExit;//是否退出
    private boolean isLongClickFinish;//长按是否完成
    private Handler mHandler = new Handler();
    private ClickSumListener listener;
    private int clickSum = 0;//按钮点击数
    private long lastClickTime;//点击时间

    private ClickUtil() {

    }

    /**
     * 创建单例
     */
    public static ClickUtil build(int tagTemp) {
        // build(1) followed by build(2) creates a new instance; calling build(2) again returns
        // that same instance.
        if (instance == null || tag != tagTemp) {
            instance = new ClickUtil();
            tag = tagTemp;
        }
        return instance;
    }

    /**
     * 退出程序
     */
    public boolean isExit(Activity activity, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击的是返回
            // The first back press sets the flag and posts its reset 2000 ms later; a second press
            // within that window reaches the finish below.
            if (!isExit) {//是否退出
                isExit = true;
                ToastUtil.Toast(activity, "再次点击退出");

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return true;
            }
            // On API 21 and above, finishAndRemoveTask also removes the task from recents.
            if (Build.VERSION.SDK_INT >= 21) activity.finishAndRemoveTask();
            else activity.finish();
            return true;
        }
        return false;
    }

    /**
     * 退出应用并结束进程
     */
    public boolean isExitSystem(Activity activity, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击的是返回
            if (!isExit) {//是否退出
                isExit = true;
                ToastUtil.Toast(activity, "再次点击退出");

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return true;
            }
            if (Build.VERSION.SDK_INT >= 21) activity.finishAndRemoveTask();
            else activity.finish();
            // Runs after the activity finishes and ends the whole process.
            System.exit(0);
            return true;
        }
        return false;
    }

    /**
     * 返回键单击、双击回调
     */
    public boolean isExit(int keyCode, ClickSumListener listener) {
        // Same 2000 ms window, but it reports single and double presses to the listener instead of
        // toasting and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击的是返回
            if (!isExit) {//是否退出
                isExit = true;
                if (listener != null) listener.onSingleClick();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return true;
            }
            if (listener != null) listener.onDoubleClick();
            return true;
        }
        return false;
    }

    /**
     * 是否长点长击按钮 返回LONG_CLICK_ING 正长点不算正在点 继续点 累计不算 返回LONG_CLICK_START
     * 算一次点击  可以正常累计 返回LONG_CLICK_FINISH 算长点击
     */
    public int longClick(KeyEvent event, int longCount) {
        // With longCount 10, the first ACTION_DOWN (repeat 0) returns START and the down event
        // with repeat 10 returns FINISH. Every other event, including ACTION_UP, returns ING
        // before FINISH and -999 after it, until the next fresh press.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {//点下   开始
            isLongClickFinish = false;
            return LONG_CLICK_START;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == longCount) {//完成，可以做事情了，继续按
            isLongClickFinish = true;
            return LONG_CLICK_FINISH;
        } else {//正在长按  不算
            if (isLongClickFinish) return -999;
            return LONG_CLICK_ING;
        }
    }

    /**
     * 是否快速点击
     */
    public boolean isFastClick(int longTime) {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // With longTime 500, a call 200 ms after the last accepted one returns true and leaves
        // lastClickTime unchanged, so the window counts from the last accepted click.
        if ((currentClickTime - lastClickTime) >= longTime) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    /**
     * 按一下或双击
     */
    public void clickOneOrTwo(View view, final ClickSumListener listener) {
        // Cancels a pending single-click callback; because it clears everything on this Handler,
        // it also drops any pending isExit reset.
        mHandler.removeCallbacksAndMessages(null);
        // The listener and click handler are set whenever a view or a different listener is passed
        // in, so a recreated screen can wire its new view and listener.
        if (view != null || listener != this.listener) {
            // Re-registering on each click keeps the view's listener pointing at the latest
            // ClickSumListener.
            this.listener = listener;
            if (view != null) view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSum++;
                    clickOneOrTwo(v, ClickUtil.this.listener);

                }
            });
        }

        // A direct call without a view counts as one click.
        if (view == null) clickSum++;
        // The first click waits 300 ms before reporting single. A second click within that time
        // cancels the wait through removeCallbacksAndMessages, reaches count 2 and reports double,
        // and the count goes back to 0.
        if (clickSum == 1) mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickSum = 0;
                if (ClickUtil.this.listener != null) ClickUtil.this.listener.onSingleClick();
            }
        }, 300);
        else if (clickSum == 2) {
            clickSum = 0;
            if (ClickUtil.this.listener != null) ClickUtil.this.listener.onDoubleClick();
        }
    }

    //双击，单击回调
    public interface ClickSumListener {
        void onDoubleClick();

        void onSingleClick();
    }

}
