/*
 * Holds four strings that Gson parses from one JSON object, matched by the @SerializedName keys.
 * Absent keys leave null, and the accessors only read or write their field.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

public class MeiTuanBean {

    @SerializedName("mt_code")
    private String mtCode;
    @SerializedName("mt_link")
    private String mtLink;
    /**
     * Uses the same wenan key as ELeMeBean, but is filled independently from this object's own
     * JSON.
     */
    @SerializedName("wenan")
    private String wenan;
    @SerializedName("mt_des")
    private String mtDes;

    public String getMtCode() {
        return mtCode;
    }

    public void setMtCode(String mtCode) {
        this.mtCode = mtCode;
    }

    public String getMtLink() {
        return mtLink;
    }

    public void setMtLink(String mtLink) {
        this.mtLink = mtLink;
    }

    public String getWenan() {
        return wenan;
    }

    public void setWenan(String wenan) {
        this.wenan = wenan;
    }

    public String getMtDes() {
        return mtDes;
    }

    public void setMtDes(String mtDes) {
        this.mtDes = mtDes;
    }
}
