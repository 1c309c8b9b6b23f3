/*
 * Models a category list block: a name and moreTitle header, header styling in titleCss, item text
 * styling in css, a block-level module, and imgList items each with title, subTitle, image and
 * module. It borrows ImgBean and ModuleBean from BusinessSchoolDiyBannerInfo, while its own
 * CssBean is a different class from the banner's CssBean of the same simple name.
 */
package com.zalmetor.app.miretix.bean.diy;

import java.util.List;

/**
 * 商学院 DIY 分类列表(MCategoryList)
 */
public class BusinessSchoolDiyGoodsInfo {
    private String name;
    private String moreTitle;
    private TitleCssBean titleCss;
    private CssBean css;
    private BusinessSchoolDiyBannerInfo.ModuleBean module;
    private List<ImgListBean> imgList;

    public String getName() {
        return name;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public TitleCssBean getTitleCss() {
        return titleCss;
    }

    public CssBean getCss() {
        return css;
    }

    public BusinessSchoolDiyBannerInfo.ModuleBean getModule() {
        return module;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    /**
     * Header style: font sizes and colors arrive as strings, so their format is whatever the input
     * sends; only bold is a boolean.
     */
    public static class TitleCssBean {
        private String fontSize;
        private String color;
        private boolean bold;
        private String moreFontSize;
        private String moreColor;

        public String getFontSize() {
            return fontSize;
        }

        public String getColor() {
            return color;
        }

        public boolean isBold() {
            return bold;
        }

        public String getMoreFontSize() {
            return moreFontSize;
        }

        public String getMoreColor() {
            return moreColor;
        }
    }

    /**
     * Holds two TextCss records, one for item titles and one for subtitles; not the same type as
     * the outer titleCss field, which is a TitleCssBean.
     */
    public static class CssBean {
        private TextCss titleCss;
        private TextCss subTitleCss;

        public TextCss getTitleCss() {
            return titleCss;
        }

        public TextCss getSubTitleCss() {
            return subTitleCss;
        }
    }

    /**
     * Every text property except bold is a string, txtAlign included; a missing bold reads as
     * false.
     */
    public static class TextCss {
        private String fontColor;
        private String fontSize;
        private boolean bold;
        private String txtAlign;

        public String getFontColor() {
            return fontColor;
        }

        public String getFontSize() {
            return fontSize;
        }

        public boolean isBold() {
            return bold;
        }

        public String getTxtAlign() {
            return txtAlign;
        }
    }

    /**
     * One list item; its img and module use the banner bean types.
     */
    public static class ImgListBean {
        private String title;
        private String subTitle;
        private BusinessSchoolDiyBannerInfo.ImgBean img;
        private BusinessSchoolDiyBannerInfo.ModuleBean module;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public BusinessSchoolDiyBannerInfo.ImgBean getImg() {
            return img;
        }

        public BusinessSchoolDiyBannerInfo.ModuleBean getModule() {
            return module;
        }
    }
}
