/*
 * Read-only style and indicator-dot settings for the home page's icon area block.
 */
package miretix.bean.diy.home;

/**
 * 首页金刚区(MHomeKKDistrict)样式
 */
public class DiyKingKongAreaValueBean {
    private DiyStyleBean style;
    private DiyStyleBean.DotBean dot;

    public DiyStyleBean getStyle() {
        return style;
    }

    public DiyStyleBean.DotBean getDot() {
        return dot;
    }
}
