/*
 * Lays out six clickable grid images around a middle container that can host another view.
 * setLastView waits for the given view's first layout, then moves it from its current parent into
 * the middle container. setDiyData posts its work so that it runs after the view is set up. That
 * work sets the component's width from the style, then puts each list item's image and tag into
 * the matching slot. onClick reads the tag and runs the item's function.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taogn.tky.R;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenFitUtil;

import miretix.bean.diy.home.DiyGongGeValueBean;
import miretix.ui.diycomponent.base.ImageComponent;
import miretix.util.DiyFunctionUtil;

/**
 * 描述：六格格自定义控件
 */
public class SixGongGeComponent extends ConstraintLayout implements View.OnClickListener {
    //6个图片
    private final ImageComponent[] ivContent;
    /**
     * Middle container that receives the view handed to setLastView.
     */
    private FrameLayout flyMiddleBanner;

    public SixGongGeComponent(Context context) {
        this(context,null);
    }

    public SixGongGeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_6_gong_ge, this);
        //六个图片
        ivContent = new ImageComponent[]{
                findViewById(R.id.iv_6_gong_ge_1),
                findViewById(R.id.iv_6_gong_ge_2),
                findViewById(R.id.iv_6_gong_ge_3),
                findViewById(R.id.iv_6_gong_ge_4),
                findViewById(R.id.iv_6_gong_ge_5),
                findViewById(R.id.iv_6_gong_ge_6)
        };
        flyMiddleBanner = findViewById(R.id.fly_middle_banner);
    }

    public void setLastView(final View lastView){
        //lastView布局完成后，把它从原父布局移到中间banner容器里
        if (lastView != null){
            // Waiting for a layout pass means the view already sits in a parent when it is moved;
            // the cast below needs that parent to be a ViewGroup.
            lastView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the move happens only once even if
                    // later layouts occur.
                    lastView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ((ViewGroup)lastView.getParent()).removeView(lastView);
                    flyMiddleBanner.addView(lastView);
                }
            });
        }
    }

    public void setDiyData(final DiyGongGeValueBean bean){
        // The work is posted so it runs on the UI thread after the current layout work.
        post(new Runnable() {
            @Override
            public void run() {
                //宽度按适配尺寸设置，高度自适应
                HolderUtil.setHolderSize(SixGongGeComponent.this, ScreenFitUtil.getFitSizePx(bean.getStyle().getWidth()),ViewGroup.LayoutParams.WRAP_CONTENT);
                // List position i fills slot i, so list entries are expected to map to the six
                // slots in order.
                for (int i = 0;i < bean.getGrid().getList().size();i++){
                    DiyGongGeValueBean.GridBean.ListBean listBean = bean.getGrid().getList().get(i);
                    ivContent[i].setImgUrl(listBean.getImgUrl());
                    ivContent[i].setOnClickListener(SixGongGeComponent.this);
                    ivContent[i].setTag(listBean);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        DiyGongGeValueBean.GridBean.ListBean listBean = (DiyGongGeValueBean.GridBean.ListBean) v.getTag();
        //功能
        DiyFunctionUtil.execute(getContext(),listBean.getFunction());
    }
}
