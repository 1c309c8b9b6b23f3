/*
 * Plain data holder for one goods entry from the 好单库 list APIs; Gson fills the public fields by
 * their JSON key names, all kept as strings.
 */
package com.zalmetor.app.bean;

import java.io.Serializable;

/**
 * 好单库商品
 */
public class HaoDanBean implements Serializable {
    public String itemid;
    public String itemtitle;
    public String itemshorttitle;
    public String itempic;
    public String itemprice;
    public String itemendprice;
    public String itemsale;
    public String couponmoney;
    public String tkmoney;
    public String tkrates;
    public String shoptype;
    public String shopname;
}
