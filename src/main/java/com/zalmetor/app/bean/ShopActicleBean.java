/*
 * Two-level holder: the response's article_msg object fills ArticleMsg, and callers read title and
 * content through the getters.
 */
package com.zalmetor.app.bean;

/**
 * 文章详情(Article/getArticleInfo)
 */
public class ShopActicleBean {
    private ArticleMsg article_msg;

    public ArticleMsg getArticle_msg() {
        return article_msg;
    }

    public static class ArticleMsg {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
