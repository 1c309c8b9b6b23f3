/*
 * Holds the account-level configuration that Gson reads from a JSON response, mapping each field
 * through its @SerializedName key and exposing it through plain getters and setters with no logic.
 * Three nested types carry the objects under "login_tips", "xm_ios" and "xm_android". The last two
 * each hold a key pair and a list of placement entries. Keys absent from the JSON leave String and
 * object fields null and int fields 0. Every class in the tree implements Serializable, so a
 * filled instance can go through Java serialization as a whole.
 */
package miretix.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this class works only because every nested object type stored in a field
 * also implements Serializable; a field of a non-serializable type would make writeObject throw
 * NotSerializableException at run time.
 */
public class GetAccountConfigBean implements Serializable {

    /**
     * Every scalar value here, including ids and switches, is kept as a String, so a JSON number
     * for one of these keys is read as its text, and callers parse or compare it themselves.
     */
    @SerializedName("tbk_appkey")
    private String tbkAppkey;
    @SerializedName("tbk_appsecret")
    private String tbkAppsecret;
    @SerializedName("tbk_adzone_id")
    private String tbkAdzoneId;
    @SerializedName("tbk_auth_code")
    private String tbkAuthCode;
    @SerializedName("ve_key")
    private String veKey;
    @SerializedName("pdd_client_id")
    private String pddClientId;
    @SerializedName("pdd_client_secret")
    private String pddClientSecret;
    @SerializedName("mob_template")
    private String mobTemplate;
    /**
     * The switch is text, not a boolean, so callers must compare its string value, and null means
     * the key was absent.
     */
    @SerializedName("csj_switch")
    private String csjSwitch;
    @SerializedName("csj_code_id")
    private String csjCodeId;
    /**
     * This is a separate key from csj_code_id, so the two ids can differ and each is read on its
     * own; either may be null while the other is set.
     */
    @SerializedName("csj_code_id_ios")
    private String csjCodeIdIos;
    /**分享源地址**/
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("reg_share_url")
    private String regShareUrl;
    /**分成比例**/
    @SerializedName("rate")
    private String rate;
    /**
     * This is null when the response has no login_tips object, so callers must check it before
     * reading its fields.
     */
    @SerializedName("login_tips")
    private LoginTipsBean loginTips;
    /**
     * The iOS and Android blocks use distinct nested types with the same fields, so a list from
     * one cannot be assigned to the other even though their JSON shapes match.
     */
    @SerializedName("xm_ios")
    private XmIosBean xmIos;
    @SerializedName("xm_android")
    private XmAndroidBean xmAndroid;

    public String getTbkAppkey() {
        return tbkAppkey;
    }

    public void setTbkAppkey(String tbkAppkey) {
        this.tbkAppkey = tbkAppkey;
    }

    public String getTbkAppsecret() {
        return tbkAppsecret;
    }

    public void setTbkAppsecret(String tbkAppsecret) {
        this.tbkAppsecret = tbkAppsecret;
    }

    public String getTbkAdzoneId() {
        return tbkAdzoneId;
    }

    public void setTbkAdzoneId(String tbkAdzoneId) {
        this.tbkAdzoneId = tbkAdzoneId;
    }

    public String getTbkAuthCode() {
        return tbkAuthCode;
    }

    public void setTbkAuthCode(String tbkAuthCode) {
        this.tbkAuthCode = tbkAuthCode;
    }

    public String getVeKey() {
        return veKey;
    }

    public void setVeKey(String veKey) {
        this.veKey = veKey;
    }

    public String getPddClientId() {
        return pddClientId;
    }

    public void setPddClientId(String pddClientId) {
        this.pddClientId = pddClientId;
    }

    public String getPddClientSecret() {
        return pddClientSecret;
    }

    public void setPddClientSecret(String pddClientSecret) {
        this.pddClientSecret = pddClientSecret;
    }

    public String getMobTemplate() {
        return mobTemplate;
    }

    public void setMobTemplate(String mobTemplate) {
        this.mobTemplate = mobTemplate;
    }

    public String getCsjSwitch() {
        return csjSwitch;
    }

    public void setCsjSwitch(String csjSwitch) {
        this.csjSwitch = csjSwitch;
    }

    public String getCsjCodeId() {
        return csjCodeId;
    }

    public void setCsjCodeId(String csjCodeId) {
        this.csjCodeId = csjCodeId;
    }

    public String getCsjCodeIdIos() {
        return csjCodeIdIos;
    }

    public void setCsjCodeIdIos(String csjCodeIdIos) {
        this.csjCodeIdIos = csjCodeIdIos;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getRegShareUrl() {
        return regShareUrl;
    }

    public void setRegShareUrl(String regShareUrl) {
        this.regShareUrl = regShareUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public XmAndroidBean getXmAndroid() {
        return xmAndroid;
    }

    public void setXmAndroid(XmAndroidBean xmAndroid) {
        this.xmAndroid = xmAndroid;
    }

    public XmIosBean getXmIos() {
        return xmIos;
    }

    public void setXmIos(XmIosBean xmIos) {
        this.xmIos = xmIos;
    }

    public LoginTipsBean getLoginTips() {
        return loginTips;
    }

    public void setLoginTips(LoginTipsBean loginTips) {
        this.loginTips = loginTips;
    }

    /**
     * Holds three display strings read from the login_tips object. It has no defaults, so any key
     * the server omits stays null.
     */
    public static class LoginTipsBean implements Serializable{

        @SerializedName("bg")
        private String bg;
        @SerializedName("content")
        private String content;
        @SerializedName("btn")
        private String btn;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getBtn() {
            return btn;
        }

        public void setBtn(String btn) {
            this.btn = btn;
        }
    }

    /**
     * Holds the key pair and placement list for the xm_ios block. The list keeps the JSON array
     * order, and it is null rather than empty when the list key is absent.
     */
    public static class XmIosBean implements Serializable{

        @SerializedName("app_key")
        private String appKey;
        @SerializedName("app_secret")
        private String appSecret;
        @SerializedName("list")
        private List<ListBeanX> list;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        /**
         * Returns the stored list itself rather than a copy, so a change a caller makes to it is
         * seen by every later reader of this bean.
         */
        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * Holds one placement entry. Its JSON keys are camelCase, unlike the snake_case keys of
         * the outer object, and must match exactly. advanceType and platform are ints, so a
         * missing key reads as 0, which looks the same as an explicit 0.
         */
        public static class ListBeanX implements Serializable{

            @SerializedName("placeId")
            private String placeId;
            @SerializedName("advanceType")
            private int advanceType;
            @SerializedName("advanceId")
            private String advanceId;
            @SerializedName("remark")
            private String remark;
            @SerializedName("platform")
            private int platform;

            public String getPlaceId() {
                return placeId;
            }

            public void setPlaceId(String placeId) {
                this.placeId = placeId;
            }

            public int getAdvanceType() {
                return advanceType;
            }

            public void setAdvanceType(int advanceType) {
                this.advanceType = advanceType;
            }

            public String getAdvanceId() {
                return advanceId;
            }

            public void setAdvanceId(String advanceId) {
                this.advanceId = advanceId;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }
        }
    }

    /**
     * Has the same shape as XmIosBean but is filled from the xm_android block. Its list holds
     * ListBean rather than ListBeanX, so code that handles both platforms has to treat the two
     * element types separately.
     */
    public static class XmAndroidBean implements Serializable{

        @SerializedName("app_key")
        private String appKey;
        @SerializedName("app_secret")
        private String appSecret;
        @SerializedName("list")
        private List<ListBean> list;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Copies ListBeanX field for field. A field added to one of them must also be added to the
         * other by hand to keep both platforms in step.
         */
        public static class ListBean implements Serializable{

            @SerializedName("placeId")
            private String placeId;
            @SerializedName("advanceType")
            private int advanceType;
            @SerializedName("advanceId")
            private String advanceId;
            @SerializedName("remark")
            private String remark;
            @SerializedName("platform")
            private int platform;

            public String getPlaceId() {
                return placeId;
            }

            public void setPlaceId(String placeId) {
                this.placeId = placeId;
            }

            public int getAdvanceType() {
                return advanceType;
            }

            public void setAdvanceType(int advanceType) {
                this.advanceType = advanceType;
            }

            public String getAdvanceId() {
                return advanceId;
            }

            public void setAdvanceId(String advanceId) {
                this.advanceId = advanceId;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }
        }
    }
}
