/*
 * Carries twelve string settings from one JSON object, each field tied to its JSON key by
 * @SerializedName so Gson maps the key names onto these Java names when parsing. Keys not listed
 * here are skipped, and listed keys that are missing stay null. The paired getters and setters do
 * nothing beyond reading or writing their field.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

public class GetArticleConfigBean {

    /**
     * The Java field name can change freely, but editing the annotation's string changes which
     * JSON key fills the field.
     */
    @SerializedName("system_article")
    private String systemArticle;
    @SerializedName("common_problem")
    private String commonProblem;
    @SerializedName("novice_tutorial")
    private String noviceTutorial;
    @SerializedName("official_announcement")
    private String officialAnnouncement;
    @SerializedName("college")
    private String college;
    /**
     * agreement_privacy, agreement and privacy are three separate keys; none of these fields is
     * derived from the others, so each may be set or null on its own.
     */
    @SerializedName("agreement_privacy")
    private String agreementPrivacy;
    @SerializedName("agreement")
    private String agreement;
    @SerializedName("privacy")
    private String privacy;
    @SerializedName("pull_new_activities")
    private String pullNewActivities;
    @SerializedName("about_us")
    private String aboutUs;
    @SerializedName("withdrawal_rules")
    private String withdrawalRules;
    /**
     * Gson's String handling stores a JSON number or boolean under any of these keys as its text
     * rather than failing the parse.
     */
    @SerializedName("zero_buy")
    private String zeroBuy;

    public String getSystemArticle() {
        return systemArticle;
    }

    public void setSystemArticle(String systemArticle) {
        this.systemArticle = systemArticle;
    }

    public String getCommonProblem() {
        return commonProblem;
    }

    public void setCommonProblem(String commonProblem) {
        this.commonProblem = commonProblem;
    }

    public String getNoviceTutorial() {
        return noviceTutorial;
    }

    public void setNoviceTutorial(String noviceTutorial) {
        this.noviceTutorial = noviceTutorial;
    }

    public String getOfficialAnnouncement() {
        return officialAnnouncement;
    }

    public void setOfficialAnnouncement(String officialAnnouncement) {
        this.officialAnnouncement = officialAnnouncement;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getAgreementPrivacy() {
        return agreementPrivacy;
    }

    public void setAgreementPrivacy(String agreementPrivacy) {
        this.agreementPrivacy = agreementPrivacy;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getPullNewActivities() {
        return pullNewActivities;
    }

    public void setPullNewActivities(String pullNewActivities) {
        this.pullNewActivities = pullNewActivities;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getWithdrawalRules() {
        return withdrawalRules;
    }

    public void setWithdrawalRules(String withdrawalRules) {
        this.withdrawalRules = withdrawalRules;
    }

    public String getZeroBuy() {
        return zeroBuy;
    }

    /**
     * Setters store the given reference as is; passing null clears the value.
     */
    public void setZeroBuy(String zeroBuy) {
        this.zeroBuy = zeroBuy;
    }
}
