/*
 * Vipshop goods entry whose scalar fields are private and read through getters, while storeInfo
 * stays a raw fastjson JSONObject that callers read by key.
 */
package com.zalmetor.app.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 唯品会商品
 */
public class VIPBean implements Serializable {
    private String goodsId;
    private String goodsName;
    private String goodsThumbUrl;
    private String marketPrice;
    private String vipPrice;
    private String discount;
    private String commission;
    private String brandId;
    /**
     * Public and untyped, so store details need no bean class, but their keys get no compile-time
     * checking.
     */
    public JSONObject storeInfo;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsThumbUrl() {
        return goodsThumbUrl;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getCommission() {
        return commission;
    }

    public String getBrandId() {
        return brandId;
    }
}
