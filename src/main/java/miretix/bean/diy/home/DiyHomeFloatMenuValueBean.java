/*
 * Floating button on the home page: a style for its look and a tap action, both read-only.
 */
package miretix.bean.diy.home;

import miretix.bean.diy.base.DiyViewFunctionBean;

/**
 * 首页悬浮按钮(MFloatButton)
 */
public class DiyHomeFloatMenuValueBean {
    private DiyStyleBean style;
    private DiyViewFunctionBean function;

    public DiyStyleBean getStyle() {
        return style;
    }

    public DiyViewFunctionBean getFunction() {
        return function;
    }
}
