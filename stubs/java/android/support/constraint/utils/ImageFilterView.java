// Stand-in for ConstraintLayout 2's ImageFilterView (the served constraint-layout 1.1.3 lacks it): an ImageView whose
// corners are rounded by setRoundPercent (0: square, 1: a radius of half the shorter side, i.e. a circle/pill).
package android.support.constraint.utils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class ImageFilterView extends ImageView {
    private float roundPercent;

    /**
     * XML attributes such as roundPercent are ignored in this stub, unlike ConstraintLayout's
     * ImageFilterView, which reads them.
     */
    public ImageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                float radius = roundPercent * Math.min(view.getWidth(), view.getHeight()) / 2f;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setRoundPercent(float round) {
        roundPercent = round;
        setClipToOutline(round > 0);
        invalidateOutline();
    }
}
