/*
 * Taobao affiliate goods list; Gson fills the private fields by key name, and the child getters
 * return them as stored, with prices, rates and sales kept as strings.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * 淘宝客商品
 */
public class TaobaoGuestBean {
    /**
     * Null when the response has no list key, so callers check it before iterating.
     */
    private List<TaobaoGuesChildtBean> list;

    public List<TaobaoGuesChildtBean> getList() {
        return list;
    }

    public static class TaobaoGuesChildtBean {
        private String title;
        private String pict_url;
        private String shop_name;
        private String user_type;
        /**
         * The only non-string field: a JSON boolean, read through isIs_tmall, which stays false
         * when the key is absent.
         */
        private boolean is_tmall;
        private String zk_final_price;
        private String coupon_amount;
        private String commission;
        private String commission_rate;
        private String volume;

        public String getTitle() {
            return title;
        }

        public String getPict_url() {
            return pict_url;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getUser_type() {
            return user_type;
        }

        public boolean isIs_tmall() {
            return is_tmall;
        }

        public String getZk_final_price() {
            return zk_final_price;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public String getCommission() {
            return commission;
        }

        public String getCommission_rate() {
            return commission_rate;
        }

        public String getVolume() {
            return volume;
        }
    }
}
