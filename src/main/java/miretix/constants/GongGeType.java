package miretix.constants;

import android.support.annotation.IntDef;

/**
 * @描述: 首页 六宫格 类型
 */
@IntDef({
        // Layouts are numbered 1 to 5, and each name gives the cell split. For example,
        // FIVE_TOP2_BOTTOM3 is two cells above three.
        GongGeType.TWO,
        GongGeType.THIRD,
        GongGeType.FIVE_TOP2_BOTTOM3,
        GongGeType.FIVE_TOP3_BOTTOM2,
        GongGeType.SIX
})
public @interface GongGeType {
    /**
     * 两宫格
     */
    int TWO = 1;

    /**
     * 三宫格
     */
    int THIRD = 2;
    /**
     * 上宫格2 下宫格3
     */
    int FIVE_TOP2_BOTTOM3 = 3;
    /**
     * 上宫格3 下宫格2
     */
    int FIVE_TOP3_BOTTOM2 = 4;
    /**
     * 六宫格
     */
    int SIX = 5;
}
