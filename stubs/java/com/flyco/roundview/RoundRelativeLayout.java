// Stand-in for FlycoRoundView's RoundRelativeLayout (no registry serves it): a RelativeLayout clipped to a rounded
// rectangle with corners of half its height.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ignores the library's rv_ attributes.
        setOutlineProvider(RoundTextView.HALF_HEIGHT_CORNERS);
        setClipToOutline(true);
    }
}
