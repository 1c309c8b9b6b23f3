/*
 * Builds one home-page row of two or three clickable images over a background image, all driven by
 * a DiyGongGeValueBean. The constructor inflates the layout and collects the three image slots.
 * setDiyData sets the row's top margin and shows or hides the third slot. It then fetches each
 * image bitmap on a pool thread and applies it on the UI thread. Each loaded slot gets the row as
 * its click listener and its list item as its tag, which onClick reads to run that item's
 * function.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taogn.tky.R;
import com.miretix.glide.GlideUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenFitUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.ThreadManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import miretix.bean.diy.home.DiyGongGeValueBean;
import miretix.constants.GongGeType;
import miretix.ui.diycomponent.base.ImageComponent;
import miretix.util.DiyFunctionUtil;

/**
 * 描述：首页一行的格格
 */
public class LineGongGeComponent extends FrameLayout implements View.OnClickListener {
    /**
     * Container of the image slots; setDiyData gives it a top margin taken from the style.
     */
    private final LinearLayout llyGongGeContent;
    private final ImageComponent[] ivLineGongGe;
    /**
     * Background image behind the row, sized in setDiyData once the first slot has a measured
     * height.
     */
    private final ImageComponent ivLineGongGeBg;

    public LineGongGeComponent(Context context) {
        this(context,null);
    }

    public LineGongGeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.component_line_gong_ge, null);
        addView(view);
        llyGongGeContent = view.findViewById(R.id.lly_gong_ge_content);
        //背景图
        ivLineGongGeBg = view.findViewById(R.id.iv_line_gong_ge_bg);
        // With no bound adjustment and FIT_START, the background image fills its explicitly set
        // size from the top-left corner instead of resizing the view.
        ivLineGongGeBg.setAdjustViewBounds(false);
        ivLineGongGeBg.setScaleType(ImageView.ScaleType.FIT_START);
        //图片
        ivLineGongGe = new ImageComponent[]{
                view.findViewById(R.id.iv_line_gong_ge_1),
                view.findViewById(R.id.iv_line_gong_ge_2),
                view.findViewById(R.id.iv_line_gong_ge_3)
        };
    }

    public void setDiyData(DiyGongGeValueBean bean){
        final List<DiyGongGeValueBean.GridBean.ListBean> glist = bean.getGrid().getList();
        //设置上边距
        int topPx = ScreenUtil.dip2px(getContext(),bean.getStyle().getTop());
        HolderUtil.setMargin(llyGongGeContent,0,topPx,0,0);
        //如果是左中右，则显示第三张图片
        if (bean.getGrid().getType() == GongGeType.THIRD){
            ivLineGongGe[2].setVisibility(View.VISIBLE);
        }else {
            ivLineGongGe[2].setVisibility(View.GONE);
        }
        //图片处理
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Item i goes into slot i, so each list position maps to a fixed image view.
                for (int i = 0;i < glist.size();i++){
                    try {
                        Bitmap bitmap = GlideUtil.async(getContext(),glist.get(i).getImgUrl());
                        // A final copy of the index is needed because the inner runnable runs
                        // later, after the loop variable has moved on.
                        final int fi = i;
                        // View changes are posted to run on the UI thread, since this loop runs on
                        // a pool thread.
                        ivLineGongGe[fi].post(new Runnable() {
                            @Override
                            public void run() {
                                ivLineGongGe[fi].setImageBitmap(bitmap);
                                ivLineGongGe[fi].setOnClickListener(LineGongGeComponent.this);
                                // The tag is what onClick reads, so a slot becomes clickable only
                                // after its bitmap has loaded.
                                ivLineGongGe[fi].setTag(glist.get(fi));
                                //背景图设置宽高
                                HolderUtil.getWidthAndHeight(ivLineGongGe[0], new HolderUtil.IgetSizeCallback() {
                                    @Override
                                    public void get(final int width, final int height) {
                                        ivLineGongGeBg.setImgUrlByPx(
                                                bean.getStyle().getBgImgUrl(),
                                                ScreenFitUtil.getFitSizePx(bean.getStyle().getWidth()),
                                                height + topPx);
                                    }
                                });
                            }
                        });
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag set when the image was applied carries the item whose function is run.
        DiyGongGeValueBean.GridBean.ListBean listBean = (DiyGongGeValueBean.GridBean.ListBean) v.getTag();
        DiyFunctionUtil.execute(getContext(),listBean.getFunction());
    }
}
