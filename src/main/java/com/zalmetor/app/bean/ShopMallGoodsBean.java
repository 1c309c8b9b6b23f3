/*
 * One mall goods entry whose prices, point values and flags are all strings filled by JSON key
 * name.
 */
package com.zalmetor.app.bean;

/**
 * 商城商品
 */
public class ShopMallGoodsBean {
    public String goods_name;
    public String img;
    public String price;
    public String sales_volume;
    public String group_name;
    public String custom_time;
    public String deduction_money;
    public String deduction_point;
    public String give_point;
    public String is_gift_goods;
}
