/*
 * Immutable description of a component's tap action: an action name, a config with a numeric type,
 * and a data part naming a target page by id, title and type value.
 */
package miretix.bean.diy.base;

/**
 * DIY 组件的点击功能：config.type 1 跳转 data.id 对应的页面
 */
public class DiyViewFunctionBean {
    /**
     * Set by the constructor but has no getter, so only the config is readable from outside.
     */
    private String name;
    private ConfigBean config;

    public DiyViewFunctionBean(String name, ConfigBean config) {
        this.name = name;
        this.config = config;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {
        private int type;
        private DataBean data;

        public ConfigBean(int type, DataBean data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String pageTitle;
            private String typeValue;
            /**
             * Not set by the constructor, so it stays false for objects built through it;
             * getIsUseCustom reads it.
             */
            private boolean isUseCustom;

            public DataBean(int id, String pageTitle, String typeValue) {
                this.id = id;
                this.pageTitle = pageTitle;
                this.typeValue = typeValue;
            }

            public int getId() {
                return id;
            }

            public String getPageTitle() {
                return pageTitle;
            }

            public String getTypeValue() {
                return typeValue;
            }

            public boolean getIsUseCustom() {
                return isUseCustom;
            }
        }
    }
}
