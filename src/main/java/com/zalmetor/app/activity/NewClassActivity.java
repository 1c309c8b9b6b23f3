/*
 * Opens a screen titled 新人课堂 through PlainActivity, which lists its extras.
 */
package com.zalmetor.app.activity;

/**
 * 新人课堂。
 */
public class NewClassActivity extends PlainActivity {
    public NewClassActivity() {
        super("新人课堂");
    }
}
