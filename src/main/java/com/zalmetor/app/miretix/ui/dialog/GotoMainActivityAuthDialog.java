/*
 * Builds an alert asking the user to go to the home page to review and accept the one-click login
 * agreement.
 */
package com.zalmetor.app.miretix.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miretix.util.AppUtil;

import miretix.ui.activitys.MainNewActivity;

public class GotoMainActivityAuthDialog {

    /**
     * Holds the last dialog built, which the negative button cancels; building again replaces it.
     */
    private static AlertDialog alertDialog;

    public static AlertDialog build(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("请前往首页查看一键登录协议并授权同意");
        builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Casts the context to Activity, so build needs an Activity context.
                AppUtil.logoutApp((Activity) context, MainNewActivity.class);
            }
        });
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog = builder.create();
        return alertDialog;
    }
}
