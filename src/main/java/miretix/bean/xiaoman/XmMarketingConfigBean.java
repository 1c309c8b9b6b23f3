/*
 * Marketing SDK settings: an app key and secret plus a list of ad slots. Each slot gives a place
 * id, an advance type and an advance id.
 */
package miretix.bean.xiaoman;

import java.util.List;

/**
 * 小满营销配置(账号配置的 xm_android)
 */
public class XmMarketingConfigBean {
    /**
     * Key and secret are public fields, readable and writable without getters, unlike the list.
     */
    public String xmAppKey;
    public String xmAppSecret;
    private List<ListBean> list;

    public XmMarketingConfigBean(String xmAppKey, String xmAppSecret, List<ListBean> list) {
        this.xmAppKey = xmAppKey;
        this.xmAppSecret = xmAppSecret;
        this.list = list;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String placeId;
        private int advanceType;
        private String advanceId;

        /**
         * All slot values are fixed by the constructor; there are no setters.
         */
        public ListBean(String placeId, int advanceType, String advanceId) {
            this.placeId = placeId;
            this.advanceType = advanceType;
            this.advanceId = advanceId;
        }

        public String getPlaceId() {
            return placeId;
        }

        public int getAdvanceType() {
            return advanceType;
        }

        public String getAdvanceId() {
            return advanceId;
        }
    }
}
