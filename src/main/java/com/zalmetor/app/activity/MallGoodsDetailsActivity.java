/*
 * Opens a screen titled 商城商品详情 through PlainActivity, which lists its extras.
 */
package com.zalmetor.app.activity;

/**
 * 商城商品详情(goods_id)。
 */
public class MallGoodsDetailsActivity extends PlainActivity {
    public MallGoodsDetailsActivity() {
        super("商城商品详情");
    }
}
