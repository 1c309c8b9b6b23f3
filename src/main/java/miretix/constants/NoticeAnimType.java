/*
 * Declares two notice animation direction codes, vertical 1 and horizontal 2, as an @IntDef.
 */
package miretix.constants;

import android.support.annotation.IntDef;

/**
 * @描述: 系统消息动画类型
 */
@IntDef({
        NoticeAnimType.VERTICAL,
        NoticeAnimType.HORIZONTAL
})
public @interface NoticeAnimType {
    /**
     * 竖直动画效果
     */
    int VERTICAL = 1;

    /**
     * 水平动画效果
     */
    int HORIZONTAL = 2;
}
