/*
 * Gson maps two JSON levels onto this one type: the outer object fills list, and each entry in
 * list fills the other fields.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * 首页宫格(Bk/getBkList)，data.list 为同类条目
 */
public class HomeGridBean {
    public List<HomeGridBean> list;
    public String id;
    public String cat_id;
    public String title;
    public String img;
    public String href;
    public String type;
    public String type_value;
}
