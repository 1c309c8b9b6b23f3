/*
 * Sends plain text with an ACTION_SEND intent. TYPE_QQ sends it straight to one fixed activity by
 * component name, and any other type goes through a system chooser.
 */
package com.miretix.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * 系统分享
 */
public class SysShare {
    //系统分享面板
    public static final int TYPE_SYSTEM = 0;
    //QQ好友
    public static final int TYPE_QQ = 1;

    /**
     * 分享文本
     *
     * @param type TYPE_QQ 直接发给QQ好友，其他值弹出系统分享面板
     */
    public static void shareText(Activity activity, int type, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (type == TYPE_QQ) {
            // startActivity throws ActivityNotFoundException when this component isn't installed,
            // and nothing here catches it.
            intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        }
    }
}
