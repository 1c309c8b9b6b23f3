package com.zalmetor.app.miretix.ui.widget.BaseView;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zalmetor.app.miretix.ProjectUtil;
import com.miretix.okhttplib.OkhttpParam;

/**
 * Image view that loads URLs through Glide after OkhttpParam.getImgSpliceUrl turns them into full
 * addresses.
 */
public class DiyImageView extends AppCompatImageView {

    public DiyImageView(Context context) {
        this(context, null);
    }

    public DiyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public void setImgRes(int imgRes) {
        setImageResource(imgRes);
    }

    public void setImg(String imgUrl) {
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(imgUrl))
                .into(this);
    }

    /**
     * Width and height go to Glide as raw pixels; use setImgByDp for dp values.
     */
    public void setImg(String imgUrl, int width, int height) {
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(imgUrl))
                .override(width, height)
                .into(this);
    }

    public void setImgByDp(String imgUrl, int width, int height) {
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(imgUrl))
                .override(ProjectUtil.dp2px(getContext(), width), ProjectUtil.dp2px(getContext(), height))
                .into(this);
    }



    public void setMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // margins are given in dp; applied once the view is attached and has layout params
        // Posting defers the change until after the current message, by which point the view
        // normally has parent layout params. A parent whose params are not MarginLayoutParams
        // gives a ClassCastException.
        post(() -> {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.leftMargin = ProjectUtil.dp2px(getContext(), marginLeft);
                layoutParams.topMargin = ProjectUtil.dp2px(getContext(), marginTop);
                layoutParams.rightMargin = ProjectUtil.dp2px(getContext(), marginRight);
                layoutParams.bottomMargin = ProjectUtil.dp2px(getContext(), marginBottom);
                setLayoutParams(layoutParams);
        });
    }


}
