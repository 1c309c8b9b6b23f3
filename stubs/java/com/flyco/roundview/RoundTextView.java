// Stand-in for FlycoRoundView's RoundTextView (no registry serves it): a TextView whose background and content are
// clipped to a rounded rectangle with corners of half its height (a pill-shaped button).
package com.flyco.roundview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

public class RoundTextView extends TextView {
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ignores the library's rv_ radius and colour attributes.
        setOutlineProvider(HALF_HEIGHT_CORNERS);
        setClipToOutline(true);
    }

    /** Rounded corners of half the view's height; RoundRelativeLayout uses it too. */
    static final ViewOutlineProvider HALF_HEIGHT_CORNERS = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
        }
    };
}
