/*
 * Carries one money amount as a string, null when the input lacks it.
 */
package com.zalmetor.app.miretix.bean;

/**
 * 新人红包
 */
public class NewPeopleRedPacketBean {
    private String money;

    public String getMoney() {
        return money;
    }
}
