/*
 * Shows a rules article in a rounded white card. build() makes the CardView and the constructor
 * uses it as the content view. initUI lays out a title, a web body and a dismiss button inside the
 * card, and setData fetches article 38 to fill the title and body. The constraint layout pins the
 * title to the top and the button to the bottom, and stretches the web view between them.
 */
package com.zalmetor.app.miretix.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.bean.ShopActicleBean;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.miretix.chrome.ChromeWebView;
import com.miretix.dialog.ViewDialog;
import com.miretix.util.ScreenUtil;

public class ZeroBuyRuleDialog extends ViewDialog {
    /**
     * These views belong to this dialog, so each dialog's callbacks write to its own views.
     */
    private CardView cvContent;
    private TextView tvTitle;
    private ChromeWebView cwvContent;


    /**
     * Expects contentView to be the CardView built by build(); it is stored in cvContent and initUI
     * adds children to it.
     */
    public ZeroBuyRuleDialog(Context context, View contentView) {
        super(context);
        setContentView(contentView);
        // The cast succeeds only for a CardView, which build() supplies.
        cvContent = (CardView) contentView;
        initUI(context);


        // Runs after initUI because the success callback writes to tvTitle and cwvContent, which
        // initUI creates.
        setData();
    }

    private void initUI(Context context) {
        // Passes a fifth of the screen width and a quarter of the screen height; on a 1080 by 1920
        // screen that is 216 and 480 pixels.
        setFixedBothSideSpace(ScreenUtil.getWidthPixel(context) / 5, ScreenUtil.getHeightPixel(context) / 4);
        ConstraintLayout CTContent = new ConstraintLayout(context);
        cvContent.addView(CTContent);

        // The title is wrap-sized and centred horizontally by pinning both its start and end to
        // the parent, and it is fixed to the top.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

        tvTitle = new TextView(context);
        tvTitle.setPadding(35, 35, 35, 35);
        // The generated ids let the web view constrain its top to the title and its bottom to the
        // button.
        tvTitle.setId(View.generateViewId());
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.col_333));
        tvTitle.setTextSize(24);
        tvTitle.getPaint().setFakeBoldText(true);
        CTContent.addView(tvTitle, layoutParams);

        // Width 0 with both sides pinned makes the button span the card's full width, anchored to
        // the bottom.
        ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.startToStart =ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        TextView KnowTextView = new TextView(context);
        KnowTextView.setPadding(35, 35, 35, 35);
        KnowTextView.setGravity(Gravity.CENTER);
        KnowTextView.setText("我知道了");
        KnowTextView.setId(View.generateViewId());
        KnowTextView.setTextColor(ContextCompat.getColor(context, R.color.col_333));
        KnowTextView.setBackgroundResource(R.drawable.shape_line_top_bg);
        KnowTextView.setTextSize(20);
        CTContent.addView(KnowTextView, layoutParams1);

        // Both sizes are 0, so the web view takes whatever width and height remain between the
        // title and the button.
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams2.topToBottom = tvTitle.getId();
        layoutParams2.bottomToTop = KnowTextView.getId();
        layoutParams2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

        cwvContent = new ChromeWebView(context);
        cwvContent.setPadding(50, 50, 50, 50);
        cwvContent.setVerticalScrollBarEnabled(false);
        CTContent.addView(cwvContent, layoutParams2);


        // Tapping the button only cancels the dialog.
        KnowTextView.setOnClickListener(v -> cancel());
    }

    private void setData() {
        ApiRequest.getInstance().getArticleInfo(38, new ApiRequest.ApiListener<ShopActicleBean>() {
            @Override
            public void onSuccess(ShopActicleBean result) {
                tvTitle.setText(result.getArticle_msg().getTitle());
                cwvContent.loadUrlOrHtml(result.getArticle_msg().getContent());
            }

            // Errors are ignored, and the dialog keeps an empty title and body.
            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
    }

    /**
     * Use this instead of the constructor; it builds the CardView that initUI adds to.
     */
    public static ZeroBuyRuleDialog build(Context context) {
        CardView cvContent = new CardView(context);
        cvContent.setCardBackgroundColor(Color.WHITE);
        cvContent.setRadius(20);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cvContent.setElevation(5);
        }
        return new ZeroBuyRuleDialog(context, cvContent);
    }
}
