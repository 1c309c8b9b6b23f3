/*
 * Name and image of one mall category, filled by field name from JSON.
 */
package com.zalmetor.app.bean;

/**
 * 商城分类
 */
public class MallCatbean {
    public String cat_name;
    public String img;
}
