/*
 * Read-only list of recommended products. Each entry has an id, name, description and picture,
 * plus figures such as final price, coupon amount and commission rate.
 */
package miretix.bean.diy.home;

import java.util.List;

/**
 * 好物推荐商品
 */
public class DiyGoodThingBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String goodsId;
        private String goodsName;
        private String description;
        private String pictUrl;
        /**
         * The user type is kept as a string too, not a number.
         */
        private String userType;
        /**
         * Money values and rates are strings, so a caller that computes with them must parse them
         * and handle empty or malformed text.
         */
        private String zkFinalPrice;
        private String couponAmount;
        private String commissionRate;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getDescription() {
            return description;
        }

        public String getPictUrl() {
            return pictUrl;
        }

        public String getUserType() {
            return userType;
        }

        public String getZkFinalPrice() {
            return zkFinalPrice;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getCommissionRate() {
            return commissionRate;
        }
    }
}
