/*
 * Models a notice bar block: css styles the bar, icon gives an image with width and height,
 * animation sets a delay and a direction, and data lists the notices as title and jumpId strings.
 * All sizes and colors here are strings, while the delay is an int and vertical a boolean.
 */
package com.zalmetor.app.miretix.bean.diy;

import java.util.List;

/**
 * 商学院 DIY 公告栏(MNoticeBar)
 */
public class BusinessSchoolDiyNoticeInfo {
    private CssBean css;
    private IconBean icon;
    private AnimationBean animation;
    private List<DataBean> data;

    public CssBean getCss() {
        return css;
    }

    public IconBean getIcon() {
        return icon;
    }

    public AnimationBean getAnimation() {
        return animation;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class CssBean {
        private String backgroundColor;
        private String borderRadius;
        private String txtColor;
        private String height;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getBorderRadius() {
            return borderRadius;
        }

        public String getTxtColor() {
            return txtColor;
        }

        public String getHeight() {
            return height;
        }
    }

    /**
     * src reuses the banner ImgBean, so the icon address is src.imgUrl; width and height stay
     * strings.
     */
    public static class IconBean {
        private BusinessSchoolDiyBannerInfo.ImgBean src;
        private String width;
        private String height;

        public BusinessSchoolDiyBannerInfo.ImgBean getSrc() {
            return src;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }

    /**
     * delay is an int with no unit fixed in this class; a missing delay reads as 0 and vertical as
     * false.
     */
    public static class AnimationBean {
        private int delay;
        private boolean vertical;

        public int getDelay() {
            return delay;
        }

        public boolean isVertical() {
            return vertical;
        }
    }

    /**
     * jumpId is kept as a string even when it holds a number.
     */
    public static class DataBean {
        private String title;
        private String jumpId;

        public String getTitle() {
            return title;
        }

        public String getJumpId() {
            return jumpId;
        }
    }
}
