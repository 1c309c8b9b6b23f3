/*
 * Wraps a framework AlertDialog that shows a loading animation and a tip text inflated from
 * dialog_load2. The constructor builds the dialog with a transparent background, 20-pixel decor
 * padding and a window as large as the screen size reported by ScreenUtil, and it sets the tip
 * once. show and cancel keep the animation in step with visibility: it starts only after the
 * dialog is shown and stops before it is cancelled.
 */
package com.miretix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.util.ScreenUtil;
import com.miretix.widget.CustomLoadingView;

/**
 * 功能概述: 加载Loading弹框
 */
public class Load2Dialog {
    private final AlertDialog dialog;
    private final View inflate;
    private final TextView tvTip;
    private final CustomLoadingView clvLoading;
    private Activity activity;
    public Load2Dialog(Activity activity, String tips) {
        this.activity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_load2, null);
        dialog = builder.create();
        dialog.setView(inflate);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getDecorView().setPadding(20, 20, 20, 20);
        // 设置宽高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = ScreenUtil.getWidthPixel(activity);
        p.height = ScreenUtil.getHeightPixel(activity);
        dialog.getWindow().setAttributes(p);
        // 数据
        tvTip = inflate.findViewById(R.id.tv_tip);
        clvLoading = inflate.findViewById(R.id.clv_loading);
        // 更新数据
        tvTip.setText(tips);
    }

    // 显示
    public void show() {
        if (!dialog.isShowing()) {
            // Nothing is shown once the activity is finishing, so a window is never
            // attached to a dying activity.
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
                // Started only after a successful show, so the animation never runs while the
                // dialog is hidden.
                clvLoading.start();
            }
        }
    }
    // 取消
    public void cancel() {
        // Does nothing when the dialog is not showing, so a second cancel leaves the animation and
        // dialog untouched.
        if (dialog.isShowing()) {
            if (activity != null) {
                clvLoading.stop();
                dialog.cancel();
            }
        }
    }
}
