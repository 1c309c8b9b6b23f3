/*
 * Each address is computed once by Constants.getUrl, when the class is first used, so app.host
 * must be set before then, and later changes have no effect. The part after # survives the
 * rewrite.
 */
package com.zalmetor.app.miretix.ApiRequest;

import com.zalmetor.app.config.Constants;

/**
 * H5 活动页
 */
public class HtmlUrl {
    public static final String PULL_NEW_PEOPLE_ACTIVITY = Constants.getUrl("https://api.app.example/Public/h5app/#/pullNew");
    public static final String RED_PACKET = Constants.getUrl("https://api.app.example/Public/h5app/#/redPacket");
    public static final String QR_CODE = Constants.getUrl("https://api.app.example/Public/h5app/#/qrCode");
    public static final String ACTIVITY_SPECIAL_SHOW = Constants.getUrl("https://api.app.example/Public/h5app/#/activitySpecial");
    public static final String ROULETTE_ACTIVITY = Constants.getUrl("https://api.app.example/Public/h5app/#/roulette");
}
