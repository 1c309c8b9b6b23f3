/*
 * Notice block of the home page: a style with background image and text colour, and an animation
 * whose type decides how entries move.
 */
package miretix.bean.diy.value;

/**
 * 首页公告(MHomeNotice)样式，animate.type 1 竖向滚动
 */
public class DiyNoticeBean {
    private StyleBean style;
    private AnimateBean animate;

    public StyleBean getStyle() {
        return style;
    }

    public AnimateBean getAnimate() {
        return animate;
    }

    public static class StyleBean {
        private String bgImgUrl;
        private String color;

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public String getColor() {
            return color;
        }
    }

    public static class AnimateBean {
        /**
         * A single int, 0 when never set.
         */
        private int type;

        public int getType() {
            return type;
        }
    }
}
