/*
 * Pairs a group title with its HaoDanBean goods; unlike most beans here it has setters, so groups
 * can be assembled in code.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * 今日推荐分组
 */
public class TodayHighlightsBean2 {
    private String title;
    private List<HaoDanBean> list;

    public String getTitle() {
        return title;
    }

    public List<HaoDanBean> getList() {
        return list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<HaoDanBean> list) {
        this.list = list;
    }
}
