/*
 * Lets a signed-in user move their account to a new phone number. The old number is read from
 * shared preferences; the two countdown buttons request SMS codes for the old number and for the
 * typed new number; the confirm button sends both numbers and both codes to
 * ApiRequest.updateBindPhoneNum. An SMS event handler is registered at the end of onCreateUI and
 * unregistered in onDestroy, so those two calls must stay paired. oldPhoneNum is filled in
 * onCreateUI, before any click, and is read both by the old-phone countdown and by onClick.
 */
package com.zalmetor.app.miretix.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.SMSUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.util.ToastUtil;
import com.miretix.widget.ActionBarLayout;
import com.miretix.widget.BaseActivity;
import com.miretix.widget.CodeCountdownView;

public class UpdateBindPhoneNumActivity extends BaseActivity {

    private EditText etOldPhoneSms, etNewPhoneNum, etNewPhoneSms;
    private CodeCountdownView ccvOldPhoneSms, ccvNewPhoneSms;
    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentStatus(this);
        etOldPhoneSms = findEditText(R.id.et_old_phone_sms);
        etNewPhoneNum = findEditText(R.id.et_new_phone_num);
        etNewPhoneSms = findEditText(R.id.et_new_phone_sms);

        ccvOldPhoneSms = findViewById(R.id.ccv_old_phone_sms);
        ccvNewPhoneSms = findViewById(R.id.ccv_new_phone_sms);
        actionBarLayout = findViewById(R.id.action_bar_layout);
        // Only the confirm button is routed to this activity's onClick; the countdown buttons have
        // their own listeners below.
        findViewById(R.id.tv_confirm_update).setOnClickListener(this);
        actionBarLayout.setOnClickCallback((code) -> {
            // the left button closes the page
            if (code == ActionBarLayout.CLICK_LEFT) {
                finish();
            }
        });
        // The new-number countdown's enabledCondition treats any error text on this field as
        // invalid input.
        ProjectUtil.verifyPhoneInputListener(etNewPhoneNum);
        // This is the same "phone" preference that LoginActivity writes after a successful login;
        // the old number is never typed on this screen.
        oldPhoneNum = SPUtils.getStringData(activity, "phone", "");
        ccvOldPhoneSms.setOnCountdownListener(new CodeCountdownView.OnCountdownListener() {
            @Override
            public void onCountdownListener(MotionEvent motionEvent, View view) {
                // Sends to the stored number, so this button needs no input check and
                // enabledCondition always returns true.
                SMSUtil.getInstance().sendSmsCode(activity, oldPhoneNum, Integer.parseInt(Constants.sms_type), false);
            }

            @Override
            public boolean enabledCondition() {
                return true;
            }
        });
        ccvNewPhoneSms.setOnCountdownListener(new CodeCountdownView.OnCountdownListener() {
            @Override
            public void onCountdownListener(MotionEvent motionEvent, View view) {
                // The number is read when the button is pressed, not when the listener is set, so
                // later edits are picked up.
                SMSUtil.getInstance().sendSmsCode(activity, etNewPhoneNum.getText().toString(), Integer.parseInt(Constants.sms_type), false);
            }

            @Override
            public boolean enabledCondition() {
                // An empty field gets a toast and blocks the countdown; a non-empty number is
                // allowed only when the field has no error text, and a number with error text is
                // refused without a toast.
                if (BaseUtil.isEmpty(etNewPhoneNum.getText())) {
                    ToastUtil.Toast(activity, "请输入新手机号");
                    return false;
                } else if (BaseUtil.isEmpty(etNewPhoneNum.getError())) return true;
                return false;
            }
        });
        // Registered after the listeners so the SDK's callbacks can reach a fully built screen;
        // onDestroy removes it.
        mobEventHandler = SMSUtil.getInstance().mobCallback(this);
        SMSSDK.registerEventHandler(mobEventHandler);
    }

    private String oldPhoneNum;
    private EventHandler mobEventHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreateUI reached the registration.
        if (mobEventHandler != null) SMSSDK.unregisterEventHandler(mobEventHandler);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_update_phone_num;
    }

    @Override
    protected void renderComplete() {

    }

    @Override
    public void onClick(View view) {
        String oldSms = etOldPhoneSms.getText().toString();
        String newPhoneNum = etNewPhoneNum.getText().toString();
        String newSms = etNewPhoneSms.getText().toString();
        // Nothing is sent unless all three fields are non-empty; how the response is handled is
        // left to ApiRequest, and this screen does not close itself.
        if (checkInputInfo(oldSms, newPhoneNum, newSms)) {
            ApiRequest.getInstance().updateBindPhoneNum(oldPhoneNum, oldSms, newPhoneNum, newSms);
        }

    }

    /**
     * Only emptiness is checked, in a fixed order, and only the first gap is reported: with the
     * old code and the new number both empty, only the old-code toast appears.
     */
    private boolean checkInputInfo(String oldSms, String newPhoneNum, String newSms) {
        if (BaseUtil.isEmpty(oldSms)) {
            ToastUtil.Toast(UpdateBindPhoneNumActivity.this, "请输入原手机验证码");
            return false;
        } else if (BaseUtil.isEmpty(newPhoneNum)) {
            ToastUtil.Toast(UpdateBindPhoneNumActivity.this, "请输入新手机号");
            return false;
        } else if (BaseUtil.isEmpty(newSms)) {
            ToastUtil.Toast(UpdateBindPhoneNumActivity.this, "请输入新手机验证码");
            return false;
        }
        return true;
    }
}
