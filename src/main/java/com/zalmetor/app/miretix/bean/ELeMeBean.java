/*
 * Holds five strings from one JSON object, each tied by @SerializedName to its key so Gson can
 * fill the fields by reflection. The getters and setters just read or replace a field, with no
 * checks or conversion.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

public class ELeMeBean {

    /**
     * ele_link : 饿了么跳转链接
     * ele_code : 饿了么淘口令
     * mini_link : 饿了么小程序跳转链接
     * wenan : 饿了么文案
     */

    @SerializedName("ele_link")
    private String eleLink;
    @SerializedName("ele_code")
    private String eleCode;
    @SerializedName("mini_link")
    private String miniLink;
    @SerializedName("wenan")
    private String wenan;

    /**
     * The info key is read like the other four. When it is absent or null in the JSON, Gson leaves
     * this field null, so callers must handle null.
     */
    @SerializedName("info")
    private String info;

    public String getEleLink() {
        return eleLink;
    }

    public void setEleLink(String eleLink) {
        this.eleLink = eleLink;
    }

    public String getEleCode() {
        return eleCode;
    }

    public void setEleCode(String eleCode) {
        this.eleCode = eleCode;
    }

    public String getMiniLink() {
        return miniLink;
    }

    public void setMiniLink(String miniLink) {
        this.miniLink = miniLink;
    }

    public String getWenan() {
        return wenan;
    }

    public void setWenan(String wenan) {
        this.wenan = wenan;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
