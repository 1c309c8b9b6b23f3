/*
 * Runs the second step of phone registration: the user enters a password twice plus an invite code
 * or referrer phone, and the screen posts these with the phone, code and status values from its
 * launching Intent. initUI inflates and binds the views, initData fills in those values and the
 * saved invite code, and afterTextChanged enables the register button only while both password
 * fields hold text. A tap on the button runs actReg, which validates the input and builds the
 * request params, then registerData posts them. On a success code it calls actLogin with the same
 * phone and password, and a successful login stores the token and ids, sets the push alias and
 * opens MainNewActivity.
 */
package com.zalmetor.app.login.v2;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.CheckUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import miretix.ui.activitys.MainNewActivity;

public class Register2Activity extends BaseActivity implements TextWatcher {
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_pswtwo)
    EditText etPswtwo;
    @BindView(R.id.et_four)
    EditText etFour;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.btn_reg)
    Button btnReg;
    /**
     * Read from the launching Intent in initData and sent unchanged as phone, code and status in
     * the register request; phone is also the login account afterwards.
     */
    private String phone;
    private String code;
    private String status;
    /**
     * Opened in initUI; actLogin writes the token, group id and account into it, so it must be set
     * before any login response arrives.
     */
    private ACache mAcache;

    @Override
    protected void initUI() {
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in it; the button then starts disabled until both password fields hold text.
        setContentView(R.layout.activity_reg_step2);
        ButterKnife.bind(this);
        btnReg.setEnabled(false);
        mAcache = ACache.get(this);
    }

    @Override
    protected void initData() {
        phone = getIntent().getExtras().getString("phone");
        code = getIntent().getExtras().getString("code");
        status = getIntent().getExtras().getString("status");

        // Prefills the invite field from the value saved under inviteCode, or empty if none; the
        // hint only tells the user whether the field is mandatory, and actReg is what enforces
        // that rule.
        String InviteCode = SPUtils.getStringData(this, "inviteCode", "");
        etFour.setText(InviteCode);

        if ("1".equals(Constants.invite_code)) {
            etFour.setHint("点此输入邀请码(必填)");
        } else {
            etFour.setHint("点此输入邀请码(选填)");
        }
    }

    @Override
    protected void initListener() {
        // Both password fields share this activity as watcher, so afterTextChanged recomputes the
        // button state from both fields whichever one changed.
        etPsw.addTextChangedListener(this);
        etPswtwo.addTextChangedListener(this);

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text is trimmed here, so a field holding only spaces counts as empty and keeps the
        // button disabled with the inactive background.
        if ("".equals(etPsw.getText().toString().trim()) || "".equals(etPswtwo.getText().toString().trim())) {
            // 很抱歉，内容不能为空
            btnReg.setBackgroundResource(R.drawable.once_login_bind);
            btnReg.setEnabled(false);
        } else {
            btnReg.setBackgroundResource(R.drawable.input_btn_hover);
            btnReg.setEnabled(true);
        }


    }

    @OnClick({R.id.btn_reg, R.id.img_back, R.id.v2_tv_xieyi, R.id.v2_tv_shengming})
    public void ViewOnClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_reg:
                // Registration starts only when the agreement box is checked; otherwise a toast is
                // shown and nothing is sent.
                if (cb_agree.isChecked()) {
                    actReg();
                } else {
                    showToast("登陆需要同意用户协议");
                }

                break;
            case R.id.v2_tv_xieyi:
                NewsActivity.actionStart(this, Constants.agreement, "用户协议");
                break;
            case R.id.v2_tv_shengming:
                NewsActivity.actionStart(this, Constants.privacy, "隐私政策");
                break;
        }
    }

    public void actReg() {
        String pswStr = getTextEditValue(etPsw);
        String pswAgainStr = getTextEditValue(etPswtwo);
        // Checks run in order and stop at the first failure, each with its own toast: empty
        // password, empty repeat, mismatch, then a missing invite value when Constants.invite_code
        // is "1".
        if (TextUtils.isEmpty(pswStr)) {

            showToast("请输入6-18位数字、字母或符号的密码");
            return;
        }
        if (TextUtils.isEmpty(pswAgainStr)) {
            showToast("请再次输入密码");
            return;
        }
        if (!pswStr.equals(pswAgainStr)) {

            showToast("抱歉两次输入密码不一致");
            return;
        }
        if ("1".equals(Constants.invite_code)) {
            if (TextUtils.isEmpty(getTextEditValue(etFour))) {

                showToast("请输入邀请码或手机号");
                return;
            }
        }
        RequestParams params = new RequestParams();

        if (!TextUtils.isEmpty(getTextEditValue(etFour))) {

            // The invite field is classified by trimmed length: 7 or more characters must pass
            // CheckUtil.isMobile and are sent as referrer_phone, exactly 6 are sent as auth_code,
            // and 1 to 5 are rejected. For example "123456" becomes auth_code, while "12345" shows
            // the format toast. An empty field adds neither key.
            if (getTextEditValue(etFour).trim().length() >= 7) {
                //7位及以上 为手机号
                if (CheckUtil.isMobile(getTextEditValue(etFour))) {
                    params.put("referrer_phone", getTextEditValue(etFour));
                } else {
                    showToast("手机号格式不正确");
                    return;
                }
            } else if (getTextEditValue(etFour).trim().length() > 5) {
                //大于五位 为邀请码
                params.put("auth_code", getTextEditValue(etFour));
            } else {
                showToast("邀请码格式不正确");
                return;
            }
        }

        // Both password entries go out, as pwd1 and pwd2, alongside the values taken from the
        // Intent.
        params.put("phone", phone);
        params.put("code", code);
        params.put("status", status);
        params.put("pwd1", pswStr);
        params.put("pwd2", pswAgainStr);
        registerData(params);
    }

    /**
     * 注册请求网络
     */
    public void registerData(RequestParams params) {
        // Without a network nothing is posted and only the error string is shown.
        if (!CommonUtils.isNetworkAvailable()) {

            showToast(getResources().getString(R.string.error_network));

            return;
        }
        HttpUtils.post(true, "https://api.example/app.php?c=UserAccount&a=register", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("正在注册...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset. A code of "0" means
                // success; optString returns an empty string when code is missing, so such a
                // response takes the failure branch.
                String strData = new String(responseBody);
                LogUtils.d("BaseActivity", strData.toString());
                JSONObject object;
                try {
                    object = new JSONObject(strData);
                    String isSuccess = object.optString("code");
                    String msg = object.optString("msg");
                    // On success the server message is shown and login starts at once with the
                    // phone and the text still in the first password field.
                    if ("0".equalsIgnoreCase(isSuccess)) {
                        showToast(msg);
                        //注册成功，请求登录
                        actLogin(phone, getTextEditValue(etPsw));
                    } else {
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and the user sees no message.
                    e.printStackTrace();
                    LogUtils.d("BaseActivity", e.toString());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.d("BaseActivity", error.getMessage());

                // Transport failures show the library's error message as a toast.
                showToast(error.getMessage());
            }
        });

    }

    /**
     * 登录请求网络
     */
    private void actLogin(final String phone, final String psd) {
        // Logs in with the phone that was just registered as the account; these params are built
        // separately from the registration ones.
        final RequestParams params = new RequestParams();
        params.put("account", phone);
        params.put("pwd", psd);

        HttpUtils.post("https://api.example/app.php?c=UserAccount&a=login", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.e("BaseActivity", "onSuccess()-" + "-");

                JSONObject object;
                try {
                    object = new JSONObject(responseString);
                    // This local code shadows the field that holds the code from the Intent.
                    // optInt returns 0 when the key is missing or not numeric, and this check
                    // treats that as success.
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    String uid = object.optString("uid");
                    String group_id = object.optString("group_id");
                    String token = object.optString("token");
                    if (code == 0) {

                        // Session data is written to SPUtils, ACache and the application's
                        // UserBean before MainNewActivity starts; an empty string is stored for
                        // the password in both stores.
                        SPUtils.saveStringData(Register2Activity.this, "phone", phone);
                        SPUtils.saveStringData(Register2Activity.this, "pwd", "");

                        mAcache.put("token", token);
                        mAcache.put("group_id", group_id);
                        mAcache.put("accout", phone);
                        mAcache.put("password", "");

                        SPUtils.saveStringData(Register2Activity.this, "token", token);
                        CaiNiaoApplication.setUserBean(new UserBean(uid, group_id, token));
                        SPUtils.saveStringData(Register2Activity.this, "token", token);
                        SPUtils.saveStringData(Register2Activity.this, "uid", uid);
                        // Registers the user id as the push alias; result 0 only prints a line and
                        // any other result is ignored, so login continues either way.
                        JPushInterface.setAlias(Register2Activity.this, uid, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i == 0) {
                                    System.out.println("jpush alias@@@@@别名设置成功");
                                }
                            }
                        });
                        SPUtils.saveStringData(Register2Activity.this, "is", "1");

                        Intent intent = new Intent();
                        intent.setClass(Register2Activity.this, MainNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(Register2Activity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // Login failures are only logged, so if login fails after a successful
                // registration the user gets no message.
                LogUtils.e("BaseActivity", "onFailure()-" + "-" + responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog closes on both outcomes, because onFinish runs after success and
                // after failure.
                closeLoadingDialog();
            }
        });
    }

}
