/*
 * An abstract AlertDialog base that sets the content view, creates its window with an immediate
 * show and cancel, then records the screen size and display metrics and installs a touch listener
 * on the decor view. The builder-style setters change the window's layout parameters and decor
 * padding and return this for chaining. show with an anchor places the window just below a view.
 * The show and cancel overrides make repeat calls, and calls made during setup, do nothing.
 */
package com.miretix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenUtil;

/**
 * 基本弹窗功能
 */
public abstract class BaseDialog extends AlertDialog implements View.OnTouchListener {

    /**
     * screenWidth and screenHeight are set only in initDialog, from ScreenUtil.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * While true, the overridden show() and cancel() return without acting, so any call that
     * reaches them during the first show and cancel pair does nothing.
     */
    private boolean isInitializing;

    private DisplayMetrics metrics;
    /**
     * Set by setFullScreen and read by setLimitHeight; it is 0 until setFullScreen runs.
     */
    private int wPad;//左右内边距

    protected Window window = null;
    private View inflate;
    /**
     * Mirrors the last setClickCancel value; onTouch cancels on outside touches only while it is
     * true.
     */
    private boolean isOutside = true;
    /**
     * Taken from the window once; the setters change it and apply it again with setAttributes.
     */
    protected WindowManager.LayoutParams attributes;


    protected BaseDialog(Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, layoutId, null);
        initDialog(inflate);
    }

    protected BaseDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        initDialog(contentView);
    }

    protected BaseDialog(Context context, int layoutResId) {
        this(context, layoutResId, 0);
    }

    protected BaseDialog(Context context, View contentView) {
        this(context, contentView, 0);
    }

    private void initDialog(View inflate) {
        this.inflate = inflate;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setView(inflate);
        //初始化时先显示再取消一次
        isInitializing = true;
        // Showing and cancelling once creates the window, so getWindow below returns it with its
        // attributes.
        super.show();
        super.cancel();
        isInitializing = false;

        window = getWindow();
        // Without a window, attributes and the screen size stay unset, and every layout method
        // below returns early.
        if (window == null) return;

        attributes = window.getAttributes();// 获取对话框当前的参数值

        screenWidth = ScreenUtil.getWidthPixel(getContext());
        screenHeight = ScreenUtil.getHeightPixel(getContext());

        metrics = getContext().getResources().getDisplayMetrics();


        window.getDecorView().setOnTouchListener(this);
    }

    public <T extends View> T getView(@IdRes int id, Class<T> clazz) {
        // The cast is unchecked, so a T that does not match the view fails with ClassCastException
        // where the result is assigned.
        return (T) inflate.findViewById(id);
    }

    /**
     * 添加点击事件
     *
     * @param id    点击View的id
     * @param click View.OnClickListener
     */
    public void setOnClickListener(@IdRes int id, View.OnClickListener click) {
        // Throws NullPointerException when the id is not in the content view.
        inflate.findViewById(id).setOnClickListener(click);
    }

    /**
     * 模拟点击事件（建议在调用前判断是否有点击事件，否则会触发空指针异常）
     *
     * @param id 点击View的id
     */
    public void performClick(@IdRes int id) {
        inflate.findViewById(id).performClick();
    }

    public void show(View anchor) {
        // A width of -1 equals WindowManager.LayoutParams.MATCH_PARENT.
        show(anchor,-1,Gravity.TOP,0,0);
    }

    public void show(View anchor, int offsetY) {
        show(anchor,-1,Gravity.TOP,0,offsetY);
    }

    /**
     * 在控件的正下方显示dialog
     *
     * @param View 锚点
     */
    public void show(View View, int width, int Gravity, int offsetX, int offsetY) {
        if (window == null) return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        Resources resources = Resources.getSystem();
        // The status bar height is read from the system dimension resource with that name.
        int statusBarResourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(statusBarResourceId);

        // 锚点的坐标
        int start[] = new int[2];
        View.getLocationInWindow(start);

        layoutParams.x = offsetX;
        // For example, an anchor at y=300 with height 100, a 60px status bar and no offset gives y
        // = 300 + 100 - 60 = 340.
        layoutParams.y = start[1] + View.getHeight() - statusBarHeight + offsetY;

        layoutParams.gravity = Gravity;
        // Only 0 becomes WRAP_CONTENT; any other value is used as given, so -1 becomes
        // MATCH_PARENT.
        layoutParams.width = width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : width;
        // The height is the space below the anchor; for example, 1920 - (300 + 100 + 0) = 1520.
        layoutParams.height = screenHeight - (start[1] + View.getHeight() + offsetY);

        window.setAttributes(layoutParams);
        show();
    }

    /**
     * 只允许显示一个Dialog
     */
    @CallSuper
    @Override
    public void show() {
        if (isInitializing || isShowing()) return;
        super.show();
    }

    /**
     * 仅在已显示时取消
     */
    @CallSuper
    @Override
    public void cancel() {
        if (isInitializing || !isShowing()) return;
        super.cancel();
    }

    /**
     * 取消边宽
     *
     * @return
     */
    public BaseDialog cancelBorder() {
        if (window == null) return this;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        return this;
    }

    /**
     * 是否可以点击外部取消
     */
    public BaseDialog setClickCancel(boolean isBackCancel, boolean isOutside) {
        this.isOutside = isOutside;
        setCancelable(isBackCancel);//点击返回键是否取消，默认 true
        // Setting this to true also turns on cancel with the back key, so calling it after
        // setCancelable keeps the outside setting.
        setCanceledOnTouchOutside(isOutside);//点击外部是否取消（设置为true 相当于调用 setCancelable(true)，默认 true）
        return this;
    }

    /**
     * 设置对话框位置
     */
    public BaseDialog setGravity(int gravity) {
        if (window == null) return this;
        attributes.gravity = gravity;
        window.setAttributes(attributes);
        return this;
    }

    /**
     * 对话框撑满屏幕宽度
     *
     * @return
     */
    public BaseDialog setMaxWidth() {
        if (window == null) return this;
        cancelBorder();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.getDecorView().setPadding(0, 0, 0, 0);
        return this;
    }

    /**
     * 限制最大高度，gravity可设置位置，如果不设置，内容居中于可用空间
     *
     * @param heightRate 对话框最大高度的可用比例
     * @return
     */
    public BaseDialog setLimitHeight(float heightRate) {
        if (window == null) return this;
        cancelBorder();
        // topPad is the unused share of the screen height; for example, 2000 with rate 0.8 gives
        // 400. Bottom gravity puts it all on top, top gravity puts it all at the bottom, and any
        // other gravity splits it 200 and 200.
        int topPad = screenHeight - (int) (screenHeight * heightRate);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        if ((attributes.gravity & Gravity.BOTTOM) == Gravity.BOTTOM)//下边界重合
            window.getDecorView().setPadding(wPad, topPad, wPad, 0);
        else if ((attributes.gravity & Gravity.TOP) == Gravity.TOP)//上边界重合
            window.getDecorView().setPadding(wPad, 0, wPad, topPad);
        else//居中显示
            window.getDecorView().setPadding(wPad, topPad / 2, wPad, topPad / 2);
        return this;
    }

    /*
     * 全屏
     */
    public BaseDialog setFullScreen(int padding_left_right_dp, int padding_top_bottom_dp) {
        if (window == null) return this;
        cancelBorder();
        // The dp value is converted to pixels and halved for each side; for example, 20dp at
        // density 3 gives 60px, so each side gets 30 and both together make up the full 20dp.
        wPad = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_left_right_dp, metrics) / 2);
        int hPad = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_top_bottom_dp, metrics) / 2);
        attributes.height = screenHeight;
        attributes.width = screenWidth;
        window.setAttributes(attributes);
        window.getDecorView().setPadding(wPad, hPad, wPad, hPad);
        return this;
    }

    /**
     * 全屏占百分比
     */
    public BaseDialog setFullScreenScale(float heightRate, float widthRate) {
        if (window == null) return this;
        cancelBorder();
        // For example, a screen height of 1920 with heightRate 0.5 gives 960.
        attributes.height = (int) (screenHeight * heightRate);
        attributes.width = (int) (screenWidth * widthRate);
        window.setAttributes(attributes);
        window.getDecorView().setPadding(0, 0, 0, 0);
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the touch continue to the rest of the view tree after any cancel.
        if (isOutside && HolderUtil.isClickOutsideArea(inflate, motionEvent))
            cancel();
        return false;
    }

}
