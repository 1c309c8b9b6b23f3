/*
 * Declares the seven DIY jump-function type codes, 1 to 7, as an @IntDef, so lint flags any other
 * int used where this annotation applies.
 */
package miretix.constants;

import android.support.annotation.IntDef;

/**
 * @描述: DIY 跳转功能类型
 */
@IntDef({
        // A constant added below must also be listed here, or lint rejects it even though it
        // compiles.
        DiyFunctionType.FUNCTION_MODULE,
        DiyFunctionType.CONTENT_CENTER,
        DiyFunctionType.ACTIVITY_CENTER,
        DiyFunctionType.EXTERNAL_APP,
        DiyFunctionType.MINI_PROGRAM,
        DiyFunctionType.EXTERNAL_LINK,
        DiyFunctionType.ACTIVITY_TYPE,
})
public @interface DiyFunctionType {
    /**
     * 功能模块
     */
    int FUNCTION_MODULE = 1;
    /**
     * 内容中心
     */
    int CONTENT_CENTER = 2;
    /**
     * 活动中心
     */
    int ACTIVITY_CENTER = 3;
    /**
     * 外部APP
     */
    int EXTERNAL_APP = 4;
    /**
     * 小程序
     */
    int MINI_PROGRAM = 5;
    /**
     * 外部链接
     */
    int EXTERNAL_LINK = 6;
    /**
     * 活动类型
     */
    int ACTIVITY_TYPE = 7;
}
