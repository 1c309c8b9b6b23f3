/*
 * An update prompt dialog that finds its layout and view IDs by resource name at run time, picking
 * a landscape or portrait layout when none is given. show with version numbers displays the prompt
 * only when the new version is higher, and otherwise can show a "latest version" toast. Cancel
 * either exits the process when the update is forced or hides the dialog. Confirm hides the dialog
 * and passes the stored URL and md5 to a progress dialog created alongside it.
 */
package com.miretix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miretix.util.ScreenUtil;
import com.miretix.util.ToastUtil;

//app更新对话框
public class AppUpdateDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Resolved with getIdentifier, which gives 0 when no resource has that name.
     */
    private final int cancelId;
    private final int confirmId;
    private String md5;
    private boolean isForce;
    private String downloadUrl;
    private final   TextView tvUpdateContent, tvCancel;
    private final AppUpdateProgressDialog appUpdateProgressDialog;

    private AppUpdateDialog(Context context, int layoutId, int progressType) {
        super(context);
        //dialog的布局
        if (layoutId == 0) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                layoutId = context.getResources().getIdentifier("dialog_app_update_miretix_land", "layout", context.getPackageName());
            else
                layoutId = context.getResources().getIdentifier("dialog_app_update_miretix_port", "layout", context.getPackageName());
        }
        View view = View.inflate(context, layoutId, null);
        //在setContentView()前先调用show()和cancel()
        init(view);
        //dialog的内容
        int updateContentId = context.getResources().getIdentifier("tv_update_content", "id", context.getPackageName());
        cancelId = context.getResources().getIdentifier("tv_cancel", "id", context.getPackageName());
        confirmId = context.getResources().getIdentifier("tv_confirm", "id", context.getPackageName());
        tvUpdateContent = (TextView) view.findViewById(updateContentId);
        tvCancel = (TextView) view.findViewById(cancelId);
        tvCancel.setOnClickListener(this);
        view.findViewById(confirmId).setOnClickListener(this);
        // One progress dialog is created per update dialog and reused on each confirm.
        appUpdateProgressDialog = AppUpdateProgressDialog.create(context, progressType);
    }

    //仅在未显示时显示
    @Override
    public void show() {
        if (isShowing()) return; //防止多个dialog叠加在一起
        super.show();
    }

    //同show，仅在显示时取消
    @Override
    public void cancel() {
        if (isShowing()) super.cancel();
    }

    /**
     * md5 is stored even when no update is shown.
     */
    public void show(boolean isForce, boolean isCheck, int version, int newVersion, String updateContent, String url,String md5) {
        this.md5 = md5;
        // For example, version 3 with newVersion 5 shows the prompt; version 5 with newVersion 5
        // shows nothing, or a toast when isCheck is true.
        if (version < newVersion) {
            show();
            this.isForce = isForce;
            this.downloadUrl = url;
            tvCancel.setText(isForce ? "退出APP" : "稍后更新");
            tvUpdateContent.setText(updateContent);
        } else if (isCheck)//点击检查新版本应该提示已经是最新版本
            ToastUtil.Toast(getContext(), "当前版本已经是最新版");
    }

    public static AppUpdateDialog create(Context context, int layoutId, int progressType) {
        return new AppUpdateDialog(context, layoutId, progressType);
    }

    private void init(View view) {
        // The show and cancel pair creates the window before setContentView and getWindow are
        // used; the cancel override hides it only because show has just made it visible.
        show();
        cancel();
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // 新建一个显示器
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 取得当前窗口显示器
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The width is the screen width minus 30dp in pixels; for example, 1080px at density 3
        // gives 1080 - 90 = 990.
        lp.width = outMetrics.widthPixels - ScreenUtil.dip2px(getContext(), 30);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == cancelId) {
            if (isForce) {
                // A forced update leaves no way to skip it: cancel ends the whole process.
                System.exit(0);
            } else {
                cancel();
            }
        } else if(viewId==confirmId) {
            // The prompt is hidden first, then the download progress dialog takes the URL and md5
            // set in the last show call.
            cancel();
            appUpdateProgressDialog.show(downloadUrl,md5);
        }
    }
}
