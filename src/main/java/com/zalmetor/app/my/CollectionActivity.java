/*
 * A PlainActivity subclass whose sole code passes one fixed string upward.
 */
package com.zalmetor.app.my;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 我的收藏。
 */
public class CollectionActivity extends PlainActivity {
    public CollectionActivity() {
        super("我的收藏");
    }
}
