/*
 * An ImageView with adjustViewBounds on that shows either a resource or a URL passed through
 * OkhttpParam.getImgSpliceUrl and loaded by Glide. Px and dp variants exist, and dp values are
 * converted with ProjectUtil.dp2px. The size and margin setters post their change and cast the
 * layout params to MarginLayoutParams, so the parent must supply margin-capable params.
 */
package miretix.ui.diycomponent.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zalmetor.app.miretix.ProjectUtil;
import com.miretix.okhttplib.OkhttpParam;

public class ImageComponent extends AppCompatImageView {

    public ImageComponent(@NonNull Context context) {
        this(context, null);
    }

    public ImageComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // adjustViewBounds lets the view resize to match the drawable's aspect ratio.
        setAdjustViewBounds(true);
    }

    public void setImgRes(int resId) {
        setImageResource(resId);
    }

    public void setImgResByPx(int resId, int width, int height) {
        setImageResource(resId);
        // Sets the view's own size, unlike setImgUrlByPx, which only changes the decode size.
        setImgSizeByPx(width, height);
    }

    public void setImgResByDp(int resId, int width, int height) {
        setImageResource(resId);
        setImgSizeByDp(width, height);
    }

    public void setImgUrl(String url) {
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(url))
                .into(this);

    }

    public void setImgUrlByPx(String url, int width, int height) {
        // Glide's override fixes the pixel size the image is decoded at. The view's layout size is
        // left unchanged.
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(url))
                .override(width, height)
                .into(this);
    }

    public void setImgUrlByDp(String url, int width, int height) {
        // Width and height are taken as dp and converted to pixels before the override.
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(url))
                .override(ProjectUtil.dp2px(getContext(), width), ProjectUtil.dp2px(getContext(), height))
                .into(this);
    }

    public void setImgSizeByPx(int width, int height) {
        final ImageComponent component = this;
        // The change is posted so it runs later from the view's queue, when layout params are
        // normally present. A null or non-margin params object would fail at this cast.
        post(() -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) component.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            component.setLayoutParams(layoutParams);
        });
    }

    public void setImgSizeByDp(int width, int height) {
        final ImageComponent component = this;
        post(() -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) component.getLayoutParams();
            // Example: on a screen where dp2px doubles values, 50 dp becomes 100 px.
            layoutParams.width = ProjectUtil.dp2px(component.getContext(), width);
            layoutParams.height = ProjectUtil.dp2px(component.getContext(), height);
            component.setLayoutParams(layoutParams);
        });
    }
    
    /**
     * All four margins are taken in dp and replace any margins already set.
     */
    public void setMarginDp(int left, int top, int right, int bottom){
        final ImageComponent component = this;
        post(()->{
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) component.getLayoutParams();
            layoutParams.leftMargin = ProjectUtil.dp2px(component.getContext(), left);
            layoutParams.topMargin = ProjectUtil.dp2px(component.getContext(), top);
            layoutParams.rightMargin = ProjectUtil.dp2px(component.getContext(), right);
            layoutParams.bottomMargin = ProjectUtil.dp2px(component.getContext(), bottom);
            component.setLayoutParams(layoutParams);
        });
    }
}
