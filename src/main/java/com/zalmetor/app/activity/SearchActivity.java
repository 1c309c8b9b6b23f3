package com.zalmetor.app.activity;

/**
 * 商品搜索：the search page itself (SearchResultActivity), opened with an empty box.
 */
public class SearchActivity extends SearchResultActivity {
}
