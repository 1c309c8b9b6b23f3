/*
 * Measures the status and title bars, and sets the status bar colour or makes it transparent, on
 * the Activity's window. The two height readers differ: one asks the system resources, the other
 * reads the window's visible frame. The title bar height builds on the second one.
 */
package com.miretix.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** 状态栏 */
public class StatusBarUtil {

    /** 状态栏高度, 取系统资源 */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform has no such dimension resource, because getIdentifier then
        // returns 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 状态栏高度, 取窗口可见区域顶部 */
    public static int getStatusBarHeight2(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /** 标题栏高度: 内容区顶部 - 状态栏底部 */
    public static int getTitleBarHeight(Activity activity) {
        View content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Clamped at 0, so a content area that starts at or above the visible frame's top gives 0
        // rather than a negative height.
        return Math.max(0, content.getTop() - getStatusBarHeight2(activity));
    }

    /** 状态栏颜色 */
    public static void setStatusBarTint(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Window.setStatusBarColor only takes effect with the translucent flag cleared and the
            // bar-background flag set, so both are applied first. Below Lollipop the method does
            // nothing.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** 透明状态栏, 内容延伸到状态栏下 */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status bar while keeping insets stable. Older
            // versions use the translucent status flag instead.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
