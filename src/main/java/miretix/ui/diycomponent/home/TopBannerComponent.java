/*
 * Stacks a full-width background image, anchored to the bottom, under a BannerComponent of fixed
 * height. getBcBanner exposes that banner so callers can fill it.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taogn.tky.R;

import miretix.ui.diycomponent.base.BannerComponent;

public class TopBannerComponent extends FrameLayout {
    private BannerComponent bcBanner;

    public TopBannerComponent(@NonNull Context context) {
        this(context, null);
    }

    public TopBannerComponent(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        // The background keeps its aspect ratio with adjustViewBounds and FIT_END, and sits at the
        // bottom of the frame with wrap-content height.
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_END);
        imageView.setBackgroundResource(R.drawable.home_banner_bg);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // For example, at a density of 3.0 the height is 200 × 3 + 0.5 = 600.5, which truncates to
        // 600 px; the 0.5 rounds to the nearest pixel.
        bcBanner = new BannerComponent(context);
        // The height is 200dp, scaled by screen density so its physical size stays consistent.
        addView(bcBanner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(200f * context.getResources().getDisplayMetrics().density + 0.5f), Gravity.CENTER_HORIZONTAL));
    }

    public BannerComponent getBcBanner() {
        return bcBanner;
    }
}
