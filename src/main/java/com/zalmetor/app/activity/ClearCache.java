/*
 * Passes the label 清理缓存 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 设置页的清理缓存。
 */
public class ClearCache extends PlainActivity {
    public ClearCache() {
        super("清理缓存");
    }
}
