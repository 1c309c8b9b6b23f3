/*
 * Models a DIY page as a list of views, each with one value holding a block style and three text
 * parts: tips, amount and button. Every TextBean pairs a text string with its own StyleBean, so
 * the one StyleBean type serves both the block and each text.
 */
package com.zalmetor.app.miretix.bean.diy;

import java.util.List;

/**
 * 活动弹窗的 DIY 页面配置
 */
public class DiyBuySuccessShareBean {
    private List<ViewBean> view;

    public List<ViewBean> getView() {
        return view;
    }

    public static class ViewBean {
        private ValueBean value;

        public ValueBean getValue() {
            return value;
        }

        /**
         * style, tips, amount and button may each be null independently of the others.
         */
        public static class ValueBean {
            private StyleBean style;
            private TextBean tips;
            private TextBean amount;
            private TextBean button;

            public StyleBean getStyle() {
                return style;
            }

            public TextBean getTips() {
                return tips;
            }

            public TextBean getAmount() {
                return amount;
            }

            public TextBean getButton() {
                return button;
            }
        }
    }

    public static class TextBean {
        private String text;
        private StyleBean style;

        public String getText() {
            return text;
        }

        public StyleBean getStyle() {
            return style;
        }
    }

    /**
     * Shared style record: width, height, size and marginTop are ints that read as 0 when absent,
     * while bgImgUrl and color are strings that read as null; which fields a given use fills
     * depends on the input.
     */
    public static class StyleBean {
        private int width;
        private int height;
        private String bgImgUrl;
        private String color;
        private int size;
        private int marginTop;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public String getColor() {
            return color;
        }

        public int getSize() {
            return size;
        }

        public int getMarginTop() {
            return marginTop;
        }
    }
}
