/*
 * Keeps app configuration in two stores opened by init: an SPUtil named "baseConfig" holds the
 * commission rate, and an ACache named "configInfo" holds the service-version, account and login
 * beans. Each getter reads back what its saver wrote under the same Key constant. A getter returns
 * null when BaseUtil.isEmpty judges the stored object empty. init must run before any other
 * method, because both static stores stay null until then.
 */
package miretix.util;

import android.content.Context;

import com.zalmetor.app.miretix.bean.ServiceVersionInfoBean;
import com.miretix.util.ACache;
import com.miretix.util.BaseUtil;
import com.miretix.util.SPUtil;

import miretix.bean.GetAccountConfigBean;
import miretix.bean.GetLoginConfigBean;

/**
 * 内部用户数据缓存
 */
public class CacheUtil {
    private static SPUtil baseConfig;
    private static ACache configInfo;

    public static void init(Context context) {
        baseConfig = SPUtil.get(context, "baseConfig");
        configInfo = ACache.get(context, "configInfo");
    }

    /**
     * 保存赚佣率
     */
    public static void saveCommissionRate(int rate) {
        // The cast happens before the division, so 15 is stored as 0.15f; plain integer division
        // would store 0.
        baseConfig.setSP(Key.COMMISSION_RATE, (float) rate / 100);
    }

    /**
     * 获取赚佣率
     */
    public static float getCommissionRate() {
        // Returns 0f when no rate has been saved.
        return baseConfig.getFloat(Key.COMMISSION_RATE, 0f);
    }

    /**
     * 保存服务信息
     */
    public static void saveServiceVersionInfo(ServiceVersionInfoBean bean) {
        configInfo.put(Key.GET_SERVICE_VERSION_INFO, bean);
    }

    /**
     * 获取服务信息
     */
    public static ServiceVersionInfoBean getServiceVersionInfo() {
        Object obj = configInfo.getAsObject(Key.GET_SERVICE_VERSION_INFO);
        // Returns null instead of casting when BaseUtil.isEmpty judges the cached object empty, as
        // when nothing was stored under this key.
        if (BaseUtil.isEmpty(obj)) return null;
        return (ServiceVersionInfoBean) obj;
    }

    /**
     * 保存账号配置
     */
    public static void saveAccountConfig(GetAccountConfigBean bean) {
        configInfo.put(Key.GET_ACCOUNT_CONFIG, bean);
    }

    /**
     * 获取账号配置
     */
    public static GetAccountConfigBean getAccountConfig() {
        Object obj = configInfo.getAsObject(Key.GET_ACCOUNT_CONFIG);
        if (BaseUtil.isEmpty(obj)) return null;
        return (GetAccountConfigBean) obj;
    }

    /**
     * 保存登录配置
     */
    public static void saveLoginConfig(GetLoginConfigBean bean) {
        configInfo.put(Key.GET_LOGIN_CONFIG, bean);
    }

    /**
     * 获取登录配置
     */
    public static GetLoginConfigBean getLoginConfig() {
        Object obj = configInfo.getAsObject(Key.GET_LOGIN_CONFIG);
        if (BaseUtil.isEmpty(obj)) return null;
        return (GetLoginConfigBean) obj;
    }

    /**
     * These strings are the storage keys; changing one means values saved under the old key are no
     * longer found.
     */
    @interface Key {
        String COMMISSION_RATE = "commission_rate";
        String GET_SERVICE_VERSION_INFO = "get_service_version_info";
        String GET_ACCOUNT_CONFIG = "get_account_config";
        String GET_LOGIN_CONFIG = "get_login_config";
    }
}
