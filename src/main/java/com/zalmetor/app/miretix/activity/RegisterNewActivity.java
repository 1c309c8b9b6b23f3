/*
 * Runs the phone registration screen: the user enters phone, password, SMS code and an invite
 * code, requests an SMS code through the countdown view, and confirms. Confirming requires the
 * protocol checkbox, then validates the fields, verifies the SMS code through SMSUtil and, if that
 * yields a verification id, registers through ApiRequest, stores the returned token and uid, sets
 * the JPush alias and opens native page 1004. The SMSSDK event handler is registered in onCreateUI
 * and unregistered in onDestroy, and the agreement choice lives in the static
 * BeanConstants.isRegisterAgreeProtocol so it survives leaving and returning to the screen.
 */
package com.zalmetor.app.miretix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.SMSUtil;
import com.zalmetor.app.miretix.bean.RegisterLoginInfoBean;
import com.zalmetor.app.widget.LoadingDialog;
import com.miretix.util.BaseUtil;
import com.miretix.util.SPUtil;
import com.miretix.util.ToastUtil;
import com.miretix.widget.BaseActivity;
import com.miretix.widget.CodeCountdownView;
import com.miretix.widget.PrivateProtocolView;

import java.util.Set;

import miretix.util.ProjectNewUtil;
import miretix.util.XmToolUtil;

public class RegisterNewActivity extends BaseActivity {

    private EditText etInputPhoneNum, etInputPsw, etInputCheckCode, etInputInviteCode;
    private CodeCountdownView ccvCheckCode;
    private PrivateProtocolView ppvRegister;
    /**
     * Kept so onDestroy can unregister the same handler that onCreateUI registered with SMSSDK.
     */
    private EventHandler mobEventHandler;
    /**
     * Created lazily on first show and set back to null on close, so a later attempt gets a fresh
     * dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * 显示加载提示框
     */
    private void showLoadingDialog(String msg) {
        if (!isDestroyed() || !isFinishing()) {//判断activity是否还有效
            // The message is applied only when the dialog is created; showing an existing dialog
            // keeps its earlier message.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createDialog(this);
                loadingDialog.setMessage(msg);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载提示框
     */
    private void closeLoadingDialog() {
        if (!isDestroyed()) {//判断activity是否还有效
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // Dropping the reference makes the next showLoadingDialog build a new dialog with
                // its own message.
                loadingDialog = null;
            }
        }
    }

    /**
     * Local cache that receives the token, group id and account after a successful registration.
     */
    private ACache mACache;

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        // The cache is obtained and the views are found before the phone listener is attached to
        // etInputPhoneNum and before any SMS callback can arrive.
        mACache = ACache.get(this);
        initUI();
        ProjectUtil.verifyPhoneInputListener(etInputPhoneNum);
        mobEventHandler = SMSUtil.getInstance().mobCallback(this);
        SMSSDK.registerEventHandler(mobEventHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the stored agreement whenever the screen resumes, for example after returning
        // from the agreement page opened by the protocol view.
        ppvRegister.setChecked(BeanConstants.isRegisterAgreeProtocol);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mobEventHandler != null) {
            //解注册事件
            SMSSDK.unregisterEventHandler(mobEventHandler);
        }
    }

    @Override
    protected void renderComplete() {
        ccvCheckCode.setOnCountdownListener(new CodeCountdownView.OnCountdownListener() {
            @Override
            public void onCountdownListener(MotionEvent event, View view) {
                // Constants.sms_type must hold a decimal integer; it selects the SMS type passed
                // to SMSUtil together with the current phone text.
                int verify_sms_type = Integer.parseInt(Constants.sms_type);
                SMSUtil.getInstance().sendSmsCode(activity, etInputPhoneNum.getText().toString(), verify_sms_type, true);
            }

            @Override
            public boolean enabledCondition() {
                // The countdown starts only when this returns true: an empty phone shows a toast,
                // while a phone field that already carries an error blocks without a message.
                if (BaseUtil.isEmpty(etInputPhoneNum.getText())) {
                    ToastUtil.Toast(activity, "请输入手机号");
                    return false;
                }
                if (!BaseUtil.isEmpty(etInputPhoneNum.getError())) {
                    return false;
                }
                return true;
            }
        });

        ppvRegister.setOnPrivateProtocolListener(new PrivateProtocolView.OnPrivateProtocolListener() {
            @Override
            public void onClick(String title, int index) {
                switch (index) {
                    case 0:
                        NewsActivity.actionStart(activity, Constants.agreement, "用户协议");
                        break;
                    case 1:
                        NewsActivity.actionStart(activity, Constants.privacy, "隐私政策");
                        break;
                }
            }

            @Override
            public void onCheckboxChange(boolean isAgree) {
                // Stored statically so onResume can restore the checkbox.
                BeanConstants.isRegisterAgreeProtocol = isAgree;
            }
        });
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm_register:
                // With the box unchecked the tap does nothing; when checked, the agreement flag is
                // saved and the third-party SDKs are initialised before the fields are validated,
                // so that happens even if validation then fails.
                if (ppvRegister.isChecked()) {
                    SPUtils.saveBoolean(this, "AgreementActivity", true);
                    CaiNiaoApplication.getInstances().initThirdSdk();
                    XmToolUtil.initXMSdk();
                    String inputPhone = etInputPhoneNum.getText().toString();
                    String inputCode = etInputCheckCode.getText().toString();
                    String inputPsw = etInputPsw.getText().toString();
                    String inputInviteCode = etInputInviteCode.getText().toString();
                    // The loading dialog appears only after validation passes and is closed on
                    // every outcome of verifySmsCode and register.
                    if (checkInputInfo(inputPhone, inputCode, inputPsw, inputInviteCode)) {
                        showLoadingDialog("注册登录中");
                        verifySmsCode(inputPhone, inputPsw, inputCode, inputInviteCode);
                    }
                }

                break;
        }
    }

    /**
     * Checks run in the order phone, password, code, invite code and stop at the first empty one
     * with its own toast; imageCode receives the SMS code text, and the invite code is checked
     * only when Constants.invite_code is "1".
     */
    private boolean checkInputInfo(String phone, String imageCode, String psw, String inviteCode) {
        if (BaseUtil.isEmpty(phone)) {
            ToastUtil.Toast(this, "请输入手机号");
            return false;
        }
        if (BaseUtil.isEmpty(psw)) {
            ToastUtil.Toast(this, "请输入密码");
            return false;
        }
        if (BaseUtil.isEmpty(imageCode)) {
            ToastUtil.Toast(this, "请输入验证码");
            return false;
        }
        // 如果邀请码是必填
        if ("1".equals(Constants.invite_code)) {
            if (BaseUtil.isEmpty(inviteCode)) {
                ToastUtil.Toast(this, "请输入邀请码");
                return false;
            }
        }
        return true;
    }

    private void verifySmsCode(String phone, String psw, String inputCode, String inputInviteCode) {
        SMSUtil.getInstance().verifySmsCode(phone, inputCode, new ApiRequest.ApiListener<String>() {
            @Override
            public void onSuccess(String stringResultBean) {
                // The verify result is either an id or an error text: empty or starting with a
                // digit counts as success, so "8271" goes on to register as verifySmsId, while
                // text starting with a letter is shown as a toast; the isEmpty check comes first
                // so charAt(0) is never read on an empty string.
                if (BaseUtil.isEmpty(stringResultBean) || Character.isDigit(stringResultBean.charAt(0))) {
                    register(stringResultBean, phone, psw, inputCode, inputInviteCode);
                } else {
                    // Is an error , in order for user to check
                    ToastUtil.Toast(activity, stringResultBean);
                    closeLoadingDialog();
                }
            }

            @Override
            public void onError(String code, String message) {
                // An error here closes the dialog without showing a toast.
                closeLoadingDialog();
            }
        });

    }

    private void register(String verifySmsId, String phone, String psw, String inputCode, String inputInviteCode) {
        ApiRequest.getInstance().phoneRegister(phone, psw, inputCode, verifySmsId, inputInviteCode, new ApiRequest.ApiListener<RegisterLoginInfoBean>() {
            @Override
            public void onSuccess(RegisterLoginInfoBean registerInfoBean) {
                // The phone is remembered while the password is stored as empty; the token is
                // written both to SPUtils and to ACache, and the application user bean is replaced
                // with the new uid, group id and token.
                ToastUtil.Toast(activity, registerInfoBean.getMsg());
                SPUtils.saveStringData(activity, "phone", phone);
                SPUtils.saveStringData(activity, "pwd", "");
                mACache.put("token", registerInfoBean.getToken());
                mACache.put("group_id", registerInfoBean.getGroupId());
                mACache.put("accout", phone);
                mACache.put("password", "");
                SPUtils.saveStringData(activity, "token", registerInfoBean.getToken());
                CaiNiaoApplication.setUserBean(new UserBean(registerInfoBean.getUid(), registerInfoBean.getGroupId(), registerInfoBean.getToken()));
                SPUtils.saveStringData(activity, "token", registerInfoBean.getToken());
                SPUtils.saveStringData(activity, "uid", registerInfoBean.getUid());
                // Binds the new uid as the JPush alias; only result code 0 is logged.
                JPushInterface.setAlias(activity, registerInfoBean.getUid(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        if (i == 0) {
                            System.out.println("jpush alias@@@@@别名设置成功");
                        }
                    }
                });
                closeLoadingDialog();
                // Sets the "is" preference to "1", reports registration with the stored "flag"
                // value (empty if none), then moves to native page 1004.
                SPUtils.saveStringData(activity, "is", "1");
                String flag = SPUtil.get(activity).getString("flag", "");
                ApiRequest.getInstance().registerReport(flag);
                ProjectNewUtil.gotoNativeActivity(RegisterNewActivity.this, 1004);
            }


            @Override
            public void onError(String code, String message) {
                closeLoadingDialog();
                ToastUtil.Toast(activity, message);
            }
        });
    }

    private void initUI() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm_register).setOnClickListener(this);
        //初始化控件
        etInputPhoneNum = findEditText(R.id.et_input_phone_num);
        etInputPsw = findEditText(R.id.et_input_psw);
        etInputCheckCode = findEditText(R.id.et_input_check_code);
        etInputInviteCode = findEditText(R.id.et_input_invite_code);
        ccvCheckCode = (CodeCountdownView) findViewById(R.id.ccv_check_code);
        ppvRegister = (PrivateProtocolView) findViewById(R.id.ppv_register);
        // The hint states whether the invite code is required, matching the rule that
        // checkInputInfo enforces.
        if ("1".equals(Constants.invite_code)) {
            etInputInviteCode.setHint("点此输入邀请码(必填)");
        } else {
            etInputInviteCode.setHint("点此输入邀请码(选填)");
        }
        // A stored invite code and a phone passed in the "phone" intent extra prefill their fields
        // when not empty.
        String inviteCode = SPUtils.getStringData(this, "inviteCode", "");
        if (!BaseUtil.isEmpty(inviteCode)) {
            etInputInviteCode.setText(inviteCode);
        }
        String phone = getIntent().getStringExtra("phone");
        if (!BaseUtil.isEmpty(phone)) {
            etInputPhoneNum.setText(phone);
        }
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_login_new_register;
    }
}
