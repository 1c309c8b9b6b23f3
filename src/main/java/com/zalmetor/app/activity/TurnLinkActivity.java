/*
 * Turns pasted product text into a promotion link and copy through one request, then fills a
 * result card and a share poster from the reply. content and link hold the converted copy and URL
 * for the copy and buy buttons, and both stay empty until a conversion succeeds. onViewClicked
 * handles every button, including pasting from the clipboard, opening the share panel and sharing
 * a bitmap of share_fl by saving it or sending it to a chat app. The activity is its own
 * IUiListener for image sharing, and its callbacks do nothing.
 */
package com.zalmetor.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.miretix.util.AppUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.utils.BitmapUtils;
import com.zalmetor.app.utils.ImgUtils;
import com.zalmetor.app.utils.RoundImageView2;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.utils.ZxingUtils;
import com.zalmetor.app.wmm.QQShareUtil;

import cz.msebera.android.httpclient.Header;

import miretix.ui.activitys.InviteFriendActivity;

/**
 * 转链：粘贴商品链接或口令，换成自己的推广链接与文案，可复制、购买或生成分享海报。
 */
public class TurnLinkActivity extends BaseActivity implements IUiListener {
    TextView tvLeft;
    TextView tvTitle;
    TextView txt_state;
    LinearLayout ll_turn;
    Button btn_turn;
    EditText et_order;
    TextView btn_clear;
    LinearLayout ll_btn_share;
    RoundTextView btn_copy;
    RoundTextView btn_invite;
    RoundRelativeLayout goold_info;
    TextView title_child;
    ImageView shop_image;
    RoundImageView2 imgShop;
    TextView tx2_2;
    TextView tx2;
    TextView tx3_2;
    TextView tx3;
    RoundTextView btn_share;
    RoundTextView btn_buy;
    View zz;
    LinearLayout llShare;
    FrameLayout share_fl;
    TextView txtFinish;
    TextView title_share_tv;
    TextView price_share_tv;
    TextView after_coupon_share_tv;
    TextView hh2;
    ImageView erweima_tv;
    TextView tv_for_share;
    TextView copyTaobaoBtn;
    TextView copyFriendsCicleBtn;
    TextView copyFriendsBtn;
    ImageView iv;

    /** 转链后的文案与推广链接 */
    private String content = "";
    private String link = "";

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_turn_link);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("转链");
        // The result card and the share buttons start hidden and appear only after a successful
        // conversion.
        showResult(false);
    }

    @Override
    protected void initListener() {
    }

    private void showResult(boolean turned) {
        goold_info.setVisibility(turned ? View.VISIBLE : View.GONE);
        ll_btn_share.setVisibility(turned ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.ll_turn:
                // 粘贴剪贴板里的链接或口令
                ClipData clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                // Pastes only when the clipboard has a first item with text; otherwise the field
                // is left as it is.
                if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                    et_order.setText(clip.getItemAt(0).getText());
                }
                break;
            case R.id.btn_turn:
                String text = getTextEditValue(et_order).trim();
                // Input made only of whitespace is rejected before any request is sent.
                if (TextUtils.isEmpty(text)) {
                    showToast("请粘贴商品链接或口令");
                } else {
                    turnLink(text);
                }
                break;
            case R.id.btn_clear:
                // Clearing resets the input, the status and the card, but content and link keep
                // the last result.
                et_order.setText("");
                txt_state.setText("");
                showResult(false);
                break;
            case R.id.btn_copy:
                // content is empty until the first successful conversion, so an early tap copies
                // empty text.
                AppUtil.copyText(this, content);
                showToast("复制成功");
                break;
            case R.id.btn_invite:
                openActivity(InviteFriendActivity.class);
                break;
            case R.id.btn_buy:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "领券购买");
                // link is the converted URL from the last successful reply.
                intent.putExtra("url", link);
                startActivity(intent);
                break;
            case R.id.btn_share:
                zz.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
                share_fl.setVisibility(View.VISIBLE);
                break;
            case R.id.view_zz:
            case R.id.txt_finish:
                zz.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                share_fl.setVisibility(View.GONE);
                break;
            case R.id.copy_taobao_btn:
                // Saves a bitmap of the rendered poster to the gallery; the toast appears only
                // when the save reports true.
                if (ImgUtils.saveImageToGallery(this, BitmapUtils.createViewBitmap(share_fl, this))) {
                    T.showShort(this, "保存成功");
                }
                break;
            case R.id.copy_friends_cicle_btn:
            case R.id.copy_friends_btn:
                // Both chat buttons stop with a toast if the app's package has no launch intent.
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    T.showShort(this, "请安装微信客户端");
                    return;
                }
                // The same poster bitmap is sent, with 1 for copy_friends_cicle_btn and 0 for
                // copy_friends_btn.
                WxUtil.sharePicByBitMap(BitmapUtils.createViewBitmap(share_fl, this), "pyq", view.getId() == R.id.copy_friends_cicle_btn ? 1 : 0, this);
                break;
            case R.id.copy_friends_qq:
            case R.id.copy_friends_cicle_zone:
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") == null) {
                    T.showShort(this, "请安装QQ客户端");
                    return;
                }
                // The sharing call needs a file path, so the poster is saved first; an empty
                // returned path means the save failed.
                String savePath = ImgUtils.saveImageToGallery2(this, BitmapUtils.createViewBitmap(share_fl, this));
                if ("".equals(savePath)) {
                    T.showShort(this, "分享失败");
                } else if (view.getId() == R.id.copy_friends_qq) {
                    QQShareUtil.shareImgToQQ(savePath, this, this);
                } else {
                    QQShareUtil.shareImgToQQZONE(savePath, this, this);
                }
                break;
        }
    }

    /**
     * 后台识别链接或口令所属的商品，返回 data{title, pict_url, user_type, zk_final_price,
     * coupon_amount, url, content}。
     */
    private void turnLink(String text) {
        RequestParams params = new RequestParams();
        params.put("content", text);
        HttpUtils.post("https://api.app.example/app.php?c=Goods&a=turnLinkByContent", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opens at start and closes in onFinish, which follows success
                // and failure alike.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = JSONObject.parseObject(responseString);
                    // A nonzero code or a missing data object puts the server's msg in the status
                    // line and hides the card.
                    if (json.getIntValue("code") != 0 || json.getJSONObject("data") == null) {
                        txt_state.setText("转链失败：" + json.getString("msg"));
                        showResult(false);
                        return;
                    }
                    setGoods(json.getJSONObject("data"));
                } catch (com.alibaba.fastjson.JSONException e) {
                    // An unparseable reply only changes the status text; the card keeps whatever
                    // it showed before.
                    txt_state.setText("转链失败");
                }
            }
        });
    }

    private void setGoods(JSONObject data) {
        content = data.getString("content");
        link = data.getString("url");
        // getDoubleValue yields 0 for a missing field, so a reply without coupon_amount shows the
        // full price as the after-coupon price.
        double price = data.getDoubleValue("zk_final_price");
        double coupon = data.getDoubleValue("coupon_amount");
        // Example: price 59.9 and coupon 20 give "39.90". The coupon itself is printed with no
        // decimals, so 20 shows as "20" and 15.5 rounds to "16".
        String afterCoupon = String.format("%.2f", price - coupon);
        txt_state.setText("转链成功");
        showResult(true);
        // A user_type of "1" or "B" picks the home_tmall icon and the first label; any other
        // value, including a missing one, picks the other pair.
        boolean tmall = "1".equals(data.getString("user_type")) || "B".equals(data.getString("user_type"));
        shop_image.setImageResource(tmall ? R.drawable.home_tmall : R.drawable.home_taobao);
        title_child.setText(data.getString("title"));
        title_share_tv.setText(data.getString("title"));
        // OR-ing the strike-through flag into the existing paint flags keeps the other flags the
        // TextView's paint already has.
        tx2_2.getPaint().setFlags(tx2_2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tx2_2.setText("¥" + String.format("%.2f", price));
        tx2.setText("¥" + afterCoupon);
        tx3_2.setText("券");
        tx3.setText("¥" + String.format("%.0f", coupon));
        price_share_tv.getPaint().setFlags(price_share_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_share_tv.setText("¥" + String.format("%.2f", price));
        after_coupon_share_tv.setText("¥" + afterCoupon);
        tv_for_share.setText(String.format("%.0f", coupon) + "元券");
        hh2.setText(tmall ? "天猫" : "淘宝");
        // The same picture is loaded into the card and into the poster; dontAnimate skips Glide's
        // crossfade.
        Glide.with(this).load(data.getString("pict_url")).dontAnimate().into(imgShop);
        Glide.with(this).load(data.getString("pict_url")).dontAnimate().into(iv);
        // The QR code is drawn only for a non-empty link; otherwise the previous image stays.
        if (!TextUtils.isEmpty(link)) erweima_tv.setImageBitmap(ZxingUtils.createBitmap(link));
    }

    /**
     * Results of the image share arrive here and in the next two callbacks, and none of them
     * changes the page.
     */
    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
