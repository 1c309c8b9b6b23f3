/*
 * A PlainActivity page configured only through the title given to super.
 */
package com.zalmetor.app.activity;

/**
 * 团油。
 */
public class TuanYouActivity extends PlainActivity {
    public TuanYouActivity() {
        super("团油");
    }
}
