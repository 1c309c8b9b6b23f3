/*
 * Passes the label 商品专区 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 商品专区列表(type 为专区，position 为入口)。
 */
public class BaoYouActivity extends PlainActivity {
    public BaoYouActivity() {
        super("商品专区");
    }
}
