package com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark under the selected tab title, drawn between the title views it is given.
 */
public interface IPagerIndicator {

    /**
     * Receives the navigator's own list, which the navigator clears and refills when it gets a new
     * adapter.
     */
    void onPositionDataProvide(List<View> titleViews);

    /**
     * positionOffset runs from 0 to 1 towards position + 1. The navigator also calls this with
     * offset 0 on every selection.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
