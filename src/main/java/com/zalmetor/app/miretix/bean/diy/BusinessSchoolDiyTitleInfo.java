/*
 * Models a title bar block: a txt string, css styling and a searchIcon image that reuses the
 * banner ImgBean. Unlike the notice bean, font size and height here are ints and the weight a
 * boolean, so missing values read as 0 or false.
 */
package com.zalmetor.app.miretix.bean.diy;

/**
 * 商学院 DIY 标题栏(MTextSearch)
 */
public class BusinessSchoolDiyTitleInfo {
    private String txt;
    private CssBean css;
    private BusinessSchoolDiyBannerInfo.ImgBean searchIcon;

    public String getTxt() {
        return txt;
    }

    public CssBean getCss() {
        return css;
    }

    public BusinessSchoolDiyBannerInfo.ImgBean getSearchIcon() {
        return searchIcon;
    }

    public static class CssBean {
        private String txtColor;
        private int fontSize;
        /**
         * fontWeight is a boolean rather than a numeric weight.
         */
        private boolean fontWeight;
        private int height;
        private MarginBean searchMargin;

        public String getTxtColor() {
            return txtColor;
        }

        public int getFontSize() {
            return fontSize;
        }

        public boolean isFontWeight() {
            return fontWeight;
        }

        public int getHeight() {
            return height;
        }

        public MarginBean getSearchMargin() {
            return searchMargin;
        }
    }

    /**
     * Four int margins for the search area; an absent side reads as 0, and no unit is fixed in
     * this class.
     */
    public static class MarginBean {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }
}
