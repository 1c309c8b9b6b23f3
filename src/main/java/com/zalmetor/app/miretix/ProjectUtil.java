/*
 * Static helpers that turn home-page items, banner entries, article modules and product links into
 * screen launches. They also format money, send a signed red-packet claim, pick a reward-ad
 * source, run a browse-task countdown and check phone numbers. Most routing methods read the saved
 * token first; when it is empty and the context is MainNewActivity, they hand off to its login
 * flow instead of navigating. The routing entry points chain together: diyModuleHandler delegates
 * to operateIntent or openIntentByType, operateIntent(item) falls through to operateIntent(id),
 * and several branches end in intentWeb or hongbao. Shared state lives in SPUtils preferences, the
 * static BeanConstants.adPosInitBean, and static fields of the daily bonus activity that are read
 * and reset by reflection.
 */
package com.zalmetor.app.miretix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kd.charge.entrance.KdCharge;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.CommissionPhbActivity;
import com.zalmetor.app.activity.CustomDialog;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.DouquanActivity;
import com.zalmetor.app.activity.JdActivity;
import com.zalmetor.app.activity.JdDetailsActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MallGoodsDetailsActivity;
import com.zalmetor.app.activity.NewClassActivity;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.activity.PHBActivity;
import com.zalmetor.app.activity.PddActivity;
import com.zalmetor.app.activity.PddDetailsActivity;
import com.zalmetor.app.activity.PinPaiActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.QdActivity;
import com.zalmetor.app.activity.QyResidenceActivity;
import com.zalmetor.app.activity.ResidenceActivity;
import com.zalmetor.app.activity.ShopDetailActivity;
import com.zalmetor.app.activity.ShopMallActivity;
import com.zalmetor.app.activity.TaoBaoActivity;
import com.zalmetor.app.activity.TqgNewActivity;
import com.zalmetor.app.activity.TuanYouActivity;
import com.zalmetor.app.activity.VIPActivity;
import com.zalmetor.app.activity.VipDetailsActivity;
import com.zalmetor.app.activity.ZeroBuyActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.PddClient;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ApiRequest.HtmlUrl;
import com.zalmetor.app.miretix.activity.BusinessSchoolActivity;
import com.zalmetor.app.miretix.activity.BusinessSchoolListActivity;
import com.zalmetor.app.miretix.activity.CustomerServiceActivity;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.activity.origin.MarketingActivity;
import com.zalmetor.app.miretix.bean.AdPosInitBean;
import com.zalmetor.app.miretix.bean.BannerBean;
import com.zalmetor.app.widget.LoadingDialog;
import com.miretix.thirdadlib.ThirdAdSdk;
import com.miretix.thirdadlib.chuanshanjia.CsjAdListener;
import com.miretix.thirdadlib.guangdiantong.GdtAdListener;
import com.miretix.util.BaseUtil;
import com.miretix.util.ReflectUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.TextViewUtil;
import com.miretix.util.TimeUtil;
import com.miretix.widget.CountdownTextView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import miretix.ui.activitys.InviteFriendActivity;
import miretix.ui.activitys.MainNewActivity;

/**
 * Every member is static and the class holds no fields of its own, so callers use it only through
 * a Context or Activity they pass in.
 */
public class ProjectUtil {

    /**
     * Activity 是否在前台显示
     *
     * @param className Activity.class.getName()
     */
    public static boolean isForeground(Context context, String className) {
        // A null context or an empty class name returns false without querying the activity
        // manager.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的任务列表
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        // Only one task is requested, so only the top activity of the most recent task is
        // compared; a class that is running but not on top still gives false. The name must be the
        // fully qualified form from Class.getName(), because a simple name never equals
        // ComponentName.getClassName().
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            if (className.equals(componentName.getClassName())) { // 说明在前台
                return true;
            }
        }
        return false;
    }

    public static String formatMoney(String money, int scale) {
        try {
            // Double.parseDouble reads the text, BigDecimal.valueOf gives its shortest decimal
            // form, ROUND_DOWN truncates toward zero and toPlainString avoids exponent notation.
            // So "12.349" with scale 2 gives "12.34", "-0.999" gives "-0.99" and "1e3" gives
            // "1000.00". Non-numeric text such as "abc" returns an empty string instead of
            // throwing.
            return BigDecimal.valueOf(Double.parseDouble(money)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
    public static String formatMoney(double money, int scale) {
        try {
            // Uses the same truncation as the String overload, e.g. 3.0 with scale 2 gives "3.00".
            // Here the catch matters for NaN and infinities: BigDecimal.valueOf goes through
            // Double.toString, and new BigDecimal("NaN") throws NumberFormatException, so those
            // inputs return an empty string.
            return BigDecimal.valueOf(money).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 跳转意图
     *
     * @param item
     */
    public static void operateIntent(Context context, SetBean.Item item) {
        // A null item or a null name returns without doing anything. The login gate blocks only
        // when the context is MainNewActivity; from any other context an empty token does not stop
        // navigation.
        if (item == null || item.name == null) return;
        String token = SPUtils.getStringData(context, "token", "");
        if (TextUtils.isEmpty(token)) {//用户如未登录,先登录
            if (context instanceof MainNewActivity) {
                ((MainNewActivity) context).gotoLogin();
                return;
            }
        }
        // Only an is_link value of exactly "Y" (case-sensitive) opens the item's link in
        // JsWebViewActivity, titled with the item name. Any other value, including null, falls
        // through to native routing by id.
        if ("Y".equals(item.is_link)) { // web
            Intent intent = new Intent(context, JsWebViewActivity.class);
            intent.putExtra("title", item.name);
            intent.putExtra("url", item.link);
            context.startActivity(intent);
            return;
        }
        // Native
        ProjectUtil.operateIntent(context, item.id);

    }

    /**
     * 跳转意图
     *
     * @param id 首页个模块对应的id
     */
    public static void operateIntent(Context context, String id) {
        // The token is read again even when called from the item overload, because this overload
        // is also a public entry point that diyModuleHandler calls directly. The same value goes
        // to intentWeb in the web cases, so it may be empty when the context is not
        // MainNewActivity.
        String token = SPUtils.getStringData(context, "token", "");
        if (TextUtils.isEmpty(token)) {//用户如未登录,先登录
            if (context instanceof MainNewActivity) {
                ((MainNewActivity) context).gotoLogin();
                return;
            }
        }
        // Ids are compared as strings. An id with no case, such as "18", "29" or "33", reaches
        // default and does nothing, and a null id throws NullPointerException at the switch.
        // Several ids reuse BaoYouActivity and differ only in the "type" extra, e.g. id "2" sends
        // "9" and id "9" sends "22".
        switch (id) {
            case "1":
                context.startActivity(new Intent(context, TaoBaoActivity.class));
                break;
            case "2":
                Intent intent3 = new Intent(context, BaoYouActivity.class);
                intent3.putExtra("type", "9");
                context.startActivity(intent3);
                break;
            case "3":
                Intent intent5 = new Intent(context, BaoYouActivity.class);
                intent5.putExtra("type", "2");
                context.startActivity(intent5);
                break;
            case "4":
                Intent intent1 = new Intent(context, BaoYouActivity.class);
                intent1.putExtra("type", "5");
                context.startActivity(intent1);
                break;
            case "5":
                Intent intent4 = new Intent(context, BaoYouActivity.class);
                intent4.putExtra("type", "4");
                context.startActivity(intent4);
                break;
            case "6": // 天猫超市
                Intent intent6 = new Intent(context, WebActivity.class);
                intent6.putExtra("title", "天猫超市");
                intent6.putExtra("url", "https://chaoshi.tmall.com/?targetPage=index");
                context.startActivity(intent6);
                break;
            case "7":
                Intent intent7 = new Intent(context, BaoYouActivity.class);
                intent7.putExtra("type", "1");
                context.startActivity(intent7);
                break;
            case "8":
                openActivity(context, PHBActivity.class);
                break;
            case "9":
                Intent intent0 = new Intent(context, BaoYouActivity.class);
                intent0.putExtra("type", "22");
                context.startActivity(intent0);
                break;
            case "10":
                openActivity(context, PddActivity.class);
                break;
            case "11":
                openActivity(context, JdActivity.class);
                break;
            case "12":
                openActivity(context, ShopMallActivity.class);
                break;
            case "13":
                openActivity(context, NewClassActivity.class);
                break;
            case "14": // 拉新活动
                // intentWeb attaches the token, the platform and a timestamp as parameters; a null
                // map adds nothing beyond those.
                intentWeb(context, token, HtmlUrl.PULL_NEW_PEOPLE_ACTIVITY, "拉新活动", null);
                break;
            case "15":
                openActivity(context, ZeroBuyActivity.class);
                break;
            case "16":
                // Starts the asynchronous red-packet claim; no screen opens until the server
                // replies with a parsable body.
                ProjectUtil.hongbao(context);
                break;
            case "17": // 每日签到
                // This condition is always true, so the reflective jump to DailyBonusActivity
                // is taken and the direct start below is never reached.
                if ("v1".endsWith("v1")) {
                    try {
                        // ReflectUtil.gotoActivity resolves the activity by its fully qualified
                        // name at run time. If that name cannot be loaded, the
                        // ClassNotFoundException is only printed and no screen opens.
                        ReflectUtil.gotoActivity(context, "com.zalmetor.app.activity.DailyBonusActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                openActivity(context, DailyBonusActivity.class);
                break;
            case "19":
                Intent intent10 = new Intent(context, BaoYouActivity.class);
                intent10.putExtra("type", "23");
                context.startActivity(intent10);
                break;
            case "20": // 天猫国际
                Intent intent9 = new Intent(context, WebActivity.class);
                intent9.putExtra("title", "天猫国际");
                intent9.putExtra("url", "https://pages.tmall.com/wow/jinkou/act/zhiyingchaoshi?from=zebra:offline");
                context.startActivity(intent9);
                break;
            case "21":
                openActivity(context, PinPaiActivity.class);
                break;
            case "22": // 生活券
                Intent intent12 = new Intent(context, WebActivity.class);
                intent12.putExtra("title", "生活券");
                intent12.putExtra("url", "http://www.quanmama.com/t/couponExport/couponList.aspx?categoryid=5475");
                context.startActivity(intent12);
                break;
            case "23": // 每日签到
                if ("v1".endsWith("v1")) {
                    try {
                        ReflectUtil.gotoActivity(context, "com.zalmetor.app.activity.DailyBonusActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                context.startActivity(new Intent(context, DailyBonusActivity.class));
                break;
            case "24":
                context.startActivity(new Intent(context, CommissionPhbActivity.class));
                break;
            case "25": // 天猫美妆
                Intent intent8 = new Intent(context, WebActivity.class);
                intent8.putExtra("title", "天猫美妆");
                intent8.putExtra("url", "https://meizhuang.tmall.com");
                context.startActivity(intent8);
                break;
            case "26": // 飞猪旅行
                Intent intent13 = new Intent(context, WebActivity.class);
                intent13.putExtra("title", "飞猪旅行");
                intent13.putExtra("url", "https://h5.m.taobao.com/trip/wx-random-door/index/index.html");
                context.startActivity(intent13);
                break;
            case "27":
                // DouquanActivity receives id "0" in a Bundle through the three-argument
                // openActivity, which copies extras only when the bundle is non-null.
                Bundle bundle = new Bundle();
                bundle.putString("id", "0");
                openActivity(context, DouquanActivity.class, bundle);
                break;
            case "28":
                openActivity(context, VIPActivity.class);
                break;
            case "30":
                ProjectUtil.openActivity(context, InviteFriendActivity.class);
                break;
            case "31":
                context.startActivity(new Intent(context, TuanYouActivity.class));
                break;
            case "32": // 快点充值
                // The map goes to the KdCharge singleton's startService. platformType takes a
                // fixed string when Constants.kuaidian_key is empty, and platformCode is the saved
                // phone number, or an empty string if none is stored.
                HashMap<String, String> hashMap = new HashMap<String, String>(16);
                hashMap.put("platformType",
                        BaseUtil.isEmpty(Constants.kuaidian_key) ? "YOUR_KUAIDIAN_PLATFORM_TYPE" : Constants.kuaidian_key);
                hashMap.put("platformCode", SPUtils.getStringData(context, "phone", ""));
                KdCharge.getInstance().startService(hashMap);
                break;
            case "34": //红包雨
                ProjectUtil.intentWeb(context, token, HtmlUrl.RED_PACKET, "红包雨", null);
                break;
            case "35": //群二维码
                ProjectUtil.intentWeb(context, token, HtmlUrl.QR_CODE, "群二维码", null);
                break;
            case "36":
                ProjectUtil.openActivity(context, MarketingActivity.class);
                break;
            case "37": //商学院
                ProjectUtil.openActivity(context, BusinessSchoolActivity.class);
                break;
            case "38": //活动专场
                ProjectUtil.intentWeb(context, token, HtmlUrl.ACTIVITY_SPECIAL_SHOW, "活动专场", null);
                break;
            default:
                break;
        }

    }

    public static void intentWeb(Context context, String token, String href, String title_value, HashMap<String, String> map) {
        // Builds two parallel lists in which index i of paramKey pairs with index i of paramValue,
        // so a key and its value must always be added together. The first three pairs are fixed:
        // token, platform "android", and the current time in the pattern yyyy_MM_dd_HH_mm_ss.
        ArrayList<String> paramKeyList = new ArrayList<>();
        ArrayList<String> paramValueList = new ArrayList<>();
        paramKeyList.add("token");
        paramKeyList.add("platform");
        paramKeyList.add("time");
        paramValueList.add(token);
        paramValueList.add("android");
        paramValueList.add(TimeUtil.getCurrTime("yyyy_MM_dd_HH_mm_ss"));
        // When BaseUtil.isEmpty reports the map as non-empty, its entries are appended after the
        // fixed three in HashMap iteration order, which is unspecified. A map key that repeats a
        // fixed name such as "token" adds a second pair rather than replacing the first.
        if (!BaseUtil.isEmpty(map)) {
            for (String key : map.keySet()) {
                paramKeyList.add(key);
                paramValueList.add(map.get(key));
            }
        }
        // The title and href travel as plain extras; the pairs travel as two string array lists
        // under paramKey and paramValue.
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("title", title_value);
        i.putExtra("url", href);
        i.putStringArrayListExtra("paramKey", paramKeyList);
        i.putStringArrayListExtra("paramValue", paramValueList);
        context.startActivity(i);
    }

    /**********************新增 type 字段***********************/
    //0、1 淘宝 返回num_iid
    //2 京东 返回 skuId
    //3 拼多多 返回goodsId
    //4 唯品会 返回商品id
    public static void activitySpecialIntent(Context context, String typeValue, String type) {
        // The intent starts without a target class. Each recognised type sets its class before
        // starting the activity, and any other number leaves the intent unstarted.
        Intent intent = new Intent();
        // type must be a decimal integer string: null or text like "a" makes Integer.parseInt
        // throw NumberFormatException, which is not caught here. Types 0 and 1 share one branch.
        switch (Integer.parseInt(type)) {
            case 0:
            case 1:
                intent.setClass(context, PromotionDetailsActivity.class);
                intent.putExtra("num_iid", typeValue);
                context.startActivity(intent);
                break;
            case 2:
                intent.setClass(context, JdDetailsActivity.class);
                // Only this branch converts the value. skuId is stored as a long extra, so
                // typeValue must parse with Long.parseLong ("100012043978" works, "sku-1" throws),
                // and the receiver must read a long, unlike the String extras num_iid and goodsId.
                intent.putExtra("skuId", Long.parseLong(typeValue));
                context.startActivity(intent);
                break;
            case 3:
                intent.setClass(context, PddDetailsActivity.class);
                intent.putExtra("goodsId", typeValue);
                context.startActivity(intent);
                break;
            case 4:
                intent.setClass(context, VipDetailsActivity.class);
                intent.putExtra("goodsId", typeValue);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    protected static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle leaves the intent without extras; otherwise all of its entries are copied
        // onto the intent.
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public static void hongbao(Context context) {
        // The dialog is created here but shown only from onStart and dismissed from onFinish, so
        // it stays up exactly as long as the request runs.
        LoadingDialog loadingDialog = LoadingDialog.createDialog(context);
        loadingDialog.setMessage("正在加载..");

        // Seconds since the epoch by integer division, e.g. 1700000000987 ms becomes "1700000000".
        // The same string goes into both the posted params and the signed map.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        RequestParams params = new RequestParams();
        params.put("data_type", PddClient.data_type);
        params.put("version", PddClient.version);
        params.put("timestamp", timestamp);
        params.put("token", SPUtils.getStringData(context, "token", ""));
        params.put("type", "hkx.UserBalanceRecord.receiveBonus");
        // The five fields are written twice: RequestParams is what gets posted, and this map is
        // what PddClient.getSign1 signs. Both must hold identical keys and values, or the posted
        // sign no longer covers what is sent. The token is read from preferences once for each.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("data_type", PddClient.data_type);
        paramsMap.put("version", PddClient.version);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("token", SPUtils.getStringData(context, "token", ""));
        paramsMap.put("type", "hkx.UserBalanceRecord.receiveBonus");
        // sign is added only to the posted params, after signing, so it is never part of its own
        // input.
        params.put("sign", PddClient.getSign1(paramsMap));
        HttpUtils.post("https://mall.example/app.php?c=UserBalanceRecord&a=receiveBonus", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The isShowing check prevents a second show. Any exception from showing is caught
                // and printed, so a dialog problem cannot break the request callback.
                try {
                    if (!loadingDialog.isShowing()) loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Dismisses only while the dialog is showing; a failure here is printed rather
                    // than rethrown.
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    Log.d("春节红包数据：", "onSuccess: " + response);
                    // code and msg use opt accessors, so a missing code reads as 0 and is treated
                    // as success. money uses getString, so a reply without money throws
                    // JSONException, and the catch then skips both the saved flag and the
                    // QdActivity launch.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // QdActivity receives money as a String plus a mess text chosen by code.
                    Intent intent = new Intent(context, QdActivity.class);
                    intent.putExtra("money", jsonObject.getString("money"));
                    // The hongbao flag is saved as 1 before code is checked, so it is recorded for
                    // error replies too, as long as money was present.
                    SPUtils.saveIntData(context, "hongbao", 1);
                    if (code == 0) {
                        intent.putExtra("mess", "新年红包已存至余额~");
                    } else {
                        intent.putExtra("mess", msg);
                    }
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * 根据类型跳转 新
     *
     * @param context
     */
    public static void openIntentByType(Context context, BannerBean.ListBean listBean) {
        // Same login gate as operateIntent: only a MainNewActivity context is sent to login; other
        // contexts continue with an empty token.
        String token = SPUtils.getStringData(context, "token", "");
        if (TextUtils.isEmpty(token)) {//用户如未登录,先登录
            if (context instanceof MainNewActivity) {
                ((MainNewActivity) context).gotoLogin();
                return;
            }
        }
        Intent intent;
        //判断跳转模块
        String type = listBean.getType();
        // A null type throws NullPointerException here. Unlisted values such as "12" or "25" reach
        // default and do nothing.
        switch (type) {
            case "1":
            case "-1":
                intent = new Intent(context, JsWebViewActivity.class);
                intent.putExtra("title", listBean.getTitle());
                intent.putExtra("url", listBean.getHref());
                context.startActivity(intent);
                break;
            case "2": //2 淘口令
                //获取淘宝的识别包名
                Intent taoIntent = context.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                if (taoIntent != null) {
                    //如果安装了，启动
                    ClipboardManager cmbTaoBao = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The href goes on the clipboard before the other app starts, so the text is
                    // already there when that app opens.
                    ClipData mClipDataTaoBao = ClipData.newPlainText("Label", listBean.getHref());
                    cmbTaoBao.setPrimaryClip(mClipDataTaoBao);
                    Uri.parse(listBean.getHref());
                    context.startActivity(taoIntent);
                } else {
                    T.showShort(context, "未安装淘宝客户端");
                }
                break;
            case "3": //3 京东
                Intent jdIntent = context.getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall");
                if (jdIntent != null) {
                    ClipboardManager cmbJd = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipDataJd = ClipData.newPlainText("Label", listBean.getHref());
                    cmbJd.setPrimaryClip(mClipDataJd);
                    context.startActivity(jdIntent);
                } else {
                    T.showShort(context, "未安装京东客户端");
                }
                break;
            case "4"://4 拼多多
                Intent pddIntent = context.getPackageManager().getLaunchIntentForPackage("com.xunmeng.pinduoduo");
                if (pddIntent != null) {
                    //如果安装了，启动
                    ClipboardManager pddJd = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mPddTaoBao = ClipData.newPlainText("Label", listBean.getHref());
                    pddJd.setPrimaryClip(mPddTaoBao);
                    context.startActivity(pddIntent);
                } else {
                    T.showShort(context, "未安装拼多多客户端");
                }
                break;
            case "5": //5 唯品会
                Intent walIntent = context.getPackageManager().getLaunchIntentForPackage("com.achievo.vipshop");
                if (walIntent != null) {
                    //如果安装了，启动
                    ClipboardManager walJd = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Unlike the three external-app branches above, this one copies typeValue
                    // instead of href.
                    ClipData mWlaTaoBao = ClipData.newPlainText("Label", listBean.getTypeValue());
                    walJd.setPrimaryClip(mWlaTaoBao);
                    context.startActivity(walIntent);
                } else {
                    T.showShort(context, "未安装唯品会客户端");
                }
                break;
            case "6": //6 年货节
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "年货节");
                intent.putExtra("url", "");
                context.startActivity(intent);
                break;
            case "7":
                // Types 7 and 8 both start the same red-packet claim as operateIntent id "16".
                ProjectUtil.hongbao(context);
                break;
            case "8":
                ProjectUtil.hongbao(context);
                break;
            case "9":
                Bundle numIidBundle = new Bundle();
                // The product id goes in under num_iid inside a Bundle, the same key
                // activitySpecialIntent uses for types 0 and 1.
                numIidBundle.putString("num_iid", listBean.getTypeValue());
                intent = new Intent(context, PromotionDetailsActivity.class);
                intent.putExtras(numIidBundle);
                context.startActivity(intent);
                break;
            case "10"://10 拉新活动
                intentWeb(context, token, HtmlUrl.PULL_NEW_PEOPLE_ACTIVITY, "拉新活动", null);
                break;
            case "11":
                context.startActivity(new Intent(context, ZeroBuyActivity.class));
                break;
            case "13":
                context.startActivity(new Intent(context, NewClassActivity.class));
                break;
            case "14":
                // Two EventBus events are posted on the default bus in this order. No screen
                // starts here, so the effect depends entirely on the registered subscribers.
                EventBus.getDefault().post(new MessageEvent("shequ_select_one"));
                EventBus.getDefault().post(new MessageEvent("shequ"));
                break;
            case "15":
                context.startActivity(new Intent(context, PHBActivity.class));
                break;
            case "16":
                intent = new Intent(context, BaoYouActivity.class);
                intent.putExtra("type", "4");
                context.startActivity(intent);
                break;
            case "17":
                intent = new Intent(context, BaoYouActivity.class);
                intent.putExtra("type", "22");
                context.startActivity(intent);
                break;
            case "18"://18 达人说
                intent = new Intent(context, JsWebViewActivity.class);
                intent.putExtra("title", "达人说");
                intent.putExtra("url", "https://mall.example/Public/h5app/#/daren");
                context.startActivity(intent);
                break;
            case "19":
                intent = new Intent(context, BaoYouActivity.class);
                intent.putExtra("type", "1");
                context.startActivity(intent);
                break;
            case "20":
                intent = new Intent(context, BaoYouActivity.class);
                intent.putExtra("type", "2");
                context.startActivity(intent);
                break;
            case "21":
                context.startActivity(new Intent(context, TqgNewActivity.class));
                break;
            case "22": // 22拼多多
                context.startActivity(new Intent(context, PddActivity.class));
                break;
            case "23":
                context.startActivity(new Intent(context, PHBActivity.class));
                break;
            case "24"://24 京东
                context.startActivity(new Intent(context, JdActivity.class));
                break;
            case "26"://26 选择商家类型
                // The dialog asks for a merchant type. The positive button passes 1 and the
                // negative button passes 2 to isChecked, and each button dismisses the dialog
                // before its request begins.
                final CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("请选择商家类型！");
                builder.setTitle("");
                builder.setPositiveButton("个人", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(context, 1);
                    }
                });

                builder.setNegativeButton("企业", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(context, 2);
                    }
                });

                builder.create().show();
                break;
            case "27":
                intent = new Intent(context, MallGoodsDetailsActivity.class);
                Bundle bundle = new Bundle();
                // MallGoodsDetailsActivity reads the banner's typeValue as a String under
                // goods_id.
                bundle.putString("goods_id", listBean.getTypeValue());
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case "28": // 每日签到
                if ("v1".endsWith("v1")) {
                    try {
                        ReflectUtil.gotoActivity(context, "com.zalmetor.app.activity.DailyBonusActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                openActivity(context, DailyBonusActivity.class);
                break;
            case "29":
                context.startActivity(new Intent(context, CustomerServiceActivity.class));
                break;
            case "38": // 活动专场
                HashMap<String, String> map = new HashMap<String, String>();
                // The banner's typeValue becomes an activityid pair, appended after the fixed
                // token, platform and time pairs.
                map.put("activityid", listBean.getTypeValue());
                intentWeb(context, token, HtmlUrl.ACTIVITY_SPECIAL_SHOW, "活动专场", map);
                break;
            case "30":
                ProjectUtil.openActivity(context, InviteFriendActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 根据类型跳转
     *
     * @param context
     */
    public static void openIntentByType(Context context, String title, String type, String value) {
        // Mirrors the banner overload but takes title, type and value directly; value stands in
        // for href or typeValue, depending on the branch. diyModuleHandler reaches this method
        // with type "3".
        String token = SPUtils.getStringData(context, "token", "");
        if (TextUtils.isEmpty(token)) {//用户如未登录,先登录
            if (context instanceof MainNewActivity) {
                ((MainNewActivity) context).gotoLogin();
                return;
            }
        }
        Intent intent;
        //判断跳转模块
        switch (type) {
            case "1":
            case "-1":
                intent = new Intent(context, JsWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", value);
                context.startActivity(intent);
                break;
            case "2": //淘口令
                //获取淘宝的识别包名
                Intent taoIntent = context.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                if (taoIntent != null) {
                    //如果安装了，启动
                    ClipboardManager cmbTaoBao = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Here every external-app branch copies value, so type 5 behaves exactly like
                    // types 2 to 4.
                    ClipData mClipDataTaoBao = ClipData.newPlainText("Label", value);
                    cmbTaoBao.setPrimaryClip(mClipDataTaoBao);
                    Uri.parse(value);
                    context.startActivity(taoIntent);
                } else {
                    T.showShort(context, "未安装淘宝客户端");
                }
                break;
            case "3": //京东
                Intent jdIntent = context.getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall");
                if (jdIntent != null) {
                    ClipboardManager cmbJd = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipDataJd = ClipData.newPlainText("Label", value);
                    cmbJd.setPrimaryClip(mClipDataJd);
                    context.startActivity(jdIntent);
                } else {
                    T.showShort(context, "未安装京东客户端");
                }
                break;
            case "4"://4 拼多多
                Intent pddIntent = context.getPackageManager().getLaunchIntentForPackage("com.xunmeng.pinduoduo");
                if (pddIntent != null) {
                    //如果安装了，启动
                    ClipboardManager pddJd = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mPddTaoBao = ClipData.newPlainText("Label", value);
                    pddJd.setPrimaryClip(mPddTaoBao);
                    context.startActivity(pddIntent);
                } else {
                    T.showShort(context, "未安装拼多多客户端");
                }
                break;
            case "5": //唯品会
                Intent walIntent = context.getPackageManager().getLaunchIntentForPackage("com.achievo.vipshop");
                if (walIntent != null) {
                    //如果安装了，启动
                    ClipboardManager walJd = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mWlaTaoBao = ClipData.newPlainText("Label", value);
                    walJd.setPrimaryClip(mWlaTaoBao);
                    context.startActivity(walIntent);
                } else {
                    T.showShort(context, "未安装唯品会客户端");
                }
                break;
            case "6": //6年货节
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "年货节");
                intent.putExtra("url", "");
                context.startActivity(intent);
                break;
            case "7":
                ProjectUtil.hongbao(context);
                break;
            case "8":
                ProjectUtil.hongbao(context);
                break;
            case "9":
                Bundle numIidBundle = new Bundle();
                numIidBundle.putString("num_iid", value);
                intent = new Intent(context, PromotionDetailsActivity.class);
                intent.putExtras(numIidBundle);
                context.startActivity(intent);
                break;
            case "10"://10 拉新活动
                intentWeb(context, token, HtmlUrl.PULL_NEW_PEOPLE_ACTIVITY, "拉新活动", null);
                break;
            case "11":
                context.startActivity(new Intent(context, ZeroBuyActivity.class));
                break;
            case "13":
                context.startActivity(new Intent(context, NewClassActivity.class));
                break;
            case "14":
                EventBus.getDefault().post(new MessageEvent("shequ_select_one"));
                EventBus.getDefault().post(new MessageEvent("shequ"));
                break;
            case "15":
                context.startActivity(new Intent(context, PHBActivity.class));
                break;
            case "16":
                intent = new Intent(context, BaoYouActivity.class);
                intent.putExtra("type", "4");
                context.startActivity(intent);
                break;
            case "17":
                intent = new Intent(context, BaoYouActivity.class);
                intent.putExtra("type", "22");
                context.startActivity(intent);
                break;
            case "18"://18 达人说
                intent = new Intent(context, JsWebViewActivity.class);
                intent.putExtra("title", "达人说");
                intent.putExtra("url", "https://mall.example/Public/h5app/#/daren");
                context.startActivity(intent);
                break;
            case "19":
                intent = new Intent(context, BaoYouActivity.class);
                intent.putExtra("type", "1");
                context.startActivity(intent);
                break;
            case "20":
                intent = new Intent(context, BaoYouActivity.class);
                intent.putExtra("type", "2");
                context.startActivity(intent);
                break;
            case "21":
                context.startActivity(new Intent(context, TqgNewActivity.class));
                break;
            case "22": // 22拼多多
                context.startActivity(new Intent(context, PddActivity.class));
                break;
            case "23":
                context.startActivity(new Intent(context, PHBActivity.class));
                break;
            case "24"://24 京东
                context.startActivity(new Intent(context, JdActivity.class));
                break;
            case "26"://26 选择商家类型
                final CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("请选择商家类型！");
                builder.setTitle("");
                builder.setPositiveButton("个人", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // isChecked runs only after this dialog is dismissed, with 1 for the
                        // positive button and 2 for the negative.
                        isChecked(context, 1);
                    }
                });

                builder.setNegativeButton("企业", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(context, 2);
                    }
                });

                builder.create().show();
                break;
            case "27":
                intent = new Intent(context, MallGoodsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", value);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case "28":
                // Type 28 differs from the banner overload: it opens ShopDetailActivity with value
                // as the id extra instead of the reflective daily bonus jump.
                Intent intent4 = new Intent(context, ShopDetailActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", value);
                intent4.putExtras(bundle1);
                context.startActivity(intent4);
                break;
            case "29":
                context.startActivity(new Intent(context, CustomerServiceActivity.class));
                break;
            case "38": // 活动专场
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("activityid", value);
                intentWeb(context, token, HtmlUrl.ACTIVITY_SPECIAL_SHOW, "活动专场", map);
                break;
            case "30":
                ProjectUtil.openActivity(context, InviteFriendActivity.class);
                break;
            default:
                break;
        }
    }

    private static void isChecked(Context mContext, int type) {

        // The check is posted with empty parameters. type is not sent; the callback uses it only
        // to choose which screen to open.
        RequestParams params = new RequestParams();
        HttpUtils.post("https://mall.example/app.php?c=StoreReview&a=isCheck", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // code 0 opens ResidenceActivity when type is 1 and QyResidenceActivity for
                    // any other type. code 2 shows msg in a dialog whose positive button copies
                    // it, and any other code shows msg as a toast. A missing code reads as 0 and
                    // counts as success.
                    if (code == 0) {
                        if (type == 1) {
                            Intent intent1 = new Intent(mContext, ResidenceActivity.class);
                            mContext.startActivity(intent1);
                        }else{
                            Intent intent1 = new Intent(mContext, QyResidenceActivity.class);
                            mContext.startActivity(intent1);
                        }
                    } else if (code == 2) {
                        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setMessage(msg);
                        builder.setTitle("");
                        builder.setPositiveButton("复制", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The copied text is the whole server message, exactly as shown in
                                // the dialog.
                                ClipData mClipData = ClipData.newPlainText("Label", msg);
                                cm.setPrimaryClip(mClipData);
                                T.showShort(mContext, "复制成功");
                            }
                        });

                        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    } else {
                        T.showShort(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }


    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        // Delegates to ScreenUtil.dip2px, so its rounding decides the pixel count.
        return ScreenUtil.dip2px(context, dpValue);
    }


    /**************************二次封装跳转*********************************/
    public static void diyModuleHandler(Context context, String name, String url, String module, String data_type, String data) {
        // Precedence runs url, then module, then data_type, then the article fallback. Only the
        // first non-empty one acts, so a non-empty url hides every other argument.
        if (!BaseUtil.isEmpty(url)) { //此参数优先级最高 直接跳转链接
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (!BaseUtil.isEmpty(module)) { //跳转模块
            Intent intent = new Intent(context, BusinessSchoolListActivity.class);
            intent.putExtra("moduleId", module);
            intent.putExtra("title", name);
            context.startActivity(intent);
        } else if (!BaseUtil.isEmpty(data_type)) {
            // With data_type set but data empty, nothing happens. data_type values other than "1",
            // "2" and "3" are also ignored.
            if (!BaseUtil.isEmpty(data)) {
                switch (data_type) { // 模块跳转
                    case "1": // 首页模块
                        // data is treated as a home module id, e.g. data "8" opens PHBActivity
                        // through operateIntent, behind its login gate.
                        ProjectUtil.operateIntent(context, data);
                        break;
                    case "2":
                        context.startActivity(new Intent(context, MarketingActivity.class));
                        break;
                    case "3":
                        // data_type itself is passed as the type, and it is always "3" in this
                        // branch, so data is copied to the clipboard and the type 3 external app
                        // is launched; e.g. data "abc" becomes openIntentByType(context, "", "3",
                        // "abc").
                        ProjectUtil.openIntentByType(context, "", data_type, data);
                        break;
                }
            }
        } else { // 文章跳转
            // Reached only when url, module and data_type are all empty. data is then used as the
            // article id and may itself be empty.
            Intent intent = new Intent(context, NewsActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("article_id", data);
            intent.putExtra("type", "1");
            context.startActivity(intent);
        }
    }


    /**************************三方广告*********************************/
    /**
     * 初始化三方广告 SDK
     */
    public static void initThirdAd(Context context) {
        // BeanConstants.adPosInitBean and its config must already be loaded, because nothing is
        // checked here. The get$2 appId goes first and the get$1 appId second, matching thirdAd,
        // where get$1 codes feed the case 1 loader and get$2 codes feed case 2.
        ThirdAdSdk.init(context, BeanConstants.adPosInitBean.getConfig().get$2().getAppId(),
                BeanConstants.adPosInitBean.getConfig().get$1().getAppId());
    }

    public static void thirdAd(Activity activity, CsjAdListener csjAdListener, GdtAdListener gdtAdListener) {
        // Without the bean, no ad loads and neither listener is called.
        if (BaseUtil.isEmpty(BeanConstants.adPosInitBean)) return;
        List<AdPosInitBean.ListBean> adPosInitBeanList = BeanConstants.adPosInitBean.getList();
        int advertiser = 0;
        try {
            // Only the first list entry decides the advertiser.
            advertiser = Integer.parseInt(adPosInitBeanList.get(0).getAdvertiser());
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // A non-numeric or null advertiser string, or an empty list, leaves advertiser at 0;
            // the exception is only printed.
            e.printStackTrace();
        }
        if (advertiser == 0) {
            // 0 means no usable choice, so the advertiser becomes the first element of
            // BaseUtil.random(1, 2, 1, false), cast to int. Any value other than 1 or 2 reaches
            // default and loads nothing.
            advertiser = (int) BaseUtil.random(1, 2, 1, false).get(0);
        }
        switch (advertiser) {
            case 1: // 穿山甲
                // Case 1 uses codeId3 from the get$1 config and passes only csjAdListener;
                // gdtAdListener gets no calls on this path.
                ThirdAdSdk.loadCsjRewardAd(activity, BeanConstants.adPosInitBean.getConfig().get$1().getCodeId3(),
                        csjAdListener);
                break;
            case 2: // 广点通
                // Case 2 uses codeId3 from the get$2 config, passes true and "info" as fixed
                // arguments along with the saved uid (empty if none), and notifies only
                // gdtAdListener.
                ThirdAdSdk.loadGdtRewardAd(activity, BeanConstants.adPosInitBean.getConfig().get$2().getCodeId3(),
                        true, "info", SPUtils.getStringData(activity, "uid", ""), gdtAdListener);
                break;
            default:
                break;
        }
    }


    /**
     * 任务-浏览商品计算倒计时
     *
     * @param activity 活动页
     */
    public static void taskBrowserGoodsCountdown(Activity activity, CountdownTextView ctvCountdown, TextView tvHint) {
        // Both values start at 0, so any reflection failure leaves time at 0 and no countdown
        // starts.
        int time = 0;
        int btnState = 0;
        try {
            if ("v1".equals("v1")) {
                // The pending browse time and button state are read from static fields of the
                // daily bonus activity class, and then the time field is reset to 0. A stored time
                // therefore starts one countdown at most, and later calls find 0 until something
                // sets it again. The reads must come before the reset.
                time = (int) ReflectUtil.getParam("com.zalmetor.app.activity.DailyBonusActivity", "browseGoodsTime");
                btnState = (int) ReflectUtil.getParam("com.zalmetor.app.activity.DailyBonusActivity", "browseGoodsState");
                ReflectUtil.setParam("com.zalmetor.app.activity.DailyBonusActivity", "browseGoodsTime", 0);
            } else {
                time = (int) ReflectUtil.getParam("com.zalmetor.app.activity.DailyBonusActivity", "browseGoodsTime");
                btnState = (int) ReflectUtil.getParam("com.zalmetor.app.activity.DailyBonusActivity", "browseGoodsState");
                ReflectUtil.setParam("com.zalmetor.app.activity.DailyBonusActivity", "browseGoodsTime", 0);
            }
        } catch (NoSuchFieldException | ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
                InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // A countdown runs only for a positive time with a state other than 1, e.g. time 10 with
        // state 0 starts a 10-second countdown, while state 1 skips it.
        if (time > 0 && btnState != 1) {
            countdownGetReward(activity, ctvCountdown, tvHint, time);
        }
    }

    /**
     * 倒计时获取奖励
     *
     * @param ctvCountdown 倒计时控件
     * @param tvHint       提示信息
     * @param time         秒数
     */
    private static void countdownGetReward(Activity activity, CountdownTextView ctvCountdown, TextView tvHint, int time) {
        // Both views become visible before the countdown starts, and they are hidden again only
        // after a successful task log.
        ctvCountdown.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.VISIBLE);
        ctvCountdown.setOnCountdownListener(new CountdownTextView.OnCountdownListener() {
            @Override
            public void onFinish() {
                // The text changes go through runOnUiThread, so they reach the views on the UI
                // thread whichever thread calls onFinish.
                activity.runOnUiThread(() -> {
                    ctvCountdown.setText("完成");
                    tvHint.setText("返回领取奖励");
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 9999 ms left shows "9s". setStyle gets the
                // range 0 to str.length() - 1 (0 to 1 for "9s") and a size of 18 dp converted to
                // pixels.
                String str = String.format(Locale.getDefault(), "%ds", millisUntilFinished / 1000);
                SpannableStringBuilder ssb = TextViewUtil.setStyle(str, 0, str.length() - 1, -0x1, ScreenUtil.dip2px(activity, 18));
                ctvCountdown.setText(ssb);
            }
        });
        // time is in seconds and setTime takes milliseconds, e.g. 15 becomes 15000. The int
        // product overflows only above 2147483 seconds.
        ctvCountdown.setTime(time * 1000);
        ctvCountdown.start();
        // One listener is shared by both views and attached right away, so a tap logs the
        // browse_goods task whether or not the countdown has finished. Only a successful log hides
        // the views and finishes the activity; an error leaves the screen unchanged.
        View.OnClickListener onClickListener = view -> ApiRequest.getInstance().integralTaskLog("browse_goods", new ApiRequest.ApiListener<String>() {
            @Override
            public void onSuccess(String msg) {
                activity.runOnUiThread(() -> {
                    ctvCountdown.setVisibility(View.GONE);
                    tvHint.setVisibility(View.GONE);
                    activity.finish();
                });
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        ctvCountdown.setOnClickListener(onClickListener);
        tvHint.setOnClickListener(onClickListener);
    }


    /**
     * 校验手机号输入监听
     */
    public static void verifyPhoneInputListener(EditText editText) {
        // All checking happens in onTextChanged on every edit; beforeTextChanged and
        // afterTextChanged do nothing.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 11 characters triggers the registration lookup. Any
                // other length, including 0 after the field is cleared, sets the format error at
                // once. Characters are not checked for digits, so "abcdefghijk" is sent as well.
                if (s.length() == 11) {
                    // Each edit that leaves 11 characters sends a new request, e.g. replacing one
                    // digit in place sends another. Every reply sets or clears the error on this
                    // same field.
                    ApiRequest.getInstance().checkPhoneIsRegister(s.toString(), new ApiRequest.ApiListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isRegister) {
                            if (isRegister) {
                                editText.setError("该手机号已注册");
                            } else {
                                // Passing null text and a null icon clears both the error message
                                // and its indicator.
                                editText.setError(null, null);
                            }
                        }

                        @Override
                        public void onError(String code, String msg) {
                        }
                    });
                } else {
                    editText.setError("手机号格式不对");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
