/*
 * Gson-mapped model for a configurable menu: one shared style block (font size, item width and
 * height, top and bottom margin, a text-visibility flag) and a list of entries, each with an image
 * URL, a text color, a name and a module made of three strings. Each field is tied to its JSON key
 * by @SerializedName, so renaming a Java field leaves the wire format unchanged. Keys absent from
 * the JSON leave ints at 0, booleans at false and objects or lists at null.
 */
package com.zalmetor.app.miretix.bean.diy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessSchoolDiyMenuInfo {

    /**
     * One style object applies to the whole menu rather than to each entry; it is null when the
     * JSON has no "css" key.
     */
    @SerializedName("css")
    private CssBean css;
    /**
     * Entries keep the order of the JSON array; the list is null, not empty, when the key is
     * missing.
     */
    @SerializedName("imgList")
    private List<ImgListBean> imgList;

    public CssBean getCss() {
        return css;
    }

    public void setCss(CssBean css) {
        this.css = css;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * All sizes are plain ints with no unit attached here, so any scaling is up to whoever reads
     * them.
     */
    public static class CssBean {

        @SerializedName("fontSize")
        private int fontSize;
        @SerializedName("height")
        private int height;
        @SerializedName("margin")
        private MarginBean margin;
        /**
         * Reads as false whenever the JSON omits "txtShow".
         */
        @SerializedName("txtShow")
        private boolean txtShow;
        @SerializedName("width")
        private int width;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isTxtShow() {
            return txtShow;
        }

        public void setTxtShow(boolean txtShow) {
            this.txtShow = txtShow;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public MarginBean getMargin() {
            return margin;
        }

        public void setMargin(MarginBean margin) {
            this.margin = margin;
        }

        /**
         * Only vertical spacing is modelled; there are no left or right margin fields.
         */
        public static class MarginBean {

            @SerializedName("bottom")
            private int bottom;
            @SerializedName("top")
            private int top;

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public int getBottom() {
                return bottom;
            }

            public void setBottom(int bottom) {
                this.bottom = bottom;
            }
        }
    }

    public static class ImgListBean {

        @SerializedName("img")
        private ImgBean img;
        @SerializedName("module")
        private ModuleBean module;
        @SerializedName("name")
        private String name;
        /**
         * The color is kept as the raw JSON string and is not parsed or validated in this class.
         */
        @SerializedName("txtColor")
        private String txtColor;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTxtColor() {
            return txtColor;
        }

        public void setTxtColor(String txtColor) {
            this.txtColor = txtColor;
        }

        public ImgBean getImg() {
            return img;
        }

        public void setImg(ImgBean img) {
            this.img = img;
        }

        public ModuleBean getModule() {
            return module;
        }

        public void setModule(ModuleBean module) {
            this.module = module;
        }

        public static class ImgBean {

            @SerializedName("imgUrl")
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }

        /**
         * All three module fields are stored as strings, including moduleValue, so callers must
         * interpret or convert them.
         */
        public static class ModuleBean {

            @SerializedName("moduleText")
            private String moduleText;
            @SerializedName("moduleType")
            private String moduleType;
            @SerializedName("moduleValue")
            private String moduleValue;

            public String getModuleType() {
                return moduleType;
            }

            public void setModuleType(String moduleType) {
                this.moduleType = moduleType;
            }

            public String getModuleValue() {
                return moduleValue;
            }

            public void setModuleValue(String moduleValue) {
                this.moduleValue = moduleValue;
            }

            public String getModuleText() {
                return moduleText;
            }

            public void setModuleText(String moduleText) {
                this.moduleText = moduleText;
            }
        }
    }
}
