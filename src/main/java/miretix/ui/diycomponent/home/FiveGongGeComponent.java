/*
 * Shows up to five clickable grid images over a background image, using a layout that holds six
 * image slots. The grid type decides which of slots 5 and 6 is visible and how list entries map
 * onto the slots. setDiyData places each entry's image in its slot and keeps the entry as the
 * slot's tag. onClick reads that tag back to run the entry's function.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taogn.tky.R;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenFitUtil;
import com.miretix.util.ScreenUtil;

import miretix.bean.diy.home.DiyGongGeValueBean;
import miretix.constants.GongGeType;
import miretix.ui.diycomponent.base.ImageComponent;
import miretix.util.DiyFunctionUtil;

public class FiveGongGeComponent extends ConstraintLayout implements View.OnClickListener {


    private final ImageComponent iv5GongGe1;
    private final ImageComponent iv5GongGe2;
    private final ImageComponent iv5GongGe3;
    private final ImageComponent iv5GongGe4;
    private final ImageComponent iv5GongGe5;
    private final ImageComponent iv5GongGe6;
    private final ConstraintLayout cly5GongGeContent;
    private final ImageComponent iv5GongGeBg;

    public FiveGongGeComponent(Context context) {
        this(context, null);
    }

    public FiveGongGeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        //自定义控件加载布局
        View.inflate(context, R.layout.component_5_gong_ge, this);
        iv5GongGeBg = findViewById(R.id.iv_5_gong_ge_bg);
        // The background keeps its laid-out bounds and is scaled to fit, aligned to the start,
        // rather than resizing the view to the image.
        iv5GongGeBg.setAdjustViewBounds(false);
        iv5GongGeBg.setScaleType(ImageView.ScaleType.FIT_START);
        iv5GongGe1 = findViewById(R.id.iv_5_gong_ge_1);
        iv5GongGe2 = findViewById(R.id.iv_5_gong_ge_2);
        iv5GongGe3 = findViewById(R.id.iv_5_gong_ge_3);
        iv5GongGe4 = findViewById(R.id.iv_5_gong_ge_4);
        iv5GongGe5 = findViewById(R.id.iv_5_gong_ge_5);
        iv5GongGe6 = findViewById(R.id.iv_5_gong_ge_6);
        cly5GongGeContent = findViewById(R.id.cly_5_gong_ge_content);
    }

    public void setDiyData(DiyGongGeValueBean bean) {

        // Every change is posted to the view's message queue, so it runs later on the UI thread,
        // after the current work.
        post(() -> {
            ImageComponent[] imageViews;
            // In FIVE_TOP3_BOTTOM2, list entry 2 goes to slot 6 and entries 3 and 4 go to slots 3
            // and 4, while slot 5 is hidden. Otherwise entries 0 to 4 fill slots 1 to 5 in order
            // and slot 6 is hidden.
            if (bean.getGrid().getType() == GongGeType.FIVE_TOP3_BOTTOM2) {
                imageViews = new ImageComponent[]{
                        iv5GongGe1, iv5GongGe2, iv5GongGe6, iv5GongGe3, iv5GongGe4
                };
                iv5GongGe6.setVisibility(View.VISIBLE);
                iv5GongGe5.setVisibility(View.GONE);
            } else {
                imageViews = new ImageComponent[]{
                        iv5GongGe1, iv5GongGe2, iv5GongGe3, iv5GongGe4, iv5GongGe5
                };
                iv5GongGe5.setVisibility(View.VISIBLE);
                iv5GongGe6.setVisibility(View.GONE);
            }

            // The style's top value is in dp and becomes the content's top margin, which pushes
            // the grid down over the background.
            int top = ScreenUtil.dip2px(getContext(), bean.getStyle().getTop());
            HolderUtil.setMargin(cly5GongGeContent, 0, top, 0, 0);

            iv5GongGeBg.setImgUrl(bean.getStyle().getBgImgUrl());
            HolderUtil.setHolderSize(this, ScreenFitUtil.getFitSizePx(bean.getStyle().getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);

            // The slot array has five entries, so the grid list must hold at most five items.
            for (int i = 0; i < bean.getGrid().getList().size(); i++) {
                DiyGongGeValueBean.GridBean.ListBean listBean = bean.getGrid().getList().get(i);
                imageViews[i].setImgUrl(listBean.getImgUrl());
                imageViews[i].setOnClickListener(this);
                // onClick casts this tag back, so every view that gets this listener must carry a
                // ListBean tag.
                imageViews[i].setTag(listBean);
            }

        });

    }

    @Override
    public void onClick(View v) {
        DiyGongGeValueBean.GridBean.ListBean tag = (DiyGongGeValueBean.GridBean.ListBean) v.getTag();
        DiyFunctionUtil.execute(getContext(), tag.getFunction());
    }
}
