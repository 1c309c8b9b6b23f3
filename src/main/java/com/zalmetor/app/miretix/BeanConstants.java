/*
 * Process-wide mutable state that config loading writes and other code reads; nothing is
 * persisted, so the values return to these defaults when the process restarts, and no access is
 * synchronized.
 */
package com.zalmetor.app.miretix;

import com.zalmetor.app.miretix.bean.AdPosInitBean;

import miretix.bean.xiaoman.XmMarketingConfigBean;

/**
 * 运行时配置
 */
public class BeanConstants {
    /** 审核版本(不展示广告) */
    public static boolean isCheckVersion;
    public static AdPosInitBean adPosInitBean;
    public static XmMarketingConfigBean xmMarketingConfigBean;
    /** 商品分享、邀请注册链接(账号配置下发) */
    public static String shareUrl;
    public static String regShareUrl = "";
    /** 协议勾选状态 */
    public static boolean isWelAgreeProtocol;
    public static boolean isLoginAgreeProtocol;
    public static boolean isRegisterAgreeProtocol;
}
