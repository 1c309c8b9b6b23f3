/*
 * Models ad-slot setup: list holds slots, each a type and an advertiser string, and config holds
 * up to two AdConfig records keyed by the names "1" and "2". Each AdConfig carries an appId and
 * two code ids, all strings. The getters return fields as stored, so a missing key yields null.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 广告位配置：list 为广告位(type 1 开屏)，config 的 "1" 为穿山甲、"2" 为广点通
 */
public class AdPosInitBean {
    private List<ListBean> list;
    private ConfigBean config;

    public List<ListBean> getList() {
        return list;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public static class ListBean {
        private String type;
        private String advertiser;

        public String getType() {
            return type;
        }

        public String getAdvertiser() {
            return advertiser;
        }
    }

    public static class ConfigBean {
        @SerializedName("1")
        private AdConfig $1;
        @SerializedName("2")
        private AdConfig $2;

        public AdConfig get$1() {
            return $1;
        }

        public AdConfig get$2() {
            return $2;
        }
    }

    public static class AdConfig {
        private String appId;
        private String codeId1;
        private String codeId3;

        public String getAppId() {
            return appId;
        }

        public String getCodeId1() {
            return codeId1;
        }

        public String getCodeId3() {
            return codeId3;
        }
    }
}
