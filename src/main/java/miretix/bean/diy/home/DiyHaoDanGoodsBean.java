/*
 * Product record holding id, full and short titles, picture, original and final price, sales,
 * coupon and commission figures and shop type, all as strings. Two list beans extend it to reuse
 * these fields.
 */
package miretix.bean.diy.home;

/**
 * 好单库商品条目(限时秒杀、为你推荐共用)
 */
public class DiyHaoDanGoodsBean {
    /**
     * Field names are all lower case and carry no serialized-name annotation, so any name-based
     * mapping needs keys spelled exactly like them.
     */
    private String itemid;
    private String itemtitle;
    private String itemshorttitle;
    private String itempic;
    private String itemprice;
    private String itemendprice;
    private String itemsale;
    private String couponmoney;
    private String tkmoney;
    private String shoptype;

    public String getItemid() {
        return itemid;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public String getItemshorttitle() {
        return itemshorttitle;
    }

    public String getItempic() {
        return itempic;
    }

    public String getItemprice() {
        return itemprice;
    }

    public String getItemendprice() {
        return itemendprice;
    }

    public String getItemsale() {
        return itemsale;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    public String getTkmoney() {
        return tkmoney;
    }

    public String getShoptype() {
        return shoptype;
    }
}
