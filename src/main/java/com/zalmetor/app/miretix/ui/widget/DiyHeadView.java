/*
 * Builds a configurable page header inside a FrameLayout. initUI adds a centred title, a search
 * icon at the end and a back icon at the start, and setStyle fills them from a JSON style block.
 * Margins and height are applied through post(), which defers the layout-param changes until after
 * the caller has had a chance to add the header to a FrameLayout parent through addToParent. The
 * back icon is shown only on BusinessSchoolActivity screens, and tapping it finishes the hosting
 * activity.
 */
package com.zalmetor.app.miretix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.BusinessSchoolActivity;
import com.zalmetor.app.miretix.bean.diy.BusinessSchoolDiyTitleInfo;
import com.zalmetor.app.miretix.ui.widget.BaseView.DiyImageView;
import com.zalmetor.app.miretix.ui.widget.BaseView.DiyTextView;
import com.miretix.util.GsonUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.StatusBarUtil;

public class DiyHeadView extends FrameLayout {
    private DiyTextView dtvTitle;
    private DiyImageView divSearch;
    private DiyImageView divBack;
    /**
     * Kept for the dp conversions and for the Activity casts in the back handler and the
     * status-bar lookup.
     */
    private Context context;

    public DiyHeadView(Context context) {
        this(context, null);
    }

    public DiyHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    private void initUI() {
        dtvTitle = new DiyTextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(dtvTitle, layoutParams);

        divSearch = new DiyImageView(getContext());
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(divSearch, layoutParams1);

        divBack = new DiyImageView(getContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(divBack, layoutParams2);
        divBack.setImgRes(R.drawable.icon_back);
        // Hidden by default; only the check at the end of this method makes it visible.
        divBack.setVisibility(GONE);
        int dpPadding = ScreenUtil.dip2px(context, 5);
        divBack.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);
        divBack.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        // Any other host keeps the back icon hidden.
        if (context instanceof BusinessSchoolActivity) {
            divBack.setVisibility(VISIBLE);
        }
    }

    public DiyHeadView setStyle(String json) {
        BusinessSchoolDiyTitleInfo info = GsonUtil.parseJson(json, BusinessSchoolDiyTitleInfo.class);
        dtvTitle.setTextColor(info.getCss().getTxtColor());
        dtvTitle.setText(info.getTxt());
        dtvTitle.setTextSize(info.getCss().getFontSize());
        dtvTitle.setBold(info.getCss().isFontWeight());

        // The search icon is drawn at a fixed 12 by 12 dp, whatever the style block says.
        int dpW = ScreenUtil.dip2px(context, 12);
        int dpH = ScreenUtil.dip2px(context, 12);
        divSearch.setImg(info.getSearchIcon().getImgUrl(), dpW, dpH);

        setMargin(
                info.getCss().getSearchMargin().getLeft(),
                info.getCss().getSearchMargin().getTop(),
                info.getCss().getSearchMargin().getRight(),
                info.getCss().getSearchMargin().getBottom()
        );

        // Width -1 means match parent, and the height is the configured value in dp.
        setWH(-1, info.getCss().getHeight());
        return this;
    }

    private void setWH(int w, int h) {
        // Deferred because getLayoutParams() returns null until the view has a parent; the cast
        // expects a FrameLayout parent, as addToParent supplies.
        post(() -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.width = w == -1 ? -1 : ProjectUtil.dp2px(context, w);
            // Adds the status bar height to the converted height, and a value of -1 stays match
            // parent. For example, 44 dp at density 3 is 132 pixels, and with a 72-pixel status
            // bar the total is 204. The cast needs an Activity context.
            layoutParams.height = h == -1 ? -1 : ProjectUtil.dp2px(context, h) + StatusBarUtil.getStatusBarHeight((Activity) context);
            setLayoutParams(layoutParams);
        });
    }

    private void setMargin(int l, int t, int r, int b) {
        // This is also deferred. Each posted block re-reads the params and changes only its own
        // fields, so the margin update and the size update do not overwrite each other.
        post(() -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.leftMargin = ProjectUtil.dp2px(context, l);
            layoutParams.topMargin = ProjectUtil.dp2px(context, t);
            layoutParams.rightMargin = ProjectUtil.dp2px(context, r);
            layoutParams.bottomMargin = ProjectUtil.dp2px(context, b);
            setLayoutParams(layoutParams);
        });
    }

    public void addToParent(FrameLayout fl_parent) {
        fl_parent.addView(this);
    }
}
