/*
 * One category entry holding an id, name, icon and parent id.
 */
package com.zalmetor.app.bean;

/**
 * 淘宝分类条目
 */
public class ShopTabsChildBean {
    private String id;
    private String name;
    private String icon;
    private String pid;

    /**
     * Lets entries be built in code as well as parsed; only name can be read back afterwards.
     */
    public ShopTabsChildBean(String id, String name, String icon, String pid) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.pid = pid;
    }

    public String getName() {
        return name;
    }
}
