/*
 * Holds product page URL templates for String.format, checked by a @StringDef. Each template's
 * placeholders are filled in order, and the last template has two %s, so it needs two arguments.
 */
package miretix.constants;

import android.support.annotation.StringDef;

/**
 * @描述: 商品界面链接用于比价
 */
@StringDef({
        StoreDetailLink.taoBao,
        StoreDetailLink.jingDong,
        StoreDetailLink.pinDuoDuo,
        StoreDetailLink.weiPinHui,
})
public @interface StoreDetailLink {
    /**
     * 淘宝
     */
    String taoBao = "https://item.taobao.com/item.htm?id=%s";
    /**
     * 京东
     */
    String jingDong = "https://item.jd.com/%s.html";
    /**
     * 拼多多
     */
    String pinDuoDuo = "https://mobile.yangkeduo.com/goods.html?goods_id=%s";
    /**
     * 唯品会
     */
    String weiPinHui = "https://detail.vip.com/detail-%s-%s.html";
}
