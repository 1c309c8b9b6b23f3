/*
 * Declares the integer ids of the banner ad slots as an Android @IntDef, so lint accepts only
 * these values wherever an int is annotated with it.
 */
package miretix.constants;

import android.support.annotation.IntDef;

/**
 * @描述: Banner 广告 id
 */
@IntDef({
        // Every constant must be listed here as well as declared below, or lint rejects it. The
        // ids are sparse (2, 10 and 12 to 20 are absent), so they cannot be treated as a dense
        // range.
        BannerAdConstants.HOME_TOP,
        BannerAdConstants.HOME_MIDDLE,
        BannerAdConstants.MINE_INVITE_FRIEND,
        BannerAdConstants.HOME_POPUP_WIN,
        BannerAdConstants.SELF_SUPPORT_MALL,
        BannerAdConstants.MINE_MIDDLE,
        BannerAdConstants.BLACK_CARD,
        BannerAdConstants.APP_GUIDE_PAGE,
        BannerAdConstants.FLOAT_ICON,
        BannerAdConstants.MINE_POPUP_WIN,
})
public @interface BannerAdConstants {
    /**
     * 首页顶部Banner
     */
    int HOME_TOP = 1;
    /**
     * 首页中部
     */
    int HOME_MIDDLE = 3;
    /**
     * 邀请好友
     */
    int MINE_INVITE_FRIEND = 4;
    /**
     * 首页弹窗
     */
    int HOME_POPUP_WIN = 5;
    /**
     * 自营商城
     */
    int SELF_SUPPORT_MALL = 6;
    /**
     * 我的 -- 中部
     */
    int MINE_MIDDLE = 7;
    /**
     * 升级黑卡
     */
    int BLACK_CARD = 8;
    /**
     * 引导页
     */
    int APP_GUIDE_PAGE = 9;
    /**
     * 悬浮图标
     */
    int FLOAT_ICON = 11;
    /**
     * 我的 -- 弹窗
     */
    int MINE_POPUP_WIN = 21;
}
