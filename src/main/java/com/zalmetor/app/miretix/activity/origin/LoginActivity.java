/*
 * Password login screen. It refills the saved phone number and password on each resume and mirrors
 * the agreement checkbox into the static BeanConstants.isLoginAgreeProtocol. Confirm does nothing
 * unless the agreement is checked; if it is, third-party SDKs are started and the account and
 * password are posted. A response with code 0 stores the token, group id and uid in SPUtils and
 * ACache, sets the UserBean on the application, sets the push alias to the uid and moves on
 * through ProjectNewUtil. onResume and the click handler depend on the views bound in initUI.
 */
package com.zalmetor.app.miretix.activity.origin;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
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
import com.zalmetor.app.common.T;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.login.v2.RetrievePasswordActivity;
import com.zalmetor.app.utils.CheckUtil;
import com.zalmetor.app.miretix.BeanConstants;
import com.miretix.util.SPUtil;
import com.miretix.widget.PrivateProtocolView;

import cz.msebera.android.httpclient.Header;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import miretix.util.ProjectNewUtil;
import miretix.util.XmToolUtil;

/**
 * 账号登录
 */

public class LoginActivity extends BaseActivity {

    /**
     * LoginActivity_ViewBinding writes these package-private fields directly, so they cannot be
     * made private.
     */
    @BindView(R.id.et_input_phone_num)
    EditText et_account;
    @BindView(R.id.et_input_psw)
    EditText et_psd;
    private ACache mAcache;
    private PrivateProtocolView ppvCommonLogin;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_common_login);
        // Binding must come after setContentView, because the binding looks views up in the
        // window's decor view.
        ButterKnife.bind(this);
        ppvCommonLogin = (PrivateProtocolView) findViewById(R.id.ppv_common_login);
    }

    @Override
    protected void initData() {
        mAcache = ACache.get(this);

    }

    @Override
    protected void initListener() {
        ppvCommonLogin.setOnPrivateProtocolListener(new PrivateProtocolView.OnPrivateProtocolListener() {
            @Override
            public void onClick(String paragraphStr, int position) {
                // Position 0 opens the user agreement and position 1 the privacy policy; any other
                // position is ignored.
                switch (position) {
                    case 0:
                        NewsActivity.actionStart(LoginActivity.this.activity, Constants.agreement, "用户协议");
                        break;
                    case 1:
                        NewsActivity.actionStart(LoginActivity.this.activity, Constants.privacy, "隐私政策");
                        break;
                }
            }

            @Override
            public void onCheckboxChange(boolean isChecked) {
                // Kept in a static field so the choice survives into later LoginActivity
                // instances; onResume reads it back into the checkbox.
                BeanConstants.isLoginAgreeProtocol = isChecked;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        et_account.setText(SPUtils.getStringData(LoginActivity.this, "phone", ""));
        // A successful login saves "pwd" as empty, so after that the password field comes back
        // blank.
        et_psd.setText(SPUtils.getStringData(LoginActivity.this, "pwd", ""));
        ppvCommonLogin.setChecked(BeanConstants.isLoginAgreeProtocol);
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_forgot})
    public void ViewOnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                String phone = getTextEditValue(et_account);
                String psd = getTextEditValue(et_psd);
                // With the box unchecked a click does nothing and shows no message; with it
                // checked, the SDKs start before any input check, so they start even when getData
                // later rejects the input.
                if (ppvCommonLogin.isChecked()) {
                    SPUtils.saveBoolean(this, "AgreementActivity", true);
                    CaiNiaoApplication.getInstances().initThirdSdk();
                    XmToolUtil.initXMSdk();
                    getData(phone, psd);
                }


                break;
            case R.id.tv_forgot:
                openActivity(RetrievePasswordActivity.class);
                break;
        }
    }


    private void getData(String phone, String psd) {

        // Checks run in order (network, phone format, non-blank password), and the first failure
        // shows its message and returns.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }
        if (!CheckUtil.isMobile(phone)) {
            T.showShort(LoginActivity.this, "请输入正确的手机号");
            return;
        }
        // Whitespace-only passwords are rejected, but the untrimmed value is what gets sent.
        if ("".equals(psd.trim())) {
            T.showShort(LoginActivity.this, "请输入密码");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("account", phone);
        params.put("pwd", psd);

        String url = "https://vip.app-backend.example/app.php?c=UserAccount&a=login";


        // onStart and onFinish wrap every request, so the loading dialog closes on success and on
        // failure alike.
        HttpUtils.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                LoginActivity.this.showLoadingDialog();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoginActivity.this.closeLoadingDialog();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure is only logged; the user sees the dialog close with no
                // message.
                LogUtils.e("BaseActivity", "onFailure()--" + responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.e("BaseActivity", "onSuccess()--" + statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when "code" is missing, and the check below treats 0 as
                    // success.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");

                    String uid = jsonObject.optString("uid");
                    String groupId = jsonObject.optString("group_id");
                    String token = jsonObject.optString("token");
                    if (code == 0) {
                        // The saved phone is the field's text when the response arrives, while
                        // ACache below stores the value that was sent.
                        SPUtils.saveStringData(LoginActivity.this, "phone", et_account.getText().toString());
                        SPUtils.saveStringData(LoginActivity.this, "pwd", "");
                        //用ACache缓存token和
                        mAcache.put("token", token);
                        mAcache.put("group_id", groupId);
                        mAcache.put("accout", phone);     //手机号已存在 键为phone
                        mAcache.put("password", "");     //密码不缓存

                        SPUtils.saveStringData(LoginActivity.this, "token", token);

                        UserBean userBean = new UserBean(uid, groupId, token);
                        CaiNiaoApplication.setUserBean(userBean);

                        SPUtils.saveStringData(LoginActivity.this, "token", token);
                        SPUtils.saveStringData(LoginActivity.this, "uid", uid);

                        // The alias is the uid; only a result code of 0 is logged, and other
                        // results are ignored.
                        JPushInterface.setAlias(LoginActivity.this, uid, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i == 0) {
                                    System.out.println("jpush alias@@@@@别名设置成功");
                                }
                            }
                        });

                        SPUtils.saveStringData(LoginActivity.this, "is", "1");
                        SPUtil.get(LoginActivity.this).setSP("isMineFirstPop", false);

                        ProjectNewUtil.gotoNativeActivity(LoginActivity.this, 1003);

                    } else {
                        ToastUtils.showShortToast(LoginActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器错误");
                }
            }
        });
    }


}
