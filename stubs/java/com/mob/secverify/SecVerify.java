// Stand-in for MobTech's SecVerify, the carrier one-key login (no registry serves it). No carrier
// gateway here: without the user's privacy grant (MobSDK) or a ready SIM it fails as the real
// service would; otherwise it completes with fresh one-time tokens and the SIM's operator code,
// which the app sends to its own server. It shows no login page of its own.
package com.mob.secverify;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.UUID;

public class SecVerify {
    public static void setUiSettings(UiSettings settings) {
    }

    public static void setLandUiSettings(UiSettings settings) {
    }

    public static void finishOAuthPage() {
    }

    /**
     * Never calls onOtherLogin or onUserCanceled, as there is no login page to leave.
     */
    public static void verify(VerifyCallback callback) {
        if (!MobSDK.isPolicyGranted()) {
            callback.onFailure(new VerifyException("privacy policy not granted"));
            return;
        }
        Application app = ActivityThread.currentApplication();
        TelephonyManager tm = app == null ? null : (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            callback.onFailure(new VerifyException("no SIM card ready"));
            return;
        }
        callback.onComplete(new VerifyResult(UUID.randomUUID().toString(), UUID.randomUUID().toString(), tm.getSimOperator()));
    }
}
