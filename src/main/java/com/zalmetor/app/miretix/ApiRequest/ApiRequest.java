/*
 * Turns each backend call into one method. param builds an OkhttpParam for app.php with the c and
 * a values and the stored token; post or postSync sends it through OkhttpManager; callback turns
 * the answer's data text into the type the method names before calling the ApiListener. Because
 * param also sets the shared host and envelope listener, every request here is built through it.
 * Several calls also write results into CacheUtil, Constants, BeanConstants or preferences, or
 * start an activity, instead of or as well as answering a listener. The class is a lazily made
 * singleton whose constructor prepares CacheUtil.
 */
package com.zalmetor.app.miretix.ApiRequest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miretix.bean.WXUserInfoBean;
import com.miretix.okhttplib.OkhttpCallback;
import com.miretix.okhttplib.OkhttpManager;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.okhttplib.OkhttpResponseListener;
import com.miretix.util.GsonUtil;
import com.miretix.util.ToastUtil;
import com.zalmetor.app.bean.BalanceRecordListBean;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.bean.ShopActicleBean;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.bean.ActivityPopBean;
import com.zalmetor.app.miretix.bean.AdPosInitBean;
import com.zalmetor.app.miretix.bean.BannerBean;
import com.zalmetor.app.miretix.bean.ELeMeBean;
import com.zalmetor.app.miretix.bean.GetArticleConfigBean;
import com.zalmetor.app.miretix.bean.HomeKingKongAreaBean;
import com.zalmetor.app.miretix.bean.IntegralTaskBean;
import com.zalmetor.app.miretix.bean.MeiTuanBean;
import com.zalmetor.app.miretix.bean.MiniProgramBean;
import com.zalmetor.app.miretix.bean.NewPeopleRedPacketBean;
import com.zalmetor.app.miretix.bean.NoviceGuideBean;
import com.zalmetor.app.miretix.bean.PddGoodsInfoBean;
import com.zalmetor.app.miretix.bean.RegisterLoginInfoBean;
import com.zalmetor.app.miretix.bean.ServiceVersionInfoBean;
import com.zalmetor.app.miretix.bean.TaoGiftGoldBean;
import com.zalmetor.app.miretix.bean.TelBillRechargeBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import miretix.bean.GetAccountConfigBean;
import miretix.bean.GetLoginConfigBean;
import miretix.bean.diy.home.DiyGoodThingBean;
import miretix.bean.diy.home.DiyLimitTimeSecKillBean;
import miretix.bean.diy.home.DiyRecommendForYouBean;
import miretix.bean.other.HomeNoticeBean;
import miretix.bean.other.TaoBaoTypeTitleBean;
import miretix.bean.other.TurnLinkBaseBean;
import miretix.bean.user.UserInfoNewBean;
import miretix.bean.xiaoman.XmMarketingConfigBean;
import miretix.util.CacheUtil;
import miretix.util.XmToolUtil;
import okhttp3.Call;

/**
 * 后台接口(app.php?c=..&a=..)，响应 {"code","msg","data"}，code 为 0 成功；
 * data 按接口的类型解析后在主线程回调 ApiListener。后台地址见 Constants.getHost()
 */
public class ApiRequest {

    /**
     * In onError the code is the backend's code as text, or CODE_NET_ERROR or CODE_PARSE_ERROR as
     * set by callback.
     */
    public interface ApiListener<T> {
        void onSuccess(T t);

        void onError(String code, String msg);
    }

    /**
     * 响应外层，data 以文本交给解析
     */
    public static class JsonBean {
        /**
         * Compared with 0 in RESPONSE.onResponse to tell success from a backend error.
         */
        public int code;
        public String msg;
        public String data;
    }

    /** 网络不通 */
    public static final String CODE_NET_ERROR = "-1";
    /** data 与接口类型不符 */
    public static final String CODE_PARSE_ERROR = "-2";

    /**
     * volatile so the double-checked getInstance cannot hand another thread a reference to a not
     * yet fully built instance.
     */
    private static volatile ApiRequest instance;

    public static ApiRequest getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each making one.
        if (instance == null) {
            synchronized (ApiRequest.class) {
                if (instance == null) instance = new ApiRequest();
            }
        }
        return instance;
    }

    /** The app's answer envelope {code, msg, data}; set again with the host on every request, as both are shared by OkhttpManager */
    private static final OkhttpResponseListener<JsonBean> RESPONSE = new OkhttpResponseListener<JsonBean>() {
        @Override
        public Class<JsonBean> getJsonCls() {
            return JsonBean.class;
        }

        @Override
        public String getDataField() {
            return "data";
        }

        @Override
        public boolean onResponse(String interfaceUrl, String result, JsonBean bean) {
            // Only code 0 counts as success; any other code, such as 1, makes the request end in
            // the callback's onError.
            return bean.code == 0;
        }

        @Override
        public boolean onError(String interfaceUrl, String result, String msg) {
            return false;
        }
    };

    /**
     * Runs once, on the first getInstance; CacheUtil is initialised only if the app context
     * already exists at that moment.
     */
    private ApiRequest() {
        Context context = CommonUtils.getAppContext();
        if (context != null) CacheUtil.init(context);
    }

    // ---------------------------------------------------------------- 请求

    private OkhttpParam param(String c, String a) {
        // Set before building the param, so a different value from Constants.getHost() applies
        // from the next request on.
        OkhttpParam.setHost(Constants.getHost());
        OkhttpManager.addResponse(RESPONSE);
        // For example param("Index", "getServiceVersionInfo") targets
        // app.php?c=Index&a=getServiceVersionInfo on that host; callers chain addParams for the
        // remaining fields.
        OkhttpParam param = new OkhttpParam("app.php?c=" + c + "&a=" + a);
        Context context = CommonUtils.getAppContext();
        // The token is read from preferences on each request, so login and logout take effect at
        // once; it goes as a form param, empty when none is stored, and is left out entirely when
        // there is no app context.
        if (context != null) param.addParams("token", SPUtils.getStringData(context, "token", ""));
        return param;
    }

    /**
     * post and postSync wrap the listener with the same callback, so parsing and error mapping are
     * identical; only the OkhttpManager method used differs.
     */
    private <T> void post(OkhttpParam param, Type type, ApiListener<T> listener) {
        OkhttpManager.ok().post(param, callback(type, listener));
    }

    private <T> void postSync(OkhttpParam param, Type type, ApiListener<T> listener) {
        OkhttpManager.ok().postSync(param, callback(type, listener));
    }

    /**
     * A null listener is allowed: the answer is then parsed and discarded, which the report-style
     * calls rely on.
     */
    private <T> OkhttpCallback.Callback callback(Type type, ApiListener<T> listener) {
        return new OkhttpCallback.Callback() {
            @Override
            public void onSuccess(String result, String data) {
                T t;
                try {
                    // A parse failure, such as plain text where a JSON object is expected, ends as
                    // CODE_PARSE_ERROR and onSuccess is not called.
                    t = parse(data, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) listener.onError(CODE_PARSE_ERROR, "数据解析失败");
                    return;
                }
                // This call sits outside the try, so only parse failures are turned into
                // CODE_PARSE_ERROR.
                if (listener != null) listener.onSuccess(t);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Without a listener there is nobody to tell, so the message is not even parsed.
                if (listener == null) return;
                // 后台错误时 message 是响应文本，网络错误时不是 json
                try {
                    // For example a message of {"code":1,"msg":"no","data":""} reaches the
                    // listener as onError("1", "no"); missing fields arrive as empty strings.
                    JSONObject json = new JSONObject(e.getMessage());
                    listener.onError(json.optString("code"), json.optString("msg"));
                } catch (Exception notJson) {
                    // Any message that does not parse as a JSON object is reported as a network
                    // failure with a fixed text.
                    listener.onError(CODE_NET_ERROR, "网络连接失败");
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String data, Type type) throws Exception {
        // String and JSONArray are matched by identity on the Type, so they get the raw text or an
        // org.json array; every other type, including TypeToken list types and Boolean, goes
        // through Gson.
        if (type == String.class) return (T) data;
        if (type == JSONArray.class) return (T) new JSONArray(data);
        // Gson returns null for null data, so a listener can receive null here.
        return new Gson().fromJson(data, type);
    }

    /**
     * Adapter for calls where only success matters: errors, whether network, backend or parse, are
     * dropped without any report.
     */
    private static <T> ApiListener<T> onlySuccess(Success<T> success) {
        return new ApiListener<T>() {
            @Override
            public void onSuccess(T t) {
                success.onSuccess(t);
            }

            @Override
            public void onError(String code, String msg) {
            }
        };
    }

    private interface Success<T> {
        void onSuccess(T t);
    }

    // ---------------------------------------------------------------- 启动与配置

    public void getServiceVersionInfoSync(ApiListener<ServiceVersionInfoBean> listener) {
        // listener is called here without a null check, so it must not be null. The cache is
        // written before the caller hears of the result, and nothing is cached on error.
        postSync(param("Index", "getServiceVersionInfo"), ServiceVersionInfoBean.class, new ApiListener<ServiceVersionInfoBean>() {
            @Override
            public void onSuccess(ServiceVersionInfoBean bean) {
                CacheUtil.saveServiceVersionInfo(bean);
                listener.onSuccess(bean);
            }

            @Override
            public void onError(String code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void getBannerSync(int position, ApiListener<List<BannerBean.ListBean>> listener) {
        // position is sent as cat_id, and data must be a JSON array of banner items for the
        // TypeToken list type.
        postSync(param("Banner", "getBanners").addParams("cat_id", position),
                new TypeToken<List<BannerBean.ListBean>>() {}.getType(), listener);
    }

    public void getAdPosInitSync(ApiListener<AdPosInitBean> listener) {
        postSync(param("Ad", "getAdPosInit"), AdPosInitBean.class, listener);
    }

    public void getAccountConfig() {
        // Success side effects only: share links go to BeanConstants, the whole bean to CacheUtil,
        // and the marketing SDK is set up when the answer has an Android section.
        post(param("Config", "getAccountConfig"), GetAccountConfigBean.class, ApiRequest.<GetAccountConfigBean>onlySuccess(bean -> {
            CacheUtil.saveAccountConfig(bean);
            BeanConstants.shareUrl = bean.getShareUrl();
            BeanConstants.regShareUrl = bean.getRegShareUrl();
            try {
                // rate is parsed separately for each store. A value such as "30" stores 30 in
                // both; "30.5" or null throws before either store runs, so neither changes.
                CacheUtil.saveCommissionRate(Integer.parseInt(bean.getRate()));
                SPUtils.saveIntData(CommonUtils.getAppContext(), "rate", Integer.parseInt(bean.getRate()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            GetAccountConfigBean.XmAndroidBean xm = bean.getXmAndroid();
            // Without this section the previous marketing config stays and the SDK is not started
            // by this call.
            if (xm != null) {
                List<XmMarketingConfigBean.ListBean> list = new ArrayList<>();
                // A missing place list still yields a config, with an empty list.
                if (xm.getList() != null) {
                    for (GetAccountConfigBean.XmAndroidBean.ListBean place : xm.getList()) {
                        // Each place is copied field by field, keeping the order of the answer.
                        list.add(new XmMarketingConfigBean.ListBean(place.getPlaceId(), place.getAdvanceType(), place.getAdvanceId()));
                    }
                }
                // The config is rebuilt each time, replacing any earlier one.
                BeanConstants.xmMarketingConfigBean = new XmMarketingConfigBean(xm.getAppKey(), xm.getAppSecret(), list);
                // Each launch starts the marketing SDK here, once its keys are in (after the agreement).
                XmToolUtil.initXMSdk();
            }
        }));
    }

    public void getLoginConfig() {
        // Writes the invite code, sms type and kuaidian key into Constants statics for later
        // screens; on error the old values stay.
        post(param("Config", "getLoginConfig"), GetLoginConfigBean.class, ApiRequest.<GetLoginConfigBean>onlySuccess(bean -> {
            CacheUtil.saveLoginConfig(bean);
            Constants.invite_code = bean.getInviteCode();
            Constants.sms_type = bean.getSmsType();
            Constants.kuaidian_key = bean.getKdKey();
        }));
    }

    public void getArticleConfig() {
        // Each article text replaces the matching Constants static; on error they keep their
        // previous values.
        post(param("Config", "getArticleConfig"), GetArticleConfigBean.class, ApiRequest.<GetArticleConfigBean>onlySuccess(bean -> {
            Constants.agreement = bean.getAgreement();
            Constants.privacy = bean.getPrivacy();
            Constants.agreement_privacy = bean.getAgreementPrivacy();
            Constants.about_us = bean.getAboutUs();
            Constants.official_announcement = bean.getOfficialAnnouncement();
        }));
    }

    public void getUserAgent() {
        // The raw data text, unparsed, is passed to OkhttpParam.setUA.
        post(param("Config", "getUserAgent"), String.class, ApiRequest.<String>onlySuccess(OkhttpParam::setUA));
    }

    public void getMiniProgramInfo(ApiListener<MiniProgramBean> listener) {
        post(param("Config", "getMiniProgramInfo"), MiniProgramBean.class, listener);
    }

    public void getNoviceGuide(ApiListener<NoviceGuideBean> listener) {
        post(param("Index", "getNoviceGuide"), NoviceGuideBean.class, listener);
    }

    // ---------------------------------------------------------------- 账号

    public void checkPhoneIsRegister(String phone, ApiListener<Boolean> listener) {
        // data must be a JSON boolean for Gson to give a Boolean.
        post(param("UserAccount", "checkPhoneIsRegister").addParams("phone", phone), Boolean.class, listener);
    }

    public void phoneRegister(String phone, String psw, String code, String verifySmsId, String inviteCode, ApiListener<RegisterLoginInfoBean> listener) {
        // Field names differ from the arguments: psw goes as pwd and inviteCode as auth_code.
        post(param("UserAccount", "phoneRegister").addParams("phone", phone).addParams("pwd", psw).addParams("code", code)
                .addParams("verify_sms_id", verifySmsId).addParams("auth_code", inviteCode), RegisterLoginInfoBean.class, listener);
    }

    public void registerReport(String flag) {
        // No listener, so the result and any error are ignored.
        post(param("UserAccount", "registerReport").addParams("flag", flag), String.class, null);
    }

    public void checkThirdIsBind(WXUserInfoBean bean, ApiListener<String> listener) {
        // The WeChat user bean is sent as one JSON text in the wx_info form field.
        post(param("UserAccount", "checkThirdIsBind").addParams("wx_info", GsonUtil.toJson(bean)), String.class, listener);
    }

    public void bindWechat(WXUserInfoBean bean, ApiListener<String> listener) {
        post(param("User", "bindWechat").addParams("wx_info", GsonUtil.toJson(bean)), String.class, listener);
    }

    public void unbindWechat(ApiListener<String> listener) {
        post(param("User", "unbindWechat"), String.class, listener);
    }

    public void updateBindPhoneNum(String oldPhone, String oldCode, String newPhone, String newCode) {
        // Uses OkhttpManager directly rather than callback because it needs the whole answer: on
        // success the new phone is saved to preferences and the backend's msg is toasted.
        OkhttpManager.ok().post(param("User", "updateBindPhone").addParams("old_phone", oldPhone).addParams("old_code", oldCode)
                .addParams("phone", newPhone).addParams("code", newCode), new OkhttpCallback.Callback() {
            @Override
            public void onSuccess(String result, String data) {
                SPUtils.saveStringData(CommonUtils.getAppContext(), "phone", newPhone);
                // msg is read from the full result, not from data.
                ToastUtil.Toast(CommonUtils.getAppContext(), new Gson().fromJson(result, JsonBean.class).msg);
            }

            @Override
            public void onError(Call call, Exception e) {
                try {
                    // A backend error toasts its msg; any message that is not JSON toasts the
                    // fixed network text.
                    ToastUtil.Toast(CommonUtils.getAppContext(), new JSONObject(e.getMessage()).optString("msg"));
                } catch (Exception notJson) {
                    ToastUtil.Toast(CommonUtils.getAppContext(), "网络连接失败");
                }
            }
        });
    }

    /**
     * 后台短信(Constants.sms_type 为 2)
     */
    public void sendSmsCode(String phone, boolean isRegister, ApiListener<String> listener) {
        // type is register when isRegister is true, otherwise bind.
        post(param("Sms", "sendCode").addParams("phone", phone).addParams("type", isRegister ? "register" : "bind"), String.class, listener);
    }

    /**
     * @param listener 成功时为校验记录 id
     */
    public void verifySmsCode(String phone, String code, ApiListener<String> listener) {
        post(param("Sms", "verifyCode").addParams("phone", phone).addParams("code", code), String.class, listener);
    }

    // ---------------------------------------------------------------- 用户

    /**
     * 同时刷新 CaiNiaoApplication 里的用户信息(user_msg)，主页 onResume 只为此调用(listener 为 null)
     */
    public void getUserInfo(ApiListener<UserInfoNewBean> listener) {
        // Asks for the raw text so the same data fills both UserInfoBean for the app-wide copy and
        // UserInfoNewBean for the caller; the app-wide copy is refreshed even when listener is
        // null.
        post(param("User", "getUserInfo"), String.class, new ApiListener<String>() {
            @Override
            public void onSuccess(String data) {
                CaiNiaoApplication.setUserInfoBean(new Gson().fromJson(data, UserInfoBean.class));
                if (listener != null) listener.onSuccess(new Gson().fromJson(data, UserInfoNewBean.class));
            }

            @Override
            public void onError(String code, String msg) {
                if (listener != null) listener.onError(code, msg);
            }
        });
    }

    public void getRebateExplain() {
        post(param("User", "getRebateExplain"), String.class, null);
    }

    public void getOtherIncomeRecord(String type, int page, ApiListener<BalanceRecordListBean> listener) {
        // page is sent as p.
        post(param("UserBalanceRecord", "getOtherIncomeRecord").addParams("type", type).addParams("p", page), BalanceRecordListBean.class, listener);
    }

    public void isBindTaoBao(ApiListener<Boolean> listener) {
        post(param("User", "isBindTaoBao"), Boolean.class, listener);
    }

    public void bindTaoBao(String tbUid, ApiListener<Boolean> listener) {
        post(param("User", "bindTaoBao").addParams("tb_uid", tbUid), Boolean.class, listener);
    }

    public void unbindTaoBao(ApiListener<Boolean> listener) {
        post(param("User", "unbindTaoBao"), Boolean.class, listener);
    }

    public void isBindPinDuoDuo(ApiListener<Boolean> listener) {
        post(param("User", "isBindPinDuoDuo"), Boolean.class, listener);
    }

    /**
     * 取拼多多授权链接并在浏览器打开，授权后即绑定
     */
    public void getPinDuoDuoAuthLinkAndBind(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the browser be started from a non-Activity context, such as
        // the application context.
        post(param("Pdd", "getAuthLink"), String.class, ApiRequest.<String>onlySuccess(url ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))));
    }

    // ---------------------------------------------------------------- 任务与签到

    public void getIntegralTask(ApiListener<List<IntegralTaskBean>> listener) {
        // data must be a JSON array; the TypeToken keeps the element type for Gson.
        post(param("IntegralTask", "getList"), new TypeToken<List<IntegralTaskBean>>() {}.getType(), listener);
    }

    public void integralTaskLog(String module, ApiListener<String> listener) {
        post(param("IntegralTask", "log").addParams("module", module), String.class, listener);
    }

    public void twoSignInLookAdLog(ApiListener<String> listener) {
        post(param("UserSign", "twoSignInLookAdLog"), String.class, listener);
    }

    // ---------------------------------------------------------------- 活动

    public void getActivityPop(ApiListener<ActivityPopBean> listener) {
        post(param("Activity", "getActivityPop"), ActivityPopBean.class, listener);
    }

    public void activityCloseReport(String activityId, ApiListener<String> listener) {
        post(param("Activity", "closeReport").addParams("activity_id", activityId), String.class, listener);
    }

    public void getTaoGiftGold(ApiListener<TaoGiftGoldBean> listener) {
        post(param("Activity", "getTaoGiftGold"), TaoGiftGoldBean.class, listener);
    }

    public void drawNewPeopleRedPacket(String token, ApiListener<NewPeopleRedPacketBean> listener) {
        post(param("Activity", "drawNewPeopleRedPacket").addParams("token", token), NewPeopleRedPacketBean.class, listener);
    }

    public void telBillRecharge(ApiListener<TelBillRechargeBean> listener) {
        post(param("Activity", "telBillRecharge"), TelBillRechargeBean.class, listener);
    }

    public void meiTuanTakeOut(String position, ApiListener<MeiTuanBean> listener) {
        post(param("Activity", "meiTuanTakeOut").addParams("position", position), MeiTuanBean.class, listener);
    }

    public void eLeMeTakeOut(String position, ApiListener<ELeMeBean> listener) {
        post(param("Activity", "eLeMeTakeOut").addParams("position", position), ELeMeBean.class, listener);
    }

    public void rouletteActivityIdChange(String position, ApiListener<String> listener) {
        post(param("Activity", "rouletteActivityIdChange").addParams("position", position), String.class, listener);
    }

    public void getArticleInfo(int articleId, ApiListener<ShopActicleBean> listener) {
        // articleId is sent as article_id.
        post(param("Article", "getArticleInfo").addParams("article_id", articleId), ShopActicleBean.class, listener);
    }

    // ---------------------------------------------------------------- 首页 DIY

    public void getDiyData(int type, int dataid, String page, ApiListener<String> listener) {
        post(param("Diy", "getDiyData").addParams("type", type).addParams("dataid", dataid).addParams("page", page), String.class, listener);
    }

    public void getDiyFaceConfig(String page, ApiListener<JSONArray> listener) {
        // Asks for JSONArray, which parse builds with org.json rather than Gson.
        post(param("Diy", "getDiyFaceConfig").addParams("page", page), JSONArray.class, listener);
    }

    public void getHomeKingKongArea(ApiListener<HomeKingKongAreaBean> listener) {
        post(param("Diy", "getHomeKingKongArea"), HomeKingKongAreaBean.class, listener);
    }

    public void getHomeTopType(boolean top, ApiListener<List<SetBean.Item>> listener) {
        // top is sent as Y or N.
        post(param("Diy", "getHomeTopType").addParams("is_top", top ? "Y" : "N"), new TypeToken<List<SetBean.Item>>() {}.getType(), listener);
    }

    public void getTaoBaoTypeTitle(ApiListener<TaoBaoTypeTitleBean> listener) {
        post(param("TaobaoCat", "getTopCatList"), TaoBaoTypeTitleBean.class, listener);
    }

    public void getHomeNotice(ApiListener<HomeNoticeBean> listener) {
        post(param("User", "bobao"), HomeNoticeBean.class, listener);
    }

    // ---------------------------------------------------------------- 商品

    public void goodThingRecommend(Context context, ApiListener<DiyGoodThingBean> listener) {
        post(param("Diy", "goodThingRecommend"), DiyGoodThingBean.class, listener);
    }

    public void limitTimeSecKill(int hourType, ApiListener<DiyLimitTimeSecKillBean> listener) {
        // hourType is sent as hour_type.
        post(param("Diy", "limitTimeSecKill").addParams("hour_type", hourType), DiyLimitTimeSecKillBean.class, listener);
    }

    public void recommendForYou(String minId, ApiListener<DiyRecommendForYouBean> listener) {
        post(param("Diy", "recommendForYou").addParams("min_id", minId), DiyRecommendForYouBean.class, listener);
    }

    public void turnLink(int storeType, String goodsId, String pid, ApiListener<TurnLinkBaseBean> listener) {
        post(param("Goods", "turnLink").addParams("store_type", storeType).addParams("goods_id", goodsId).addParams("pid", pid),
                TurnLinkBaseBean.class, listener);
    }

    /**
     * 取拼多多商品后打开详情页(bundle "goods")
     */
    public void getPddGoodsDetail(Context context, String goodsId) {
        // The parsed bean is turned back into JSON text and handed to openDetail, so the detail
        // screen gets a String extra named goods.
        post(param("Pdd", "getGoodsDetail").addParams("goods_id", goodsId), PddGoodsInfoBean.class,
                ApiRequest.<PddGoodsInfoBean>onlySuccess(bean -> openDetail(context, "com.zalmetor.app.activity.PddDetailsActivity", goodsId, GsonUtil.toJson(bean))));
    }

    /**
     * 取唯品会商品后打开详情页(bundle "goods" 为 VIPBean)
     */
    public void getWphGoodsDetail(Context context, String goodsId) {
        post(param("Vip", "getGoodsDetail").addParams("goods_id", goodsId), String.class,
                ApiRequest.<String>onlySuccess(data -> {
                    // data is read with fastjson, and only the first entry of data.list is shown.
                    com.alibaba.fastjson.JSONObject first = com.alibaba.fastjson.JSONObject.parseObject(data).getJSONArray("list").getJSONObject(0);
                    Intent intent = new Intent().setClassName(context, "com.zalmetor.app.activity.VipDetailsActivity");
                    Bundle bundle = new Bundle();
                    // Here goods is a Bundle holding the VIPBean as a Serializable under goods,
                    // unlike the plain text extra that openDetail sets.
                    bundle.putSerializable("goods", GsonUtil.parseObject(first, VIPBean.class));
                    intent.putExtra("goods", bundle).putExtra("goodsId", goodsId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }));
    }

    /**
     * Opens the activity named by its class name in a new task, with goodsId and the goods JSON
     * text as String extras.
     */
    private static void openDetail(Context context, String activity, String goodsId, String json) {
        Intent intent = new Intent().setClassName(context, activity);
        intent.putExtra("goodsId", goodsId).putExtra("goods", json).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
