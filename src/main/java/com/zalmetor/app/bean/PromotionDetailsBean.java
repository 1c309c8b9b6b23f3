/*
 * Read-only view of one Taobao goods detail: a JSON deserializer fills the private fields by their
 * key names, and the getters hand them out unchanged. Prices, counts, commissions and coupon times
 * are all strings that the caller must parse before doing arithmetic or comparing dates. Images
 * come from two places, the single pict_url and the nested small_images wrapper.
 */
package com.zalmetor.app.bean;

/**
 * 淘宝商品详情
 */
public class PromotionDetailsBean {
    private String num_iid;
    private String title;
    private String pict_url;
    private SmallImagesBean small_images;
    private String user_type;
    private String nick;
    private String provcity;
    private String volume;
    private String zk_final_price;
    private String coupon_amount;
    private String coupon_remain_count;
    private String coupon_start_time;
    private String coupon_end_time;
    private String coupon_click_url;
    private String coupon_click_url_r;
    private String commission;
    private String commission_vip;
    private String content_url;

    public String getNum_iid() {
        return num_iid;
    }

    public String getTitle() {
        return title;
    }

    public String getPict_url() {
        return pict_url;
    }

    /**
     * Null when the response has no small_images key, so check it before reading the inner value.
     */
    public SmallImagesBean getSmall_images() {
        return small_images;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getNick() {
        return nick;
    }

    public String getProvcity() {
        return provcity;
    }

    public String getVolume() {
        return volume;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_remain_count() {
        return coupon_remain_count;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getCoupon_click_url_r() {
        return coupon_click_url_r;
    }

    public String getCommission() {
        return commission;
    }

    public String getCommission_vip() {
        return commission_vip;
    }

    public String getContent_url() {
        return content_url;
    }

    /**
     * small_images 里的图片，列表或单个地址
     */
    public static class SmallImagesBean {
        /**
         * Declared as Object so deserialization succeeds whichever JSON shape arrives; callers
         * must test the runtime type with instanceof before casting it to a list or a string.
         */
        private Object small_images;

        public Object getSmall_images() {
            return small_images;
        }
    }
}
