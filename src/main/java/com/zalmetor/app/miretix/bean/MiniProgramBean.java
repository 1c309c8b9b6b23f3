/*
 * Holds four jump_mp_* strings from one JSON object, tied to their keys by @SerializedName so Gson
 * fills them. The getters and setters only read or write their field.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

public class MiniProgramBean {

    @SerializedName("jump_mp_title")
    private String jumpMpTitle;
    /**
     * None of these values is checked for presence or format here, so an absent app id, path or
     * username reaches callers as null.
     */
    @SerializedName("jump_mp_app_id")
    private String jumpMpAppId;
    @SerializedName("jump_mp_path")
    private String jumpMpPath;
    @SerializedName("jump_mp_username")
    private String jumpMpUsername;

    public String getJumpMpTitle() {
        return jumpMpTitle;
    }

    public void setJumpMpTitle(String jumpMpTitle) {
        this.jumpMpTitle = jumpMpTitle;
    }

    public String getJumpMpAppId() {
        return jumpMpAppId;
    }

    public void setJumpMpAppId(String jumpMpAppId) {
        this.jumpMpAppId = jumpMpAppId;
    }

    public String getJumpMpPath() {
        return jumpMpPath;
    }

    public void setJumpMpPath(String jumpMpPath) {
        this.jumpMpPath = jumpMpPath;
    }

    public String getJumpMpUsername() {
        return jumpMpUsername;
    }

    public void setJumpMpUsername(String jumpMpUsername) {
        this.jumpMpUsername = jumpMpUsername;
    }
}
