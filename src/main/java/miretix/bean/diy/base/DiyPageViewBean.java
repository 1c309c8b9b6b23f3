package miretix.bean.diy.base;

/**
 * DIY 页面公共设置(commonView)
 */
public class DiyPageViewBean {
}
