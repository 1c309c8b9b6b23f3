/*
 * Holds the login configuration that Gson reads from JSON through the @SerializedName keys, with
 * only getters and setters and no logic. All six values are Strings, including ones that look like
 * flags or counts, such as check_wechat and seconds_verify. Callers therefore compare or parse the
 * text themselves and must handle null for any key the server leaves out. Implementing
 * Serializable lets an instance go through Java serialization.
 */
package miretix.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetLoginConfigBean implements Serializable{

    @SerializedName("invite_code")
    private String inviteCode;
    @SerializedName("seconds_verify")
    private String secondsVerify;
    @SerializedName("ty_link")
    private String tyLink;
    @SerializedName("kd_key")
    private String kdKey;
    @SerializedName("check_wechat")
    private String checkWechat;
    @SerializedName("sms_type")
    private String smsType;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getSecondsVerify() {
        return secondsVerify;
    }

    public void setSecondsVerify(String secondsVerify) {
        this.secondsVerify = secondsVerify;
    }

    public String getTyLink() {
        return tyLink;
    }

    public void setTyLink(String tyLink) {
        this.tyLink = tyLink;
    }

    public String getKdKey() {
        return kdKey;
    }

    public void setKdKey(String kdKey) {
        this.kdKey = kdKey;
    }

    public String getCheckWechat() {
        return checkWechat;
    }

    public void setCheckWechat(String checkWechat) {
        this.checkWechat = checkWechat;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
