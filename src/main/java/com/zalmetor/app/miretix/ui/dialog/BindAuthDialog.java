/*
 * Shows a bind/unbind dialog for a store account: store types 0 and 1 handle a Taobao account,
 * type 3 a Pinduoduo authorisation, and other types leave the layout's own texts. build must be
 * called after construction; it wires the views, asks the server for the bind state, stores it in
 * isBind and reports it to the listener. showStyle picks the texts from storeType and isBind, and
 * onClick reads the same two fields to decide whether a button unbinds, binds through the Alibaba
 * login or opens the Pinduoduo authorisation. Results of the network calls are shown only as
 * toasts.
 */
package com.zalmetor.app.miretix.ui.dialog;

import android.content.Context;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.miretix.dialog.ViewDialog;
import com.miretix.util.ToastUtil;
import com.miretix.widget.StyleTextView;

import java.util.Locale;

/**
 * 绑定授权弹窗
 */

public class BindAuthDialog extends ViewDialog implements View.OnClickListener {
    /**
     * 0 and 1 are handled alike as Taobao, 3 as Pinduoduo; set by build.
     */
    private int storeType;
    private Context context;
    private TextView tvBindTypeTitle;
    private Group groupBind;
    private StyleTextView stvContent;
    private ImageView ivAuthTypeLogo;
    private Button btnCancelBind;
    private Button btnImmediatelyBind;
    /**
     * False until the server answers, so while a Taobao check is pending a tap is handled as if
     * the account were unbound.
     */
    private boolean isBind;
    private OnBindAuthDialogListener onBindAuthDialogListener;

    public BindAuthDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnBindAuthDialogListener(OnBindAuthDialogListener onBindAuthDialogListener) {
        this.onBindAuthDialogListener = onBindAuthDialogListener;
    }

    /**
     * Must run once before the dialog is shown: it sets the content view, finds every view that
     * onClick and showStyle use, and returns this for chaining.
     */
    public final BindAuthDialog build(int storeType) {
        this.storeType = storeType;
        setContentView(R.layout.dialog_bind_auth);
        groupBind = findViewById(R.id.group_bind);
        tvBindTypeTitle = findViewById(R.id.tv_bind_type_title);
        stvContent = findViewById(R.id.stv_content);
        ivAuthTypeLogo = findViewById(R.id.iv_auth_type_logo);
        btnCancelBind = findViewById(R.id.btn_cancel_bind);
        btnCancelBind.setOnClickListener(this);
        btnImmediatelyBind = findViewById(R.id.btn_immediately_bind);
        btnImmediatelyBind.setOnClickListener(this);
        stvContent.setVerScroll(null, null);
        switch (storeType) {
            case 0:
            case 1:
                // The Taobao texts depend on the bind state, so showStyle runs only after the
                // server answers. If the request fails, isBind stays false and the unbound
                // texts are shown.
                ApiRequest.getInstance().isBindTaoBao(new ApiRequest.ApiListener<Boolean>() {
                    @Override
                    public void onSuccess(final Boolean isBindTaoBao) {
                        isBind = isBindTaoBao;
                        showStyle();
                        if (onBindAuthDialogListener != null) {
                            onBindAuthDialogListener.isHasAuth(isBindTaoBao);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        onSuccess(false);
                    }
                });
                break;
            case 3:
                // Pinduoduo texts don't depend on the bind state, so they are shown at once,
                // before the check returns.
                showStyle();
                ApiRequest.getInstance().isBindPinDuoDuo(new ApiRequest.ApiListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isBindPDD) {
                        isBind = isBindPDD;
                        if (onBindAuthDialogListener != null) {
                            onBindAuthDialogListener.isHasAuth(isBindPDD);
                        }
                    }

                    // A failed Pinduoduo check leaves isBind as it was and does not call the
                    // listener.
                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
                break;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_bind:
                // The dialog closes on either button before any network call starts, so results
                // come back only as toasts.
                cancel();
                // When bound, showStyle labelled this button as the unbind confirmation, so it
                // unbinds; when unbound it only closes. Only the Taobao types have an unbind call.
                if (isBind) {
                    switch (storeType) {
                        case 0:
                        case 1:
                            ApiRequest.getInstance().unbindTaoBao(new ApiRequest.ApiListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean isUnbind) {
                                    if (isUnbind) {
                                        ToastUtil.Toast(context, "解绑成功");
                                    } else {
                                        ToastUtil.Toast(context, "解绑失败");
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    ToastUtil.Toast(context, "解绑失败");
                                }
                            });
                            break;
                    }
                }
                break;
            case R.id.btn_immediately_bind:
                cancel();
                switch (storeType) {
                    case 0:
                    case 1:
                        // When bound this button reads as cancel, so only an unbound account goes
                        // on to the login.
                        if (!isBind) {
                            bindAli();
                        }
                        break;
                    case 3:
                        // Pinduoduo authorisation starts whatever isBind holds.
                        ApiRequest.getInstance().getPinDuoDuoAuthLinkAndBind(context);
                        break;
                }

                break;
        }
    }

    private void bindAli() {
        // 唤起阿里授权页
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int loginResult, String openId, String nickName) {
                //获取淘宝用户信息
                String uid = AlibcLogin.getInstance().getSession().userid;
                // The session user id needs at least six characters; only its last six are used.
                if (uid.length() >= 6) {
                    char[] charArray = uid.substring(uid.length() - 6).toCharArray();
                    // Reorders the last six characters as positions 0,1,4,5,2,3; for example an id
                    // ending in abcdef is sent as abefcd.
                    String tbUid = String.format("%s%s%s%s%s%s", charArray[0], charArray[1], charArray[4], charArray[5], charArray[2], charArray[3]);
                    ApiRequest.getInstance().bindTaoBao(tbUid, new ApiRequest.ApiListener<Boolean>() {

                        @Override
                        public void onSuccess(Boolean isBindTaoBao) {
                            if (isBindTaoBao) {
                                ToastUtil.Toast(context, "绑定成功");
                            } else {
                                ToastUtil.Toast(context, "绑定失败");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            ToastUtil.Toast(context, "绑定失败");
                        }
                    });
                } else {
                    ToastUtil.Toast(context, "绑定失败uid错误");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows the login error message followed by its code in brackets, as msg[code].
                ToastUtil.Toast(context, String.format(Locale.getDefault(),"%s[%d]", msg, code));
            }
        });
    }

    private void showStyle() {
        switch (storeType) {
            case 0:
            case 1:
                if (isBind) {
                    // The bound Taobao style hides groupBind and swaps the button roles: the left
                    // button confirms unbinding and the right one only closes.
                    groupBind.setVisibility(View.GONE);
                    tvBindTypeTitle.setText("解绑淘宝号");
                    btnCancelBind.setText("确认解绑");
                    btnImmediatelyBind.setText("取消");
                    stvContent.setTxt("您确定要解绑淘宝账号吗？解除后购买的淘宝订单将得不到返利，若淘宝账号解绑错误，需要进行换绑可进行此操作。");
                } else {
                    tvBindTypeTitle.setText("绑定淘宝号");
                    btnCancelBind.setText("取消");
                    btnImmediatelyBind.setText("立即绑定");
                    groupBind.setVisibility(View.VISIBLE);
                    stvContent.setTxt("一个账号只可绑定一个淘宝账号，通过绑定的淘宝账号购物可得到返利，其他淘宝账号无法获得返利。");
                }
                // The Taobao logo is set in both states.
                ivAuthTypeLogo.setImageResource(R.drawable.bind_tb);
                break;
            case 3:
                // Pinduoduo hides groupBind whatever isBind holds.
                groupBind.setVisibility(View.GONE);
                tvBindTypeTitle.setText("拼多多渠道认证");
                btnCancelBind.setText("稍后再说");
                btnImmediatelyBind.setText("马上认证");
                stvContent.setTxt("由于拼多多需要对渠道加强精细化管理，邀请您进行拼多多身份认证操作，届时没有进行身份认证得，将可能无法分享推广拼多多商品功能，请您提前认证。");
                ivAuthTypeLogo.setImageResource(R.drawable.bind_pdd);
                break;
        }
    }

    /**
     * Called with the bind state once the server reports it; for Taobao a failed check reports
     * false.
     */
    public interface OnBindAuthDialogListener {
        void isHasAuth(boolean isBind);
    }
}
