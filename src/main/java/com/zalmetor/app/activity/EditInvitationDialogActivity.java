/*
 * Passes the label 填写邀请码 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 设置页的填写邀请码(type 2)。
 */
public class EditInvitationDialogActivity extends PlainActivity {
    public EditInvitationDialogActivity() {
        super("填写邀请码");
    }
}
