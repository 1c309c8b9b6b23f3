/*
 * A PlainActivity page that supplies nothing beyond the title passed to super.
 */
package com.zalmetor.app.activity;

/**
 * 企业商家入驻。
 */
public class QyResidenceActivity extends PlainActivity {
    public QyResidenceActivity() {
        super("企业入驻");
    }
}
