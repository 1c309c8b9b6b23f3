/*
 * Passes the label 意见反馈 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 意见反馈(type 1)与商务合作(type 2)。
 */
public class FeedBackActivity extends PlainActivity {
    public FeedBackActivity() {
        super("意见反馈");
    }
}
