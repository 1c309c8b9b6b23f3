/*
 * Implements a round floating menu image that tucks itself half off-screen after a countdown.
 * setDiyData sizes the view, loads its image, optionally swaps in a material image, and starts the
 * countdown. When the countdown finishes, closeAnim slides the view right and fades it to half
 * opacity. A tap while collapsed runs expandAnim to bring it back and restart the countdown. A tap
 * while expanded runs the configured function. The isExpandAnim flag, shared by all these paths,
 * decides which of these happens.
 */
package miretix.ui.diycomponent.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.utils.ImageFilterView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.BaseUtil;
import com.miretix.util.CountdownUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenFitUtil;

import miretix.bean.diy.base.DiyViewFunctionBean;
import miretix.bean.diy.home.DiyHomeFloatMenuValueBean;
import miretix.util.DiyFunctionUtil;
import miretix.util.XmToolUtil;

public class HomeFloatMenuComponent extends ImageFilterView {

    /**
     * True while the view is fully shown; it starts true, so a tap before any collapse runs the
     * function.
     */
    private boolean isExpandAnim = true;
    private CountdownUtil countdownUtil;

    public HomeFloatMenuComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A round percent of 1 gives the view fully rounded corners.
        setRoundPercent(1.0f);
        // The countdown's only action is collapsing the view when it finishes.
        countdownUtil = new CountdownUtil() {
            @Override
            public void onFinish() {
                closeAnim();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
        countdownUtil.setTime(2000);
    }

    public HomeFloatMenuComponent(@NonNull Context context) {
        this(context, null);
    }

    public void setDiyData(DiyHomeFloatMenuValueBean bean) {
        post(() -> {
            HolderUtil.setHolderSize(HomeFloatMenuComponent.this,
                    ScreenFitUtil.getFitSizePx(bean.getStyle().getWidth()),
                    ScreenFitUtil.getFitSizePx(bean.getStyle().getHeight()));
            setOnClickListener(v -> {
                if (isExpandAnim) {
                    DiyFunctionUtil.execute(getContext(), bean.getFunction());
                } else {
                    expandAnim();
                }
            });

            setImage(bean.getStyle().getImgUrl());

            DiyViewFunctionBean.ConfigBean config = bean.getFunction().getConfig();
            // Only a non-empty config whose data id is 66 triggers a material lookup. The result
            // arrives through a callback and replaces the style image only when custom use is off
            // and the material path is non-empty.
            if (!BaseUtil.isEmpty(config) && config.getData().getId() == 66) {
                XmToolUtil.loadMaterialData(config.getData().getTypeValue(),
                        materialBean -> {
                            if (!config.getData().getIsUseCustom() && materialBean != null && !BaseUtil.isEmpty(materialBean.getMaterialPath())) {
                                setImage(materialBean.getMaterialPath());
                            }
                        });
            }

            // Starting the countdown here makes the view collapse on its own after the set time,
            // unless a tap expands it again.
            countdownUtil.start();
        });
    }

    public void expandAnim() {
        if (isExpandAnim) {
            // When already expanded, the countdown time is set back to 2000 rather than starting a
            // new animation.
            countdownUtil.updateTime(2000);
        } else {
            isExpandAnim = true;
            AnimatorSet animatorSet = new AnimatorSet();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // The parent must give this view MarginLayoutParams, or the cast fails. For example,
            // width 100 and right margin 20 start the view at translationX 70 and slide it back to
            // 0.
            animatorSet.playTogether(ObjectAnimator.ofFloat(this, "translationX", getWidth() / 2.0f + layoutParams.rightMargin, 0),
                    ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1));
            animatorSet.setDuration(500).start();
            countdownUtil.start();
        }
    }

    public void closeAnim() {
        // The guard keeps a second collapse from replaying the animation from the expanded
        // position.
        if (!isExpandAnim) return;
        isExpandAnim = false;
        AnimatorSet animatorSet = new AnimatorSet();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "translationX", 0, getWidth() / 2.0f + layoutParams.rightMargin),
                ObjectAnimator.ofFloat(this, "alpha", 1, 0.5f));
        animatorSet.setDuration(500).start();
        // The countdown stays stopped while collapsed; expandAnim restarts it.
        countdownUtil.stop();
    }


    private void setImage(String imgUrl) {
        // The URL is spliced through OkhttpParam before Glide loads it into this view.
        Glide.with(getContext()).load(OkhttpParam.getImgSpliceUrl(imgUrl)).into(this);
    }
}
