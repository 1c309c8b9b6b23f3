/*
 * Wraps a marketing SDK: it starts the SDK once the user has agreed, loads material per placement
 * through a process-wide cache, and reports exposures and clicks for the loaded material.
 * setContext must run first, since initXMSdk reads the stored application.
 */
package miretix.util;

import android.app.Application;

import com.bx.xmsdk.XMSdk;
import com.bx.xmsdk.bean.MaterialBean;
import com.bx.xmsdk.util.MaterialTm;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;
import com.miretix.util.BaseUtil;
import com.miretix.util.LogUtil;

import java.util.HashMap;

import miretix.bean.user.UserInfoNewBean;

public class XmToolUtil {

    private static final HashMap<String, MaterialBean> materialMap = new HashMap<>();
    private static Application application;
    /**
     * Fetched once through the user info call and then reused for every later exposure.
     */
    private static String uid;

    public static void setContext(Application application) {
        XmToolUtil.application = application;
    }

    public static void initXMSdk() {
        // The SDK starts only when the agreement flag is stored as true and a config bean is
        // present; a missing flag reads as false.
        if (SPUtils.getBoolean(application, "AgreementActivity", false)) {
            if (!BaseUtil.isEmpty(BeanConstants.xmMarketingConfigBean)) {
                XMSdk.setDebug(false);
                XMSdk.init(application, BeanConstants.xmMarketingConfigBean.xmAppKey,
                        BeanConstants.xmMarketingConfigBean.xmAppSecret);
            }
        }
    }

    /**
     * 拉取素材数据
     */
    public static void loadMaterialData(String placeCode, OnMaterialDataCallback onMaterialDataCallback) {
        if (BaseUtil.isEmpty(placeCode)) return;
        // The place id is the text before the first underscore, e.g. 123_home gives 123; a code
        // without an underscore is used whole.
        String xmPlaceId = placeCode.split("_")[0];
        if (!materialMap.containsKey(xmPlaceId)) {
            new MaterialTm().loadMaterialData("", xmPlaceId, new MaterialTm.Callback() {
                @Override
                public void onSuccess(MaterialBean bean) {
                    // The callback runs before caching; a failed load only logs, so the callback
                    // is never called in that case.
                    if (onMaterialDataCallback != null) {
                        onMaterialDataCallback.onMaterialData(bean);
                    }
                    materialMap.put(xmPlaceId, bean);
                    // An exposure is reported only on this first load, since cache hits below
                    // return the bean without reporting again. If the user info call fails, no
                    // exposure is sent and uid stays empty for the next load.
                    if (BaseUtil.isEmpty(uid)) {
                        ApiRequest.getInstance().getUserInfo(new ApiRequest.ApiListener<UserInfoNewBean>() {
                            @Override
                            public void onSuccess(UserInfoNewBean userInfoNewBean) {
                                uid = userInfoNewBean.getUserMsg().getUid();
                                XMSdk.exposure(uid, bean.placeId, bean.placeMaterialId, bean.materialId);
                            }

                            @Override
                            public void onError(String type, String errorText) {

                            }
                        });
                    } else {
                        XMSdk.exposure(uid, bean.placeId, bean.placeMaterialId, bean.materialId);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    LogUtil.e(msg + "[" + code + "]");
                }
            });
        } else {
            if (onMaterialDataCallback != null) {
                onMaterialDataCallback.onMaterialData(materialMap.get(xmPlaceId));
            }
        }
    }

    /**
     * 点击事件
     */
    public static void click(String uid, String placeCode) {
        if (BaseUtil.isEmpty(uid)) return;
        if (BaseUtil.isEmpty(placeCode)) return;
        String xmPlaceId = placeCode.split("_")[0];
        // Clicks are reported only for material already cached by loadMaterialData, using the
        // first bean whose place id matches; the uid parameter is sent, not the cached one.
        for (MaterialBean materialBean : materialMap.values()) {
            if (BaseUtil.equals(xmPlaceId, materialBean.placeId)) {
                XMSdk.click(uid, materialBean.placeId, materialBean.placeMaterialId, materialBean.materialId);
                break;
            }
        }
    }

    public interface OnMaterialDataCallback {
        void onMaterialData(MaterialBean materialBean);
    }
}
