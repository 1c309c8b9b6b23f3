package com.zalmetor.app;

import android.app.Application;
import android.content.Context;

import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.CrashHandler;
import com.miretix.util.ScreenFitUtil;
import com.miretix.wx.WechatUtil;
import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.utils.BroadcastContants;
import com.zalmetor.app.utils.BroadcastManager;
import com.zalmetor.app.utils.WxUtil;

import cn.jpush.android.api.JPushInterface;
import miretix.util.CacheUtil;
import miretix.util.XmToolUtil;

/**
 * The application: it points the network layer at the server, prepares the caches and helpers
 * the screens use, and keeps the signed-in user. Third-party SDKs start only once the user has
 * agreed to the agreement ("AgreementActivity" in preferences), through initThirdSdk.
 */
public class CaiNiaoApplication extends Application {
    /**
     * Width of the DIY page designs, in design pixels (see ScreenFitUtil).
     */
    private static final int DESIGN_WIDTH = 375;
    /**
     * Set at the start of onCreate; the static getters return null before that.
     */
    private static CaiNiaoApplication instances;
    private static UserBean userBean;
    private static UserInfoBean userInfoBean;
    /**
     * Keeps push and WeChat from starting twice when onCreate and AgreementActivity both call
     * initThirdSdk.
     */
    private boolean thirdSdkStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        // The host is set before anything else here can issue a request.
        OkhttpParam.setHost(Constants.getHost());
        CacheUtil.init(this);
        XmToolUtil.setContext(this);
        ScreenFitUtil.init(this, DESIGN_WIDTH);
        CrashHandler.getInstance().registerCrashHandler(this);
        // Consent is read from preferences; without it the third-party SDKs wait for
        // AgreementActivity.
        if (SPUtils.getBoolean(this, "AgreementActivity", false)) {
            initThirdSdk();
        }
    }

    public static CaiNiaoApplication getInstances() {
        return instances;
    }

    public static Context getAppContext() {
        return instances;
    }

    public static UserBean getUserBean() {
        return userBean;
    }

    /**
     * Keeps the signed-in user and tells the open screens (ReceiverIsLoginMessage).
     */
    public static void setUserBean(UserBean bean) {
        userBean = bean;
        // The broadcast is sent on every call, including when bean is null.
        BroadcastManager.getInstance(instances).sendBroadcast(BroadcastContants.loginMessage, null, null);
    }

    public static UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public static void setUserInfoBean(UserInfoBean bean) {
        userInfoBean = bean;
    }

    /**
     * Starts the third-party SDKs (push, WeChat login) once; callers record the user's consent first.
     */
    public void initThirdSdk() {
        // Returns at once on later calls in the same process.
        if (thirdSdkStarted) {
            return;
        }
        thirdSdkStarted = true;
        JPushInterface.init(this);
        WechatUtil.init(this, WxUtil.APP_ID, WxUtil.APP_SECRET);
    }
}
