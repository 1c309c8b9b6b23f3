/*
 * Models a gift offer: an isDraw string flag and one GoodsBean with picturl, title and sendUrl
 * strings. goods can be null when the input omits it, whatever the flag says.
 */
package com.zalmetor.app.miretix.bean;

/**
 * 淘礼金，isDraw 为 y 时可领
 */
public class TaoGiftGoldBean {
    private String isDraw;
    private GoodsBean goods;

    public String getIsDraw() {
        return isDraw;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public static class GoodsBean {
        private String picturl;
        private String title;
        private String sendUrl;

        public String getPicturl() {
            return picturl;
        }

        public String getTitle() {
            return title;
        }

        public String getSendUrl() {
            return sendUrl;
        }
    }
}
