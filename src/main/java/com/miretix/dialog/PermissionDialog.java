/*
 * Dialog that lists the permissions a feature needs and, from its go-auth button, asks the system
 * for them and then closes. The private constructor inflates the given layout through BaseDialog,
 * hides the explanation text and fills the PermissionListView with the permissions. It keeps the
 * returned AppendInfo so appendExplain can add text for each permission later. The static builders
 * differ only in title and request code, and a non-empty title makes the explanation visible. The
 * host activity's permission result reaches the list only through onRequestPermissionsResult.
 */
package com.miretix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.PermissionUtil;
import com.miretix.widget.PermissionListView;

import org.jetbrains.annotations.NotNull;

/**
 * 功能概述: 权限的弹框
 */
public class PermissionDialog extends BaseDialog {
    private final PermissionListView plvPermissionDialog;
    private final TextView tvExplain;
    /**
     * Read by isNeedApply; the button listener uses the constructor argument directly rather than
     * this field.
     */
    private String[] permissions;
    private final PermissionListView.AppendInfo appendInfo;
    private PermissionDialog(Context context, int layoutId, String title, @IntRange(from = 0) int requestCode, String... permissions) {
        super(context, layoutId);
        this.permissions = permissions;
        setClickCancel(false, false);
        tvExplain = getView(R.id.tv_explain, TextView.class);
        tvExplain.setVisibility(View.GONE);
        plvPermissionDialog = getView(R.id.plv_permission_dialog, PermissionListView.class);
        plvPermissionDialog.isDialogStyle(true);
        // 按钮
        setOnClickListener(R.id.tv_go_auth, v -> {
            // The context is cast to Activity, so the dialog must be created with one; every
            // builder passes an Activity.
            PermissionUtil.requestPermission((Activity) context, requestCode, permissions);
            this.cancel();
        });
        appendInfo = plvPermissionDialog.applyPermission(permissions);
        setFullScreenScale(0.7f, 0.7f).setLimitHeight(0.7f);
        // 标题
        if (!BaseUtil.isEmpty(title)) {
            tvExplain.setText(title);
            tvExplain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overloads without a requestCode argument use 0.
     */
    public static PermissionDialog builder(Activity activity, String... permissions) {
        return new PermissionDialog(activity, R.layout.dialog_permission, "", 0, permissions);
    }
    public static PermissionDialog builder2(Activity activity, String... permissions) {
        return new PermissionDialog(activity, R.layout.dialog_permission, "使用此功能需要您授予以下权限", 0, permissions);
    }
    public static PermissionDialog builder2(Activity activity, @IntRange(from = 0) int requestCode, String... permissions) {
        return new PermissionDialog(activity, R.layout.dialog_permission, "使用此功能需要您授予以下权限", requestCode, permissions);
    }
    public static PermissionDialog builder3(Activity activity, String title, String... permissions) {
        return new PermissionDialog(activity, R.layout.dialog_permission, title, 0, permissions);
    }
    public static PermissionDialog builder3(Activity activity, String title, @IntRange(from = 0) int requestCode, String... permissions) {
        return new PermissionDialog(activity, R.layout.dialog_permission, title, requestCode, permissions);
    }

    /** 判断是否需要申请权限 */
    public boolean isNeedApply() {
        // Checks the permissions stored at construction, not the ones passed to
        // onRequestPermissionsResult.
        return !PermissionUtil.isAllow(getContext(), permissions);// 用户允许了就不需要显示弹框
    }
    /** 填充描述信息 */
    public void appendExplain(String permission, String explain) {
        appendInfo.appendExplain(permission, explain);
    }
    public void setPath(String path) {
        try {
            String appName = AppUtil.getAppName(getContext());
            // Overwrites any title from the constructor with a message built from the app name and
            // the given path. If the app name cannot be resolved, the stack trace is printed and
            // the text and visibility stay as they were.
            tvExplain.setText(String.format(
                    "为向您提供更好的用户体验," +
                            "%s在特定场景需要向您申请以下手机权限," +
                            "您也可以在%s进行授权", appName, path));
            tvExplain.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        // Forwards the system result to the list view so it can reflect the new grant state; this
        // class keeps no state of its own about the result.
        plvPermissionDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
