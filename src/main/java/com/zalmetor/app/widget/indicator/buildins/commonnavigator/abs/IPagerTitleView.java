package com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs;

/**
 * A tab title. The navigator tells it when it gets or loses the selection, and how far the pager
 * has moved towards (enter) or away from (leave) it.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The percent is the pager offset from 0 to 1. CommonNavigator always passes true for
     * leftToRight.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
