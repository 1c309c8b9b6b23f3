/*
 * The same class describes both the wrapper, which holds the entries in list, and each entry with
 * its fields.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Banner/getBannerList 与 Marketing/getBkList 的条目，data.list 为同类条目
 */
public class BannerBean {
    private List<BannerBean> list;
    private String id;
    private String cat_id;
    private String title;
    private String img;
    private String href;
    private String type;
    private String type_value;
    private String color;
    private String function_type;

    /**
     * Null when the response carried no list, so callers must check before iterating.
     */
    public List<BannerBean> getList() {
        return list;
    }

    /**
     * Each getter only returns its field, so a field that was never filled reads as null.
     */
    public String getId() {
        return id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getHref() {
        return href;
    }

    public String getType() {
        return type;
    }

    public String getType_value() {
        return type_value;
    }

    public String getColor() {
        return color;
    }

    public String getFunction_type() {
        return function_type;
    }
}
