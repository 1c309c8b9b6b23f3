/*
 * Builds a row of icon-and-label menu items from a JSON style block. setStyle creates one
 * DiyIconTextView per image-list entry, sizes and styles each one from the shared css values, and
 * wires its tap to the shared module handler. addToParent then adds the row to a container with 10
 * dp margins.
 */
package com.zalmetor.app.miretix.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.diy.BusinessSchoolDiyMenuInfo;
import com.zalmetor.app.miretix.ui.widget.BaseView.DiyIconTextView;
import com.miretix.util.GsonUtil;

public class DiyMenusView extends LinearLayout {
    public DiyMenusView(Context context) {
        this(context, null);
    }

    public DiyMenusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public DiyMenusView setStyle(String json) {
        BusinessSchoolDiyMenuInfo info = GsonUtil.parseJson(json, BusinessSchoolDiyMenuInfo.class);

        // all items use the first item's text color
        String textColor = info.getImgList().get(0).getTxtColor();

        // Each call appends a new set of items, and earlier items are not removed.
        for (BusinessSchoolDiyMenuInfo.ImgListBean bean : info.getImgList()) {
            DiyIconTextView itv = new DiyIconTextView(getContext());
            itv.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives every item an equal share of the row; for example, four
            // items in 1000 pixels get 250 each.
            LinearLayout.LayoutParams itvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            itv.setImgByDp(bean.getImg().getImgUrl(), info.getCss().getWidth(), info.getCss().getHeight());
            itv.setText(bean.getName());
            itv.setTextColor(textColor);
            itv.setTextSize(info.getCss().getFontSize());
            itv.setOnClickListener(v -> {
                String moduleText = bean.getModule().getModuleText();
                String moduleType = bean.getModule().getModuleType();
                String moduleValue = bean.getModule().getModuleValue();
                // The item name goes in as the title, and the module link is passed empty.
                ProjectUtil.diyModuleHandler(getContext(), bean.getName(), "", moduleText, moduleType, moduleValue);
            });
            addView(itv, itvParams);
        }
        return this;
    }

    public void addToParent(LinearLayout fl_parent) {
        // The row is full width and wrap height, inset 10 dp on every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp = ProjectUtil.dp2px(getContext(), 10);
        layoutParams.leftMargin = dp;
        layoutParams.topMargin = dp;
        layoutParams.rightMargin = dp;
        layoutParams.bottomMargin = dp;
        fl_parent.addView(this, layoutParams);
    }
}
