package com.zalmetor.app.activity;

/**
 * 商品搜索。
 */
public class SearchActivity extends PlainActivity {
    public SearchActivity() {
        super("搜索");
    }
}
