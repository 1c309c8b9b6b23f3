/*
 * Static helpers for views. They read size after layout, hide the keyboard, hit-test a touch, set
 * size, scale, layout params and margins. The size and margin setters keep the view's existing
 * LayoutParams where they can, and only create new ones when none are present.
 */
package com.miretix.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** 控件尺寸、边距与触摸区域 */
public class HolderUtil {

    /** 布局完成后回调控件宽高 */
    public static void getWidthAndHeight(final View view, final IgetSizeCallback callback) {
        // view.post reads the size on a later main-thread turn instead of at call time, so a view
        // that is laid out in the meantime reports its measured size.
        view.post(() -> callback.get(view.getWidth(), view.getHeight()));
    }

    /**
     * The same as the overload above, but with the other callback interface.
     */
    public static void getWidthAndHeight(final View view, final HolderCallback callback) {
        view.post(() -> callback.onHolderCallback(view.getWidth(), view.getHeight()));
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then nothing happens.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 触摸点在控件屏幕区域之外时返回true */
    public static boolean isClickOutsideArea(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX(), y = event.getRawY();
        // The touch's raw screen coordinates are compared with the view's screen rectangle, and
        // points exactly on an edge count as inside. For example, with the view at x 100 and width
        // 50, x 150 is inside and 151 is outside.
        return x < location[0] || x > location[0] + view.getWidth() || y < location[1] || y > location[1] + view.getHeight();
    }

    /** 设置宽高(px) */
    public static void setHolderSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view with no params yet gets plain ViewGroup.LayoutParams, which its eventual
            // parent may replace.
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /** 设置宽高(dp) */
    public static void setHolderSizeByDp(View view, int widthDp, int heightDp) {
        setHolderSize(view, ScreenUtil.dip2px(view.getContext(), widthDp), ScreenUtil.dip2px(view.getContext(), heightDp));
    }

    public static void setHolderZoom(ImageView view, float zoom) {
        // Scales around the view's pivot without changing its layout size.
        view.setScaleX(zoom);
        view.setScaleY(zoom);
    }

    /** 宽高、权重和对齐; 父布局为FrameLayout时用FrameLayout的参数 */
    public static void setLayoutParams(View view, int width, int height, int weight, int gravity) {
        // The parent is checked at call time, so a view not yet added gets LinearLayout params. In
        // a FrameLayout, weight is ignored.
        if (view.getParent() instanceof FrameLayout) {
            view.setLayoutParams(new FrameLayout.LayoutParams(width, height, gravity));
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height, weight);
            lp.gravity = gravity;
            view.setLayoutParams(lp);
        }
    }

    /** 设置外边距(px) */
    public static void setMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp
                : new ViewGroup.MarginLayoutParams(lp == null ? new ViewGroup.LayoutParams(-2, -2) : lp);
        mlp.setMargins(left, top, right, bottom);
        view.setLayoutParams(mlp);
    }

    public interface HolderCallback {
        void onHolderCallback(int width, int height);
    }

    public interface IgetSizeCallback {
        void get(int width, int height);
    }
}
