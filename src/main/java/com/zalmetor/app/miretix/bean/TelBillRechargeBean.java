/*
 * Holds a bind flag and a mobileUrl string; the flag's getter is named isIsBind.
 */
package com.zalmetor.app.miretix.bean;

/**
 * 话费充值入口
 */
public class TelBillRechargeBean {
    private boolean isBind;
    private String mobileUrl;

    public boolean isIsBind() {
        return isBind;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }
}
