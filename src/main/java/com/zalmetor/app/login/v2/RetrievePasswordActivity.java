/*
 * Only hands the title to PlainActivity, which supplies the screen.
 */
package com.zalmetor.app.login.v2;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 找回密码。
 */
public class RetrievePasswordActivity extends PlainActivity {
    public RetrievePasswordActivity() {
        super("找回密码");
    }
}
