/*
 * Gson fills the private list and each child's fields by reflection; callers only read the list
 * and each entry's title.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * 文章列表(Article/getArticleList)
 */
public class MessageCenterBean {
    private List<MessageCenterChildBean> list;

    public List<MessageCenterChildBean> getList() {
        return list;
    }

    public static class MessageCenterChildBean {
        private String id;
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
