/*
 * Models a function config: config carries an int type and a DataBean with an id string, an int
 * linkType and a url string. Missing ints read as 0 and a missing data object as null, so a type
 * of 0 means the key was absent or sent as 0.
 */
package com.zalmetor.app.miretix.bean.diy;

/**
 * H5 模块点击传来的功能配置：type 1 跳原生页面，6 打开商城链接
 */
public class DiyFunctionBean {
    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {
        private int type;
        private DataBean data;

        public int getType() {
            return type;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String id;
        private int linkType;
        private String url;

        public String getId() {
            return id;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getUrl() {
            return url;
        }
    }
}
