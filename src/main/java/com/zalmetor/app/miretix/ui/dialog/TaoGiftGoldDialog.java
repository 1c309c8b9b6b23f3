/*
 * Builds a gift-goods prompt that decides for itself whether to appear. The constructor inflates
 * the layout and asks the server for the gift, but only when the stored "isTaoGiftGold" flag is
 * true and a login token is present. The dialog calls show() only when the reply's isDraw field
 * equals "y", ignoring case. It then clears the flag so later constructions skip the request, and
 * fills in the image, the title and the link used by the detail button. A caller can build this
 * dialog and never see it if any of these checks fail.
 */
package com.zalmetor.app.miretix.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.TaoGiftGoldBean;
import com.miretix.dialog.ViewDialog;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.BaseUtil;
import com.miretix.util.SPUtil;

import miretix.util.ProjectNewUtil;

public class TaoGiftGoldDialog extends ViewDialog implements View.OnClickListener {
    private final ImageView ivGoodsImg;
    private final TextView tvGoodsTitle;
    private String sendUrl;

    public static TaoGiftGoldDialog build(Context context) {
        return new TaoGiftGoldDialog(context);
    }

    public TaoGiftGoldDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tao_gift_gold);
        setClickCancel(true, true);
        setFixedBothSideSpace(100, 0);
        // The cast requires an Activity context; the owner activity is read again in onSuccess and
        // in onClick.
        setOwnerActivity((Activity) context);

        ivGoodsImg = (ImageView) findViewById(R.id.iv_goods_img);
        tvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        findViewById(R.id.tv_look_goods_detail).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);


        boolean taoGiftGold = SPUtil.get(context).getBoolean("isTaoGiftGold", false);
        String token = SPUtils.getStringData(context, "token", "");
        if (taoGiftGold && !TextUtils.isEmpty(token)) {
            getData();
        }
    }

    private void getData() {
        ApiRequest.getInstance().getTaoGiftGold(new ApiRequest.ApiListener<TaoGiftGoldBean>() {
            @Override
            public void onSuccess(TaoGiftGoldBean result) {
                Activity owner = getOwnerActivity();
                // The reply may arrive after the activity has closed; returning here keeps the
                // dialog hidden and leaves the flag set.
                if (owner == null || owner.isFinishing()) {
                    return;
                }
                if (BaseUtil.equalsIgnoreCase(result.getIsDraw(), "y")) {
                    show();
                    SPUtil.get(getContext()).setSP("isTaoGiftGold", false);
                    Glide.with(getContext()).load(OkhttpParam.getImgSpliceUrl(result.getGoods().getPicturl())).thumbnail(0.5f).into(ivGoodsImg);
                    tvGoodsTitle.setText(result.getGoods().getTitle());
                    sendUrl = result.getGoods().getSendUrl();
                }
            }

            // Errors are ignored, so the dialog stays hidden and the flag stays true for the next
            // attempt.
            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                cancel();
                break;
            case R.id.tv_look_goods_detail:
                ProjectNewUtil.openTaoBao(getOwnerActivity(), sendUrl);
                break;
        }
    }
}
