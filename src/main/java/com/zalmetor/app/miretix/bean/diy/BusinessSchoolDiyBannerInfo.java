/*
 * Models a carousel block: css gives width and height as ints, and imgList holds slides, each an
 * ImgBean with one imgUrl and a ModuleBean of link, text, type and value strings. ImgBean and
 * ModuleBean are reused by the goods, notice and title beans in this package, so changing them
 * changes every block that shares them.
 */
package com.zalmetor.app.miretix.bean.diy;

import java.util.List;

/**
 * 商学院 DIY 轮播(MAdvBanner)，css 宽为屏宽百分比，高为 dp
 */
public class BusinessSchoolDiyBannerInfo {
    private CssBean css;
    private List<ImgListBean> imgList;

    public CssBean getCss() {
        return css;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    /**
     * A missing width or height reads as 0 rather than as a size.
     */
    public static class CssBean {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class ImgListBean {
        private ImgBean img;
        private ModuleBean module;

        public ImgBean getImg() {
            return img;
        }

        public ModuleBean getModule() {
            return module;
        }
    }

    public static class ImgBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class ModuleBean {
        private String moduleLink;
        private String moduleText;
        private String moduleType;
        private String moduleValue;

        public String getModuleLink() {
            return moduleLink;
        }

        public String getModuleText() {
            return moduleText;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getModuleValue() {
            return moduleValue;
        }
    }
}
