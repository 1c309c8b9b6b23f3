/*
 * Suning goods entry in which commission sits beside the nested commodityInfo, whose pictureUrl
 * list holds one picUrl per image.
 */
package com.zalmetor.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁商品
 */
public class SnBean implements Serializable {
    public String commission;
    public CommodityInfo commodityInfo;

    /**
     * The nested types implement Serializable too, so the whole bean can be written to an Intent
     * or Bundle.
     */
    public static class CommodityInfo implements Serializable {
        public String commodityCode;
        public String commodityName;
        public String commodityPrice;
        public String snPrice;
        public String monthSales;
        public String supplierCode;
        public String supplierName;
        public List<PictureUrl> pictureUrl;
    }

    public static class PictureUrl implements Serializable {
        public String picUrl;
    }
}
