/*
 * Holds the result of a link conversion as read by Gson in one flat class whose fields cover
 * several response shapes: password strings, short and long urls, mobile and multi-group urls,
 * deeplink and no-evoke variants, and a nested goods id. No method chooses among them. A response
 * fills only the keys it contains and leaves the rest null, so callers read whichever fields are
 * non-null for the link they need. Unlike TaoBaoTypeTitleBean beside it, neither this class nor
 * its nested type implements Parcelable or Serializable.
 */
package miretix.bean.other;

import com.google.gson.annotations.SerializedName;

public class TurnLinkBaseBean {

    /**
     * type is free text. Nothing in this class ties its value to which of the url fields below are
     * set.
     */
    @SerializedName("type")
    private String type;
    /**
     * This is null when the response carries no goodsInfo object.
     */
    @SerializedName("goodsInfo")
    private GoodsInfoBean goodsInfo;
    /**
     * The plain, iOS, global and new password variants arrive under separate keys. Each is read on
     * its own, and any of them may be null.
     */
    @SerializedName("tbk_pwd")
    private String tbkPwd;
    @SerializedName("ios_tbk_pwd")
    private String iosTbkPwd;
    @SerializedName("global_tbk_pwd")
    private String globalTbkPwd;
    @SerializedName("sclick_url")
    private String sclickUrl;
    @SerializedName("new_tbk_pwd")
    private String newTbkPwd;
    /**
     * This field is filled only from the camelCase "shortUrl" key; shortUrlX holds the snake_case
     * "short_url" one.
     */
    @SerializedName("shortUrl")
    private String shortUrl;
    @SerializedName("longUrl")
    private String longUrl;
    /**
     * Keys in this class mix snake_case and camelCase exactly as the server sends them. A typo in
     * any of these strings raises no error; the field just stays null.
     */
    @SerializedName("multi_group_mobile_short_url")
    private String multiGroupMobileShortUrl;
    @SerializedName("multi_group_url")
    private String multiGroupUrl;
    @SerializedName("mobile_url")
    private String mobileUrl;
    @SerializedName("multi_group_short_url")
    private String multiGroupShortUrl;
    @SerializedName("mobile_short_url")
    private String mobileShortUrl;
    @SerializedName("multi_group_mobile_url")
    private String multiGroupMobileUrl;
    @SerializedName("request_id")
    private String requestId;
    /**
     * url is a generic key, and this class does not fix which kind of conversion fills it.
     */
    @SerializedName("url")
    private String url;
    /**
     * The JSON can carry both "shortUrl" and "short_url", so this field takes the X suffix to
     * avoid clashing with shortUrl. The two hold separate values, and either can be null while the
     * other is set.
     */
    @SerializedName("short_url")
    private String shortUrlX;
    @SerializedName("ulUrl")
    private String ulUrl;
    @SerializedName("deeplinkUrl")
    private String deeplinkUrl;
    @SerializedName("traFrom")
    private String traFrom;
    @SerializedName("noEvokeUrl")
    private String noEvokeUrl;
    @SerializedName("noEvokeLongUrl")
    private String noEvokeLongUrl;
    @SerializedName("vipWxUrl")
    private String vipWxUrl;
    /**
     * This field is typed Object, so Gson accepts any JSON value here: a string, a number (as a
     * Double by default), an object (as a map) or an array (as a list).
     */
    @SerializedName("vipWxCode")
    private Object vipWxCode;
    @SerializedName("vipQuickAppUrl")
    private String vipQuickAppUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getTbkPwd() {
        return tbkPwd;
    }

    public void setTbkPwd(String tbkPwd) {
        this.tbkPwd = tbkPwd;
    }

    public String getIosTbkPwd() {
        return iosTbkPwd;
    }

    public void setIosTbkPwd(String iosTbkPwd) {
        this.iosTbkPwd = iosTbkPwd;
    }

    public String getGlobalTbkPwd() {
        return globalTbkPwd;
    }

    public void setGlobalTbkPwd(String globalTbkPwd) {
        this.globalTbkPwd = globalTbkPwd;
    }

    public String getSclickUrl() {
        return sclickUrl;
    }

    public void setSclickUrl(String sclickUrl) {
        this.sclickUrl = sclickUrl;
    }

    public String getNewTbkPwd() {
        return newTbkPwd;
    }

    public void setNewTbkPwd(String newTbkPwd) {
        this.newTbkPwd = newTbkPwd;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public String getMultiGroupMobileShortUrl() {
        return multiGroupMobileShortUrl;
    }

    public void setMultiGroupMobileShortUrl(String multiGroupMobileShortUrl) {
        this.multiGroupMobileShortUrl = multiGroupMobileShortUrl;
    }

    public String getMultiGroupUrl() {
        return multiGroupUrl;
    }

    public void setMultiGroupUrl(String multiGroupUrl) {
        this.multiGroupUrl = multiGroupUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getMultiGroupShortUrl() {
        return multiGroupShortUrl;
    }

    public void setMultiGroupShortUrl(String multiGroupShortUrl) {
        this.multiGroupShortUrl = multiGroupShortUrl;
    }

    public String getMobileShortUrl() {
        return mobileShortUrl;
    }

    public void setMobileShortUrl(String mobileShortUrl) {
        this.mobileShortUrl = mobileShortUrl;
    }

    public String getMultiGroupMobileUrl() {
        return multiGroupMobileUrl;
    }

    public void setMultiGroupMobileUrl(String multiGroupMobileUrl) {
        this.multiGroupMobileUrl = multiGroupMobileUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the value of the "short_url" key, not "shortUrl"; getShortUrl returns that one.
     */
    public String getShortUrlX() {
        return shortUrlX;
    }

    public void setShortUrlX(String shortUrlX) {
        this.shortUrlX = shortUrlX;
    }

    public String getUlUrl() {
        return ulUrl;
    }

    public void setUlUrl(String ulUrl) {
        this.ulUrl = ulUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getTraFrom() {
        return traFrom;
    }

    public void setTraFrom(String traFrom) {
        this.traFrom = traFrom;
    }

    public String getNoEvokeUrl() {
        return noEvokeUrl;
    }

    public void setNoEvokeUrl(String noEvokeUrl) {
        this.noEvokeUrl = noEvokeUrl;
    }

    public String getNoEvokeLongUrl() {
        return noEvokeLongUrl;
    }

    public void setNoEvokeLongUrl(String noEvokeLongUrl) {
        this.noEvokeLongUrl = noEvokeLongUrl;
    }

    public String getVipWxUrl() {
        return vipWxUrl;
    }

    public void setVipWxUrl(String vipWxUrl) {
        this.vipWxUrl = vipWxUrl;
    }

    /**
     * The caller gets whatever object Gson produced and must check it with instanceof before
     * casting.
     */
    public Object getVipWxCode() {
        return vipWxCode;
    }

    public void setVipWxCode(Object vipWxCode) {
        this.vipWxCode = vipWxCode;
    }

    public String getVipQuickAppUrl() {
        return vipQuickAppUrl;
    }

    public void setVipQuickAppUrl(String vipQuickAppUrl) {
        this.vipQuickAppUrl = vipQuickAppUrl;
    }

    /**
     * Only the id is mapped from the goodsInfo object; Gson ignores any other keys in it.
     */
    public static class GoodsInfoBean {

        /**
         * This is a primitive long, so a missing id reads as 0, which callers cannot tell apart
         * from a real 0, and a JSON value that is not numeric makes Gson's parsing fail.
         */
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
