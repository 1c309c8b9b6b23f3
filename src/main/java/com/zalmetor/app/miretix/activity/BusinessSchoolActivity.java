/*
 * Adds no logic to PlainActivity beyond handing its constructor one fixed string.
 */
package com.zalmetor.app.miretix.activity;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 商学院。
 */
public class BusinessSchoolActivity extends PlainActivity {
    public BusinessSchoolActivity() {
        super("商学院");
    }
}
