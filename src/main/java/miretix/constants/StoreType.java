/*
 * Declares store type codes as an @IntDef: -1 for the link-conversion case, then 0 to 4 for the
 * individual platforms.
 */
package miretix.constants;

import android.support.annotation.IntDef;

/**
 * @描述: 商品类型
 */
@IntDef({
        // Because TURN_LINK is -1, these codes cannot be used directly as array indices.
        StoreType.TURN_LINK,
        StoreType.TAO_BAO,
        StoreType.TIAN_MAO,
        StoreType.JING_DONG,
        StoreType.PIN_DUO_DUO,
        StoreType.WEI_PIN_HUI,
})
public @interface StoreType {

    /**
     * 转链
     */
    int TURN_LINK = -1;
    /**
     * 淘宝
     */
    int TAO_BAO = 0;
    /**
     * 天猫
     */
    int TIAN_MAO = 1;
    /**
     * 京东
     */
    int JING_DONG = 2;
    /**
     * 拼多多
     */
    int PIN_DUO_DUO = 3;

    /**
     * 唯品会
     */
    int WEI_PIN_HUI = 4;
}
