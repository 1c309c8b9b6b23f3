/*
 * Shared style values for DIY blocks: width, height, top offset, size, a colour string, and
 * background and foreground image URLs. DotBean covers indicator dots, with a type, an active
 * colour and a background colour.
 */
package miretix.bean.diy.home;

/**
 * DIY 组件的样式与指示点(style / dot)
 */
public class DiyStyleBean {
    private int width;
    private int height;
    private int top;
    private int size;
    /**
     * Colours stay strings; converting them is left to the reader.
     */
    private String color;
    private String bgImgUrl;
    private String imgUrl;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTop() {
        return top;
    }

    public int getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public static class DotBean {
        private int type;
        private String activeColor;
        private String bgColor;

        public int getType() {
            return type;
        }

        public String getActiveColor() {
            return activeColor;
        }

        public String getBgColor() {
            return bgColor;
        }
    }
}
