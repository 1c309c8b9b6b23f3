/*
 * Holds one top tab's id, name and display flag, set once in the constructor; no setters exist, so
 * the values never change afterwards.
 */
package com.zalmetor.app.miretix.bean;

/**
 * 首页顶部分类页签
 */
public class HomeTopTypeData {
    private String id;
    private String name;
    private boolean isIndexShow;

    public HomeTopTypeData(String id, String name, boolean isIndexShow) {
        this.id = id;
        this.name = name;
        this.isIndexShow = isIndexShow;
    }

    public String getId() {
        return id;
    }
}
