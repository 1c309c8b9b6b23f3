/*
 * Models banner entries; the outer class has no fields, so data lives only in the nested ListBean
 * with image, title, type, value, link and color strings.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 广告位 banner
 */
public class BannerBean {

    public static class ListBean {
        private String img;
        private String title;
        private String type;
        /**
         * The input key is type_value, so the annotation maps it onto this camel-case field.
         */
        @SerializedName("type_value")
        private String typeValue;
        private String href;
        private String color;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getTypeValue() {
            return typeValue;
        }

        public String getHref() {
            return href;
        }

        public String getColor() {
            return color;
        }
    }
}
