/*
 * Sends and checks verification codes either through the Mob SDK or through the backend via
 * ApiRequest. sendSmsCode takes the route as an argument, while verifySmsCode reads
 * Constants.sms_type, so the two should agree. Mob results arrive asynchronously through SMSSDK
 * event handlers: mobCallback supplies one for send results, which the caller registers, and
 * verifySmsCode registers and removes its own.
 */
package com.zalmetor.app.miretix;

import android.app.Activity;

import com.miretix.util.ToastUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 短信验证码：sms_type 1 走 Mob 短信，2 走后台短信
 */
public class SMSUtil {
    /**
     * Mainland China dialling code, passed to every Mob SDK call.
     */
    private static final String ZONE = "86";
    public static final int TYPE_MOB = 1;
    public static final int TYPE_SERVER = 2;

    private static final SMSUtil instance = new SMSUtil();

    public static SMSUtil getInstance() {
        return instance;
    }

    /**
     * 发送验证码，结果由 mobCallback(Mob) 或 toast(后台) 提示
     */
    public void sendSmsCode(Activity activity, String phone, int smsType, boolean isRegister) {
        // Any value other than TYPE_SERVER, unknown ones included, takes the Mob path.
        if (smsType == TYPE_SERVER) {
            ApiRequest.getInstance().sendSmsCode(phone, isRegister, new ApiRequest.ApiListener<String>() {
                @Override
                public void onSuccess(String s) {
                    ToastUtil.Toast(activity, "验证码已发送");
                }

                @Override
                public void onError(String code, String msg) {
                    ToastUtil.Toast(activity, msg);
                }
            });
        } else {
            // Returns at once; the outcome reaches only a registered EventHandler, such as the one
            // from mobCallback.
            SMSSDK.getVerificationCode(ZONE, phone);
        }
    }

    /**
     * 校验验证码：成功回调 "" 或后台的校验 id，失败回调错误文字
     */
    public void verifySmsCode(String phone, String code, ApiRequest.ApiListener<String> listener) {
        // sms_type must hold a number; a non-numeric string makes parseInt throw.
        if (Integer.parseInt(Constants.sms_type) == TYPE_SERVER) {
            ApiRequest.getInstance().verifySmsCode(phone, code, new ApiRequest.ApiListener<String>() {
                @Override
                public void onSuccess(String verifySmsId) {
                    listener.onSuccess(verifySmsId);
                }

                @Override
                public void onError(String errorCode, String msg) {
                    // Only network failures reach onError; other server errors are delivered
                    // through onSuccess, carrying the server's message.
                    if (ApiRequest.CODE_NET_ERROR.equals(errorCode)) {
                        listener.onError(errorCode, msg);
                    } else {
                        listener.onSuccess(msg);
                    }
                }
            });
            return;
        }
        EventHandler handler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) return;
                // Removes itself on the first verify event, so handlers do not pile up across
                // calls.
                SMSSDK.unregisterEventHandler(this);
                // The listener is called directly from afterEvent, with no switch to the UI
                // thread.
                listener.onSuccess(result == SMSSDK.RESULT_COMPLETE ? "" : "验证码错误");
            }
        };
        SMSSDK.registerEventHandler(handler);
        SMSSDK.submitVerificationCode(ZONE, phone, code);
    }

    /**
     * Mob 短信发送结果提示
     */
    public EventHandler mobCallback(Activity activity) {
        return new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) return;
                // Posting through runOnUiThread lets the toast show even when afterEvent runs on
                // another thread.
                activity.runOnUiThread(() -> ToastUtil.Toast(activity, result == SMSSDK.RESULT_COMPLETE ? "验证码已发送" : "验证码发送失败"));
            }
        };
    }

    /**
     * 用户同意隐私协议后提交给 Mob
     */
    public void mobSubmitPolicyGrant(OperationCallback<Void> callback) {
        // Always reports consent as granted, so call it only after the user agrees.
        MobSDK.submitPolicyGrantResult(true, callback);
    }
}
