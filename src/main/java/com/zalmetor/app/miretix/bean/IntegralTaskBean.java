/*
 * Models one task record parsed from JSON: Gson fills the top-level strings, the int task_state
 * and a nested config object of *_color, button, url and image strings. Reading goes from the
 * outer bean through getConfig() to the ConfigBean getters, and config may be null, so that step
 * needs a check. Every value except taskState stays a String, so numbers such as reward_value or
 * browse_time must be parsed by the caller. The accessors only read or write their field.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

public class IntegralTaskBean {

    @SerializedName("module")
    private String module;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("name_as")
    private String nameAs;
    @SerializedName("describe")
    private String describe;
    /**
     * reward_type and reward_value arrive as Strings; a JSON number such as 10 is stored as the
     * text "10", and no parsing or range check happens here.
     */
    @SerializedName("reward_type")
    private String rewardType;
    @SerializedName("reward_value")
    private String rewardValue;
    /**
     * limit_max is kept as a String as well, so comparing it with a count needs a parse by the
     * reader, which must cope with null or non-numeric text.
     */
    @SerializedName("limit_max")
    private String limitMax;
    /**
     * The nested object is decoded into ConfigBean; if the config key is missing or null, this
     * stays null rather than becoming an empty ConfigBean.
     */
    @SerializedName("config")
    private ConfigBean config;
    /**
     * Primitive int: an absent key or JSON null leaves 0, so 0 cannot be told apart from a missing
     * state. A numeric string such as "2" is parsed to 2, while non-numeric text makes Gson fail
     * the whole parse.
     */
    @SerializedName("task_state")
    private int taskState;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAs() {
        return nameAs;
    }

    public void setNameAs(String nameAs) {
        this.nameAs = nameAs;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public String getLimitMax() {
        return limitMax;
    }

    public void setLimitMax(String limitMax) {
        this.limitMax = limitMax;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Returns 0 when the JSON carried no task_state, because that is the field's default.
     */
    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    /**
     * Static nested class, so Gson can construct it without an enclosing IntegralTaskBean
     * instance; its keys are looked up inside the config object, not the outer one.
     */
    public static class ConfigBean {

        /**
         * Each color is kept as raw text and nothing here checks its format, so parsing it into a
         * color value and handling bad or null input is left to the caller.
         */
        @SerializedName("name_color")
        private String nameColor;
        @SerializedName("name_as_color")
        private String nameAsColor;
        @SerializedName("describe_color")
        private String describeColor;
        @SerializedName("reward_value_color")
        private String rewardValueColor;
        @SerializedName("limit_max_color")
        private String limitMaxColor;
        @SerializedName("receive_button_color")
        private String receiveButtonColor;
        @SerializedName("receive_button_text")
        private String receiveButtonText;
        @SerializedName("receive_button_text_color")
        private String receiveButtonTextColor;
        /**
         * receive_button and receive_button_text are distinct keys with independent values.
         */
        @SerializedName("receive_button")
        private String receiveButton;
        @SerializedName("receive_url")
        private String receiveUrl;
        /**
         * browse_time is a String; a numeric JSON value becomes its text, so a caller using it as
         * a duration must parse it and cope with null.
         */
        @SerializedName("browse_time")
        private String browseTime;
        @SerializedName("notice_tips_img")
        private String noticeTipsImg;
        @SerializedName("share_guide_img")
        private String shareGuideImg;

        /**
         * The accessors here follow a different order than the fields, which has no effect on Gson
         * because it matches by key.
         */
        public String getShareGuideImg() {
            return shareGuideImg;
        }

        public void setShareGuideImg(String shareGuideImg) {
            this.shareGuideImg = shareGuideImg;
        }

        public String getNoticeTipsImg() {
            return noticeTipsImg;
        }

        public void setNoticeTipsImg(String noticeTipsImg) {
            this.noticeTipsImg = noticeTipsImg;
        }

        public String getBrowseTime() {
            return browseTime;
        }

        public void setBrowseTime(String browseTime) {
            this.browseTime = browseTime;
        }

        public String getReceiveUrl() {
            return receiveUrl;
        }

        public void setReceiveUrl(String receiveUrl) {
            this.receiveUrl = receiveUrl;
        }

        public String getReceiveButton() {
            return receiveButton;
        }

        public void setReceiveButton(String receiveButton) {
            this.receiveButton = receiveButton;
        }

        public String getReceiveButtonText() {
            return receiveButtonText;
        }

        public void setReceiveButtonText(String receiveButtonText) {
            this.receiveButtonText = receiveButtonText;
        }

        public String getNameColor() {
            return nameColor;
        }

        public void setNameColor(String nameColor) {
            this.nameColor = nameColor;
        }

        public String getNameAsColor() {
            return nameAsColor;
        }

        public void setNameAsColor(String nameAsColor) {
            this.nameAsColor = nameAsColor;
        }

        public String getDescribeColor() {
            return describeColor;
        }

        public void setDescribeColor(String describeColor) {
            this.describeColor = describeColor;
        }

        public String getRewardValueColor() {
            return rewardValueColor;
        }

        public void setRewardValueColor(String rewardValueColor) {
            this.rewardValueColor = rewardValueColor;
        }

        public String getLimitMaxColor() {
            return limitMaxColor;
        }

        public void setLimitMaxColor(String limitMaxColor) {
            this.limitMaxColor = limitMaxColor;
        }

        public String getReceiveButtonColor() {
            return receiveButtonColor;
        }

        public void setReceiveButtonColor(String receiveButtonColor) {
            this.receiveButtonColor = receiveButtonColor;
        }

        public String getReceiveButtonTextColor() {
            return receiveButtonTextColor;
        }

        public void setReceiveButtonTextColor(String receiveButtonTextColor) {
            this.receiveButtonTextColor = receiveButtonTextColor;
        }

    }
}
