/*
 * Holds the backend host plus mutable app-wide settings that other code overwrites at run time;
 * getHost and getUrl read the app.host system property on each call.
 */
package com.zalmetor.app.config;

/**
 * 应用配置：文章、登录配置由接口下发后写入(ApiRequest getArticleConfig / getLoginConfig)
 */
public class Constants {
    /**
     * 后台地址；系统属性 app.host 设置时所有后台请求都发往它
     */
    public static final String HOST = "https://api.app.example/";
    public static final String HOST_PROPERTY = "app.host";

    /**
     * 后台地址：app.host 已设置时取它，否则 HOST
     */
    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, HOST);
    }

    /**
     * app.host 已设置时把后台的绝对地址换到该主机上(保留路径与参数)，否则原样返回
     */
    public static String getUrl(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty() || url == null) return url;
        int start = url.indexOf("://");
        if (start < 0) return url;
        // Looks for the first slash after the scheme separator, which marks the end of the host
        // part.
        int path = url.indexOf('/', start + 3);
        String rest = path < 0 ? "" : url.substring(path + 1);
        // Adds a slash only when H lacks one, so the joined address never gets a double slash.
        return (host.endsWith("/") ? host : host + "/") + rest;
    }

    /** 二维码分享域名 */
    public static String SHARE_URL = "https://api.app.example";

    /** 文章 id / 地址 */
    public static String agreement = "";
    public static String privacy = "";
    public static String agreement_privacy = "";
    public static String about_us = "";
    public static String official_announcement = "";
    public static String shouru = "收入";

    /** 邀请码: 1 注册必填, 2 设置里可补填 */
    public static String invite_code = "0";
    /** 短信验证: 1 Mob 短信, 2 后台短信 */
    public static String sms_type = "1";
    public static String kuaidian_key = "";

    /** 淘宝开放平台 */
    public static String qd_app_key = "YOUR_QD_APP_KEY";
    public static String qd_app_secret = "YOUR_QD_APP_SECRET";
    public static String qd_app_code = "YOUR_QD_APP_CODE";
}
