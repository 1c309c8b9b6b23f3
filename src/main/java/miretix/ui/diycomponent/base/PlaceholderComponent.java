package miretix.ui.diycomponent.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.miretix.util.BaseUtil;
import com.miretix.util.ScreenFitUtil;

import miretix.bean.diy.value.DiyPlaceholderValueBean;

/**
 * Blank spacer whose size and fill color come entirely from the bean; with no bean it measures
 * as zero size and stays unpainted.
 */
public class PlaceholderComponent extends View {

    private DiyPlaceholderValueBean bean;

    public PlaceholderComponent(Context context) {
        this(context, null);
    }

    public PlaceholderComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setDiyData(DiyPlaceholderValueBean bean) {
        this.bean = bean;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no bean, the view is measured as zero size.
        if (bean != null) {
            int width = ScreenFitUtil.getFitSizePx(bean.getWidth());
            int height = ScreenFitUtil.getFitSizePx(bean.getHeight());
            // The sizes are already pixel values; getSize only takes the size bits, so values
            // above the mode mask would be cut.
            setMeasuredDimension(MeasureSpec.getSize(width), MeasureSpec.getSize(height));
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bean != null) {
            canvas.drawColor(BaseUtil.formatColorHex(bean.getBackgroundColor()));
        }
    }
}
