package com.zalmetor.app.miretix.bean;

import java.util.List;

/**
 * 金刚区：menuType 1 分页签，-1 宫格
 */
public class HomeKingKongAreaBean {
    private int menuType;
    private List<MenuTabsBean> menuTabs;
    private List<MenuListBean> menuList;

    public int getMenuType() {
        return menuType;
    }

    public List<MenuTabsBean> getMenuTabs() {
        return menuTabs;
    }

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public static class MenuTabsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class MenuListBean {
        private int tabsId;
        private String isTop;
        private InfoBean info;

        public int getTabsId() {
            return tabsId;
        }

        public String getIsTop() {
            return isTop;
        }

        public InfoBean getInfo() {
            return info;
        }
    }

    public static class InfoBean {
        private int id;
        private String name;
        private String icon;
        private String value;
        private String link;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }

        public String getLink() {
            return link;
        }
    }
}
