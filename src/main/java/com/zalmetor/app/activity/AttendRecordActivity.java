/*
 * Passes the label 签到记录 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 签到页的签到记录。
 */
public class AttendRecordActivity extends PlainActivity {
    public AttendRecordActivity() {
        super("签到记录");
    }
}
