package com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the navigator's tab titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * init asks for a title at each index from 0 to count - 1.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * May return null, which means no indicator is shown.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
