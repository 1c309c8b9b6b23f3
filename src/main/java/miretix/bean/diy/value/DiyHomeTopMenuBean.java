/*
 * Top tab menu of the home page: a style block and a list of tabs, each with a label and a tap
 * action. The style groups the normal text size and colour, the active colour, a line setting, and
 * the images for a more button in its open and closed states.
 */
package miretix.bean.diy.value;

import java.util.List;

import miretix.bean.diy.base.DiyViewFunctionBean;

/**
 * 首页顶部菜单(MHomeTabMenu)
 */
public class DiyHomeTopMenuBean {
    private StyleBean style;
    private List<ListBean> list;

    public StyleBean getStyle() {
        return style;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class StyleBean {
        private int size;
        private String color;
        private ActiveBean active;
        private LineBean line;
        private MoreBean more;

        public int getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public ActiveBean getActive() {
            return active;
        }

        public LineBean getLine() {
            return line;
        }

        public MoreBean getMore() {
            return more;
        }
    }

    public static class ActiveBean {
        private String color;

        public String getColor() {
            return color;
        }
    }

    /**
     * Holds a single number and nothing else.
     */
    public static class LineBean {
        private int number;

        public int getNumber() {
            return number;
        }
    }

    /**
     * Two image URLs, one for the more button's normal background and one for its close state; the
     * caller picks which to show.
     */
    public static class MoreBean {
        private String bgImgUrl;
        private String closeBgImgUrl;

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public String getCloseBgImgUrl() {
            return closeBgImgUrl;
        }
    }

    public static class ListBean {
        private String text;
        private DiyViewFunctionBean function;

        public String getText() {
            return text;
        }

        public DiyViewFunctionBean getFunction() {
            return function;
        }
    }
}
