/*
 * Builds a notice bar from a JSON style block: a rounded coloured background, an icon on the left,
 * and a MarqueeView that cycles through the notice titles and fills the rest of the row. Tapping a
 * notice passes its title and jump id to the shared module handler. Scrolling starts in setStyle,
 * then pauses and resumes as the window's visibility changes.
 */
package com.zalmetor.app.miretix.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.diy.BusinessSchoolDiyNoticeInfo;
import com.zalmetor.app.miretix.ui.widget.BaseView.DiyImageView;
import com.miretix.util.GsonUtil;
import com.miretix.util.ShapeUtil;
import com.miretix.widget.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class DiyNoticeView extends LinearLayout {
    private MarqueeView marqueeView;

    public DiyNoticeView(Context context) {
        this(context, null);
    }

    public DiyNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DiyNoticeView setStyle(String json) {
        BusinessSchoolDiyNoticeInfo info = GsonUtil.parseJson(json, BusinessSchoolDiyNoticeInfo.class);
        // Color.parseColor and Integer.parseInt need well-formed values; a malformed colour or
        // radius throws IllegalArgumentException or NumberFormatException.
        setBackground(ShapeUtil.getDrawable(Color.parseColor(info.getCss().getBackgroundColor()),
                ProjectUtil.dp2px(getContext(), Integer.parseInt(info.getCss().getBorderRadius())), 0, 0));

        DiyImageView div = new DiyImageView(getContext());
        div.setMargin(10, 10, 10, 10);
        // The icon size arrives as strings and is parsed to integers before the dp-based sizing.
        div.setImgByDp(info.getIcon().getSrc().getImgUrl(), Integer.parseInt(info.getIcon().getWidth()), Integer.parseInt(info.getIcon().getHeight()));
        addView(div);

        // Titles are collected in the order of the data list, so marquee position n maps back to
        // info.getData().get(n) in the click handler.
        List<String> notices = new ArrayList<>();
        for (BusinessSchoolDiyNoticeInfo.DataBean dataBean : info.getData()) {
            notices.add(dataBean.getTitle());
        }

        marqueeView = new MarqueeView(getContext());
        marqueeView.setTextList(new ArrayList<>(notices));
        marqueeView.setText(14, 0, Color.parseColor(info.getCss().getTxtColor()));
        // The delay comes from the style block, while the animation time is fixed at 1500.
        marqueeView.setIntervalAndAnimTime(info.getAnimation().getDelay(), 1500);
        // 1 scrolls vertically, 0 horizontally
        marqueeView.setAnimType(info.getAnimation().isVertical() ? 1 : 0);
        marqueeView.startAutoScroll();
        // Width 0 with weight 1 lets the marquee take all the width left after the icon; its
        // height is the css height in dp.
        LinearLayout.LayoutParams marqueeViewLP = new LinearLayout.LayoutParams(0, ProjectUtil.dp2px(getContext(), Integer.parseInt(info.getCss().getHeight())), 1);
        addView(marqueeView, marqueeViewLP);

        marqueeView.setOnItemClickListener(position -> {
            String moduleText = info.getData().get(position).getTitle();
            String moduleValue = info.getData().get(position).getJumpId();
            // Only the title and the jump id are forwarded; the link, text and type go in empty.
            ProjectUtil.diyModuleHandler(getContext(), moduleText, "", "", "", moduleValue);
        });
        return this;
    }

    @Override
    protected void onWindowVisibilityChanged(int visible) {
        super.onWindowVisibilityChanged(visible);

        // marqueeView stays null until setStyle has run, so visibility changes before then do
        // nothing.
        if (marqueeView != null) {
            if (visible == View.VISIBLE) {
                marqueeView.startAutoScroll();
            } else {
                marqueeView.stopAutoScroll();
            }
        }
    }

    public void addToParent(LinearLayout fl_parent) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp = ProjectUtil.dp2px(getContext(), 10);
        layoutParams.leftMargin = dp;
        layoutParams.topMargin = dp;
        layoutParams.rightMargin = dp;
        layoutParams.bottomMargin = dp;
        fl_parent.addView(this, layoutParams);
    }
}
