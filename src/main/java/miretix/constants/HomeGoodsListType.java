/*
 * Declares the three home goods list type codes, 1 to 3, as an @IntDef for lint checking.
 */
package miretix.constants;

import android.support.annotation.IntDef;

/**
 * @描述: 首页商品列表类型
 */
@IntDef({
        // A new type needs an entry both here and below.
        HomeGoodsListType.GOOD_THING_RECOMMEND,
        HomeGoodsListType.LIMIT_TIME_SEC_KILL,
        HomeGoodsListType.RECOMMEND_FOR_YOU,
})
public @interface HomeGoodsListType {
    /**
     * 好物推荐
     */
    int GOOD_THING_RECOMMEND = 1;
    /**
     * 限时秒杀
     */
    int LIMIT_TIME_SEC_KILL = 2;
    /**
     * 为你推荐
     */
    int RECOMMEND_FOR_YOU = 3;
}
