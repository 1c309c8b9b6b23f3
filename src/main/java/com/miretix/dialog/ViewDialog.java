/*
 * Wraps AlertDialog so that its window is ready and configurable right after construction.
 * initDialog forces one show-and-cancel cycle, then keeps the window and its layout attributes,
 * centred on a transparent background. The size setters write width and height straight into those
 * attributes, and show limits the height to maxHeight unless a fixed size was chosen. The isInit
 * flag turns the overridden show and cancel into no-ops during setup.
 */
package com.miretix.dialog;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ViewDialog extends AlertDialog {

    /**
     * 是否调用过super.show()
     */
    private boolean isInit, isFixed;
    /**
     * window
     */
    protected Window window;
    /**
     * 属性
     */
    protected WindowManager.LayoutParams attributes;
    /**
     * 最大高度
     */
    private int maxHeight = 0;

    public ViewDialog(Context context) {
        super(context);
        initDialog();
    }

    public ViewDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }
    public boolean isInit() {
        return isInit;
    }

    @Override
    @CallSuper
    public void show() {
        // Clamping is skipped once setFixedBothSideSpace has set the height. With
        // setBothSideSpace(100, 200) on a display 1920 px tall, maxHeight is 1720, so a height of
        // 1900 is cut to 1720.
        if (!isInit && !isFixed) {
            DisplayMetrics metric = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metric);
            // A negative size constant such as WRAP_CONTENT is never above a non-negative
            // maxHeight, so it stays unchanged.
            if (attributes.height > maxHeight)
                attributes.height = maxHeight;
            window.setAttributes(attributes);
        }
        if (!isInit && !isShowing()) {
            super.show();
        }
    }

    @Override
    @CallSuper
    public void cancel() {
        if (!isInit && isShowing()) {
            super.cancel();
        }
    }

    /**
     * 继承ViewDialog需要使用本方法添加view
     *
     * @param view 使用的view
     */
    @Override
    @CallSuper
    public void setContentView(View view) {
        // Installs the view on the window directly rather than through AlertDialog's own content
        // handling.
        window.setContentView(view);
    }

    private void initDialog() {
        // While this is true, the overridden show and cancel do nothing, so any call reaching them
        // during the forced cycle has no effect.
        isInit = true;
        super.show();
        super.cancel();
        isInit = false;
        window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public void setClickCancel(boolean cancelView, boolean cancelOutOfView) {
        setCancelable(cancelView);
        setCanceledOnTouchOutside(cancelOutOfView);
    }

    public ViewDialog setGravity(int gravity) {
        attributes.gravity = gravity;
        window.setAttributes(attributes);
        return this;
    }

    public ViewDialog setMaxWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metric);
        attributes.width = metric.widthPixels;
        window.setAttributes(attributes);
        window.getDecorView().setPadding(0, 0, 0, 0);
        return this;
    }

    /**
     * 设置上下左右空余量
     *
     * @param space      左右
     * @param spaceOther 上下
     */
    public ViewDialog setBothSideSpace(int space, int spaceOther) {
        // Clears any earlier fixed size so that show clamps against the new maxHeight; the height
        // itself is not set here.
        isFixed = false;
        DisplayMetrics metric = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metric);
        maxHeight = metric.heightPixels - spaceOther;
        attributes.width = metric.widthPixels - space;
        window.setAttributes(attributes);
        window.getDecorView().setPadding(0, 0, 0, 0);
        return this;
    }

    /**
     * 设置上下左右空余量,并且不再show时刻进行校准高度,相当于固定
     *
     * @param space      左右
     * @param spaceOther 上下
     */
    public ViewDialog setFixedBothSideSpace(int space, int spaceOther) {
        isFixed = true;
        DisplayMetrics metric = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metric);
        attributes.height = metric.heightPixels - spaceOther;
        attributes.width = metric.widthPixels - space;
        window.setAttributes(attributes);
        window.getDecorView().setPadding(0, 0, 0, 0);
        return this;
    }

    /**
     * Rounds to nearest by adding 0.5 before truncation; 13dp at density 1.5 gives (int)(19.5 +
     * 0.5) = 20.
     */
    protected int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
