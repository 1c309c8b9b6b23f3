/*
 * Public fields filled by JSON key name; the sales count stays a string.
 */
package com.zalmetor.app.bean;

/**
 * 店铺信息
 */
public class ShopInfoBean {
    public String name;
    public String logo;
    public String intro;
    public String store_sales;
}
