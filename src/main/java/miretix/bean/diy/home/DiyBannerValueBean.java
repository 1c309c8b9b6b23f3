/*
 * Carousel settings for the home page: data source, speed, style, dot indicator and a list of
 * slides. Each slide has an image, a related background colour and a tap action. Only the slide
 * list and each slide's image can be changed after creation, so a caller can swap in images
 * fetched elsewhere.
 */
package miretix.bean.diy.home;

import java.util.List;

import miretix.bean.diy.base.DiyViewFunctionBean;

/**
 * 首页轮播(MHomeBanner)：dataSourceType 1 时图片取自 banner 接口的 dataSourceId 广告位
 */
public class DiyBannerValueBean {
    private int dataSourceType;
    private int dataSourceId;
    private int bgUsePos;
    private int speed;
    private DiyStyleBean style;
    /**
     * Indicator dots reuse the dot type defined in DiyStyleBean.
     */
    private DiyStyleBean.DotBean dot;
    private List<ListBean> list;

    public int getDataSourceType() {
        return dataSourceType;
    }

    public int getDataSourceId() {
        return dataSourceId;
    }

    public int getBgUsePos() {
        return bgUsePos;
    }

    public int getSpeed() {
        return speed;
    }

    public DiyStyleBean getStyle() {
        return style;
    }

    public DiyStyleBean.DotBean getDot() {
        return dot;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Replaces the whole list reference; the old list is neither copied nor merged.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String imgUrl;
        /**
         * Kept as a string; turning it into a colour is up to the caller.
         */
        private String relateBgColor;
        private DiyViewFunctionBean function;

        public ListBean(String imgUrl, String relateBgColor, DiyViewFunctionBean function) {
            this.imgUrl = imgUrl;
            this.relateBgColor = relateBgColor;
            this.function = function;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getRelateBgColor() {
            return relateBgColor;
        }

        public DiyViewFunctionBean getFunction() {
            return function;
        }
    }
}
