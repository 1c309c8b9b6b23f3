/*
 * Holds the home module list; each Item's flags, such as is_top and is_index_show, stay strings,
 * so callers compare text values.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * 首页模块(Diy/getModuleTopList)
 */
public class SetBean {
    public List<Item> moduleList;

    public static class Item {
        public String id;
        public String tabs_id;
        public String name;
        public String icon;
        public String type;
        public String is_index_show;
        public String is_top;
        public String is_link;
        public String link;
    }
}
