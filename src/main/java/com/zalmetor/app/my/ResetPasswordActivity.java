/*
 * A bare PlainActivity subclass whose constructor supplies one fixed string.
 */
package com.zalmetor.app.my;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 设置页的修改登录密码。
 */
public class ResetPasswordActivity extends PlainActivity {
    public ResetPasswordActivity() {
        super("修改登录密码");
    }
}
