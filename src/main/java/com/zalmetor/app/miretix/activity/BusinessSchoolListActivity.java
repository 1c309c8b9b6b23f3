/*
 * Like BusinessSchoolActivity, it only hands PlainActivity a fixed string, and that string is
 * identical.
 */
package com.zalmetor.app.miretix.activity;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 商学院模块列表(moduleId、title)。
 */
public class BusinessSchoolListActivity extends PlainActivity {
    public BusinessSchoolListActivity() {
        super("商学院");
    }
}
