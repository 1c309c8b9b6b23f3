/*
 * Search bar block: a hint text, a style, and two icon lists for the left and right sides. Each
 * icon has an image and a tap action.
 */
package miretix.bean.diy.home;

import java.util.List;

import miretix.bean.diy.base.DiyViewFunctionBean;

/**
 * 首页搜索栏(MHomeSearch)：提示文字与左右图标
 */
public class DiySearchValueBean {
    private String text;
    private DiyStyleBean style;
    private List<LeftBean> left;
    private List<RightBean> right;

    public String getText() {
        return text;
    }

    public DiyStyleBean getStyle() {
        return style;
    }

    public List<LeftBean> getLeft() {
        return left;
    }

    public List<RightBean> getRight() {
        return right;
    }

    /**
     * LeftBean and RightBean have identical fields but stay separate types, so code written for
     * one list does not accept the other.
     */
    public static class LeftBean {
        private String imgUrl;
        private DiyViewFunctionBean function;

        public String getImgUrl() {
            return imgUrl;
        }

        public DiyViewFunctionBean getFunction() {
            return function;
        }
    }

    public static class RightBean {
        private String imgUrl;
        private DiyViewFunctionBean function;

        public String getImgUrl() {
            return imgUrl;
        }

        public DiyViewFunctionBean getFunction() {
            return function;
        }
    }
}
