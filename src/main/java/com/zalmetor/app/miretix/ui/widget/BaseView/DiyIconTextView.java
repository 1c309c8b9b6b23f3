/*
 * Builds an icon-and-text item in code: a centred horizontal LinearLayout holding an image view, a
 * title and a subtitle that starts hidden. Callers style the parts through setters that take
 * strings and numbers. The plain setters act on the title and the ones ending in 2 act on the
 * subtitle. The icon loads through Glide from the URL after OkhttpParam.getImgSpliceUrl.
 * Orientation can be changed after construction, as DiyRecyclerView does to stack the three
 * children vertically.
 */
package com.zalmetor.app.miretix.ui.widget.BaseView;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zalmetor.app.miretix.ProjectUtil;
import com.miretix.okhttplib.OkhttpParam;

public class DiyIconTextView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvSubtitle;

    public DiyIconTextView(Context context) {
        this(context, null);
    }

    public DiyIconTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        ivIcon = new ImageView(getContext());
        ivIcon.setAdjustViewBounds(true);
        // -2 is WRAP_CONTENT for both sides, and adjustViewBounds lets the icon keep its aspect
        // ratio when only one side is fixed.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        addView(ivIcon, layoutParams);
        tvTitle = new TextView(getContext());
        // Added without params, so LinearLayout supplies default LinearLayout.LayoutParams, which
        // the gravity setters below cast to.
        addView(tvTitle);

        tvSubtitle = new TextView(getContext());
        // Hidden so an item without a subtitle takes no space; setText2 is the only place that
        // shows it.
        tvSubtitle.setVisibility(GONE);
        addView(tvSubtitle);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    /**
     * Width and height are in dp and are converted to pixels before Glide resizes the image.
     */
    public void setImgByDp(String imgUrl, int width, int height) {
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(imgUrl))
                .override(ProjectUtil.dp2px(getContext(), width), ProjectUtil.dp2px(getContext(), height))
                .into(ivIcon);
    }

    public void setImg(String imgUrl) {
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(imgUrl))
                .into(ivIcon);

    }

    /**
     * For example, setImg(url, 335, -2) requests a width of 335 px and keeps the source height.
     */
    public void setImg(String imgUrl, int width, int height) {
        // negative sizes load the image at its original size
        Glide.with(getContext())
                .load(OkhttpParam.getImgSpliceUrl(imgUrl))
                .override(width < 0 ? Target.SIZE_ORIGINAL : width,
                        height < 0 ? Target.SIZE_ORIGINAL : height)
                .into(ivIcon);
    }

    public void setText(CharSequence text) {
        tvTitle.setText(text);
    }

    public void setTextColor(String color) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for unrecognised ones.
        tvTitle.setTextColor(Color.parseColor(color));
    }

    public void setTextSize(float textSize) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setBold(boolean bold) {
        tvTitle.getPaint().setFakeBoldText(bold);
    }

    public void setLines(int maxLine) {
        // setLines fixes the height at exactly this many lines, so a short title still reserves
        // the full height.
        tvTitle.setLines(maxLine);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        tvTitle.setPadding(left, top, right, bottom);
    }

    public void setLayoutGravity(String gravity) {
        LayoutParams layoutParams = (LayoutParams) tvTitle.getLayoutParams();
        // Only left, center and right are mapped, and any other value keeps the current gravity. A
        // null string throws NullPointerException from the switch.
        switch (gravity) {
            case "left":
                layoutParams.gravity = Gravity.START;
                break;
            case "center":
                layoutParams.gravity = Gravity.CENTER;
                break;
            case "right":
                layoutParams.gravity = Gravity.END;
                break;
        }
        // Setting the params again makes the parent lay the title out with the new gravity.
        tvTitle.setLayoutParams(layoutParams);
    }

    public void setText2(CharSequence text2) {
        tvSubtitle.setText(text2);
        // Shows the subtitle whatever the text, including empty text.
        tvSubtitle.setVisibility(VISIBLE);
    }

    public void setTextColor2(String color) {
        tvSubtitle.setTextColor(Color.parseColor(color));
    }

    public void setTextSize2(float textSize) {
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setBold2(boolean bold) {
        tvSubtitle.getPaint().setFakeBoldText(bold);
    }

    public void setLines2(int maxLine) {
        tvSubtitle.setLines(maxLine);
    }

    public void setTextPadding2(int left, int top, int right, int bottom) {
        tvSubtitle.setPadding(left, top, right, bottom);
    }

    public void setLayoutGravity2(String gravity) {
        // Same mapping as setLayoutGravity, applied to the subtitle's params.
        LayoutParams layoutParams = (LayoutParams) tvSubtitle.getLayoutParams();
        switch (gravity) {
            case "left":
                layoutParams.gravity = Gravity.START;
                break;
            case "center":
                layoutParams.gravity = Gravity.CENTER;
                break;
            case "right":
                layoutParams.gravity = Gravity.END;
                break;
        }
        tvSubtitle.setLayoutParams(layoutParams);
    }
}
