/*
 * Runs the welcome login screen. It offers WeChat sign-in and carrier one-key verification through
 * SecVerify, and links to password login and registration; both sign-in paths do nothing until the
 * protocol checkbox is ticked. initUI and initData set the layout, the shared request parameters
 * and the verification page style, and initListener wires the WeChat and checkbox callbacks. A
 * one-key tap submits the policy grant, then toFastLogin gets carrier tokens and
 * checkRegisterMobPhone trades them with the server. An unregistered result either opens
 * registration or calls actBind to log in by phone. Each successful login stores token and uid in
 * ACache and SharedPreferences, sets "is" to "1" and calls gotoNativeActivity with 1004.
 */
package com.zalmetor.app.miretix.activity.origin;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.login.v2.BindPhoneActivity;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.SMSUtil;
import com.zalmetor.app.miretix.activity.RegisterNewActivity;
import com.miretix.bean.AccessTokenBean;
import com.miretix.bean.WXUserInfoBean;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.BaseUtil;
import com.miretix.util.JsonUtil;
import com.miretix.util.ToastUtil;
import com.miretix.widget.PrivateProtocolView;
import com.miretix.wx.WechatUtil;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import miretix.util.ProjectNewUtil;
import miretix.util.XmToolUtil;

public class WelActivity extends BaseActivity {
    private PrivateProtocolView ppvLogin;
    /**
     * Holds the login token, and after actBind also the group id and phone. It is assigned in
     * initData, so every network callback below depends on initData having run first.
     */
    ACache mAcache;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_login_new_once);
        ButterKnife.bind(this);
        // 禁止拖动返回
        ParallaxHelper.disableParallaxBack(this);
        // Adds channel and platform as public parameters on OkhttpParam. actBind may later replace
        // the channel value with one read from preferences.
        OkhttpParam.addPublicParam("channel", ProjectNewUtil.getAppChannel());
        OkhttpParam.addPublicParam("platform", "android");
        // Looked up by hand because the ButterKnife binding for this screen only attaches click
        // handlers and assigns no view fields.
        ppvLogin = findViewById(R.id.ppv_login);
    }

    @Override
    protected void initData() {
        mAcache = ACache.get(this);
        // 一键登录页面样式
        SecVerify.setUiSettings(new UiSettings.Builder()

                .setLoginBtnImgId(R.color.black)
                .setLoginBtnTextColorId(R.color.gold)

                .setCheckboxDefaultState(false)
                .setAgreementTextStart("同意")
                .setAgreementCmccText("《中国移动服务条款》")
                .setAgreementCuccText("《中国联通服务条款》")
                .setAgreementCtccText("《中国电信服务条款》")
                .setAgreementTextEnd("并使用本机号登录")
                .setCusAgreementNameId1("《MobTech隐私协议》")
                .setCusAgreementUrl1("https://www.mob.com/about/policy")
                .setSwitchAccHidden(true)
                .build());
        // Passes null for the landscape style, so only the portrait settings built above are
        // supplied here.
        SecVerify.setLandUiSettings(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the checkbox from the static flag that onCheckboxChange keeps current. A tick
        // therefore survives leaving this screen, for example to read an agreement in
        // NewsActivity, and coming back.
        ppvLogin.setChecked(BeanConstants.isWelAgreeProtocol);
    }

    @Override
    protected void initListener() {
        // gotoWechatAuth in ViewOnClicked starts the flow that reports to this listener.
        // onWeChatToken does nothing, so only the status codes and the final user info drive the
        // screen.
        WechatUtil.setOnWeChatListener(new WechatUtil.OnWeChatLoginListener() {
            @Override
            public void onWeChatToken(AccessTokenBean tokenBean) {

            }

            @Override
            public void onWeChatUserInfo(WXUserInfoBean bean) {
                // A non-empty result means the WeChat account is already bound and carries uid and
                // token as JSON. An empty one means it is not bound, so the user is sent to
                // BindPhoneActivity with the WeChat identity in extras.
                ApiRequest.getInstance().checkThirdIsBind(bean, new ApiRequest.ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Closes the loading dialog that STATUS_AUTH_SUCCESS opened, for both
                        // outcomes.
                        closeLoadingDialog();
                        if (!BaseUtil.isEmpty(s)) {
                            HashMap<String, String> map = JsonUtil.parseJson(s);
                            String uid = map.get("uid");
                            String token = map.get("token");
                            //保存
                            mAcache.put("token", token);
                            SPUtils.saveStringData(WelActivity.this, "token", token);
                            SPUtils.saveStringData(WelActivity.this, "uid", uid);
                            SPUtils.saveStringData(WelActivity.this, "is", "1");
                            ProjectNewUtil.gotoNativeActivity(WelActivity.this, 1004);
                        } else {
                            showTipDialog2("登录提示", Html.fromHtml("暂未绑定手机号"), () -> {
                                Intent intent = new Intent(WelActivity.this, BindPhoneActivity.class);
                                intent.putExtra("type", "wx");
                                intent.putExtra("openid", bean.getOpenid());
                                intent.putExtra("name", bean.getNickname());
                                intent.putExtra("avatar", bean.getHeadimgurl());
                                intent.putExtra("unionid", bean.getUnionid());
                                startActivity(intent);
                            }, "去绑定");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onWeChatStatus(int status) {
                // Only STATUS_AUTH_SUCCESS opens a loading dialog. The four failure codes toast
                // and close it. Denial, cancel and a missing app only toast, because the WeChat
                // tap itself shows no dialog.
                switch (status) {
                    case WechatUtil.STATUS_UNINSTALLED: ToastUtil.Toast(activity, "请安装微信");break;
                    case WechatUtil.STATUS_AUTH_SUCCESS: showLoadingDialog(); break;
                    case WechatUtil.STATUS_RESULT_ERROR:
                    case WechatUtil.STATUS_USER_INFO_FAIL:
                    case WechatUtil.STATUS_TOKEN_FAIL:
                    case WechatUtil.STATUS_AUTH_FAIL:  ToastUtil.Toast(activity, "获取微信信息失败"); closeLoadingDialog(); break;
                    case WechatUtil.STATUS_AUTH_DENIED:
                    case WechatUtil.STATUS_AUTH_CANCEL: ToastUtil.Toast(activity, "您拒绝授权"); break;
                }
            }
        });
        ppvLogin.setOnPrivateProtocolListener(new PrivateProtocolView.OnPrivateProtocolListener() {
            @Override
            public void onCheckboxChange(boolean isChecked) {
                // The static flag lets onResume restore the choice after this activity is
                // recreated or returned to.
                BeanConstants.isWelAgreeProtocol = isChecked;
            }

            @Override
            public void onClick(String tag, int index) {
                // Index 0 opens the user agreement and 1 the privacy policy; any other index is
                // ignored.
                switch (index) {
                    case 0: NewsActivity.actionStart(activity, Constants.agreement, "用户协议"); break;
                    case 1: NewsActivity.actionStart(activity, Constants.privacy, "隐私政策"); break;
                }
            }
        });
    }

    /**
     * WelActivity_ViewBinding sends clicks on these five ids here through debouncing listeners.
     */
    @OnClick({R.id.itv_wechat_login, R.id.tv_one_key_login, R.id.tv_other_login, R.id.tv_register, R.id.iv_back})
    public void ViewOnClicked(View view) {
        switch (view.getId()) {
            // Leaves by the same hand-off as a successful login, but stores no token.
            case R.id.iv_back: ProjectNewUtil.gotoNativeActivity(this, 1004);break;
            case R.id.itv_wechat_login: // 微信登录
                // When the box is unticked the tap is silently ignored. When ticked, agreement is
                // recorded and the third-party SDKs are started, so they start only after consent.
                if (ppvLogin.isChecked()){
                    SPUtils.saveBoolean(this, "AgreementActivity", true);
                    CaiNiaoApplication.getInstances().initThirdSdk();
                    XmToolUtil.initXMSdk();
                    WechatUtil.gotoWechatAuth();
                }
                break;
            case R.id.tv_one_key_login: // 一键登录
                if (ppvLogin.isChecked()){
                    // The loading dialog stays open across the policy grant. It is closed on grant
                    // failure, or later by the toFastLogin callbacks.
                    showLoadingDialog("");
                    SPUtils.saveBoolean(this, "AgreementActivity", true);
                    CaiNiaoApplication.getInstances().initThirdSdk();
                    XmToolUtil.initXMSdk();
                    // Verification starts only after the policy grant completes, so toFastLogin is
                    // called solely from onComplete.
                    SMSUtil.getInstance().mobSubmitPolicyGrant(new OperationCallback<Void>() {
                        @Override
                        public void onComplete(Void data) {
                            toFastLogin();
                        }
                        @Override
                        public void onFailure(Throwable t) {
                            closeLoadingDialog();
                        }

                    });
                }
                break;
            case R.id.tv_other_login: openActivity(LoginActivity.class);break;
            case R.id.tv_register: openActivity(RegisterNewActivity.class);break;
        }
    }

    private void toFastLogin() {
        // Opens the carrier verification page styled in initData. Each callback closes the loading
        // dialog shown in ViewOnClicked.
        SecVerify.verify(new VerifyCallback() {
            //登录成功
            public void onComplete(VerifyResult data) {
                // Closes the verification page first. If data is null, the dialogs are closed and
                // nothing further happens.
                SecVerify.finishOAuthPage();
                closeLoadingDialog();
                if (data != null) {
                    Log.d("ccccc", "verify complete, operator: " + data.getOperator());
                    // 显示进度对话框
                    CommonProgressDialog.showProgressDialog(WelActivity.this);
                    checkRegisterMobPhone(data.getOpToken(), data.getOperator(), data.getToken());
                }
            }
            //登录失败
            public void onFailure(VerifyException je) {
                // Dismisses both dialogs so none is left open, then shows the exception message as
                // a toast.
                CommonProgressDialog.dismissProgressDialog();
                closeLoadingDialog();
                Log.e("BaseActivity", "verify failed", je);
                String s = je.getMessage();
                Toast.makeText(WelActivity.this, s, Toast.LENGTH_SHORT).show();
            }
            public void onOtherLogin() {
            }
            //用户取消登录
            public void onUserCanceled() {
                CommonProgressDialog.dismissProgressDialog();
                closeLoadingDialog();
                Toast.makeText(WelActivity.this, "用户取消登录", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //校验手机号是否可以注册
    private void checkRegisterMobPhone(String opToken, String operator, String token) {
        // Sends the carrier opToken, the operator and the SecVerify token as mobToken so the
        // server can resolve the phone number.
        RequestParams params = new RequestParams();
        params.put("opToken", opToken);
        params.put("operator", operator);
        params.put("mobToken", token);
        // onStart shows the loading dialog and onFinish dismisses both dialogs after success or
        // failure. That is why onFailure only logs.
        HttpUtils.post("https://api.shop.example/app.php?c=UserAccount&a=checkRegisterMobPhone", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtils.e("BaseActivity", "onFailure()--" + responseString);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // Code 0 means logged in with uid and token at top level. Code 105 means the
                    // number is not registered and its phone sits under "data". Any other code
                    // shows msg.
                    if (code == 0) { //登录成功
                        String uid = object.optString("uid");
                        String token = object.optString("token");
                        //保存
                        mAcache.put("token", token);
                        SPUtils.saveStringData(WelActivity.this, "token", token);
                        SPUtils.saveStringData(WelActivity.this, "uid", uid);
                        SPUtils.saveStringData(WelActivity.this, "is", "1");
                        ProjectNewUtil.gotoNativeActivity(WelActivity.this, 1004);
                    } else if (105 == code){ //未注册，去注册或绑定登录
                        // getJSONObject and getString throw when "data" or "phone" is absent. That
                        // JSONException is caught below and only printed, with no message to the
                        // user.
                        JSONObject jsonObject = object.getJSONObject("data");
                        // When invite_code is "1", registration opens with the phone prefilled.
                        // Otherwise actBind logs in with the phone directly.
                        if ("1".equals(Constants.invite_code)) {
                            Intent intent = new Intent(WelActivity.this, RegisterNewActivity.class);
                            intent.putExtra("phone", jsonObject.getString("phone"));
                            startActivity(intent);
                        } else {
                            actBind(jsonObject.getString("phone"));
                        }
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CommonProgressDialog.dismissProgressDialog();
                closeLoadingDialog();
            }
        });
    }

    private void actBind(final String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("platform", "android");
        // Uses the saved channel if there is one, else a fixed fallback. The value goes both into
        // this request and into the OkhttpParam public parameters, overwriting the one set in
        // initUI.
        String channel = SPUtils.getStringData(this, "channel", "");
        if (!BaseUtil.isEmpty(channel)) {
            OkhttpParam.addPublicParam("channel", channel);
            params.put("channel", channel);
        } else {
            OkhttpParam.addPublicParam("channel", "oppo");
            params.put("channel", "oppo");
        }
        LogUtils.d("BaseActivity", params.toString());
        // post1 with a byte-array handler. The body is decoded with the platform default charset
        // before JSON parsing.
        HttpUtils.post1("https://api.shop.example/app.php?c=UserAccount&a=loginMobPhone2", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                LogUtils.d("BaseActivity", "loginMobPhone2 response received");
                try {
                    JSONObject object = new JSONObject(response);
                    // Here code is read as a string and compared to "0", unlike the integer check
                    // in checkRegisterMobPhone. group_id is kept as uuid for the cache and the
                    // UserBean.
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    String uid = object.optString("uid");
                    String uuid = object.optString("group_id");
                    String token = object.optString("token");
                    if ("0".equalsIgnoreCase(code)) {
                        showToast("登录成功");
                        //保存手机号
                        SPUtils.saveStringData(WelActivity.this, "phone", phone);
                        // This path stores more than the others: phone, group_id and account in
                        // the cache, plus a UserBean on the application.
                        mAcache.put("token", token);
                        mAcache.put("group_id", uuid);
                        mAcache.put("accout", phone);

                        SPUtils.saveStringData(WelActivity.this, "token", token);
                        UserBean userBean = new UserBean(uid, uuid, token);
                        CaiNiaoApplication.setUserBean(userBean);
                        SPUtils.saveStringData(WelActivity.this, "token", token);
                        SPUtils.saveStringData(WelActivity.this, "uid", uid);
                        // Sets the JPush alias to the uid so pushes can target this user. The
                        // result is only logged when the code is 0, and failure does not block
                        // navigation.
                        JPushInterface.setAlias(WelActivity.this, uid, new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                                if (code == 0) {
                                    System.out.println("jpush alias@@@@@别名设置成功");
                                }
                            }
                        });
                        SPUtils.saveStringData(WelActivity.this, "is", "1");
                        ProjectNewUtil.gotoNativeActivity(WelActivity.this, 1004);
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.d("BaseActivity", e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failure shows the throwable's message. The loading dialog is still
                // closed by onFinish.
                showToast(error.getMessage());
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog spans the whole request and is closed in onFinish whatever
                // the outcome.
                showLoadingDialog("正在跳转登录...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }
}
