/*
 * Static helpers that turn app navigation codes into screens, web pages, external apps and server
 * calls, along with money formatting, store-type icons and the invite link. The central
 * gotoActivity takes an integer type and first checks for a saved login token, unless the calling
 * screen's class name is listed in an assets config. It then switches on the type to do one of
 * four things: open an activity, build a web intent through intentWeb, put text on the clipboard
 * and launch another app through gotoThirdApp, or issue an ApiRequest whose callback does the
 * navigating. The other gotoActivity and gotoNativeActivity overloads only reshape their arguments
 * into that call. State lives in SPUtils preferences and the application's user info; the class
 * itself holds no fields.
 */
package miretix.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.kd.charge.entrance.KdCharge;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qq.e.R;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.CommissionPhbActivity;
import com.zalmetor.app.activity.CustomDialog;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.DouquanActivity;
import com.zalmetor.app.activity.HaoWuActivity;
import com.zalmetor.app.activity.JdActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MallGoodsDetailsActivity;
import com.zalmetor.app.activity.MessageActivity;
import com.zalmetor.app.activity.NewClassActivity;
import com.zalmetor.app.activity.PHBActivity;
import com.zalmetor.app.activity.PddActivity;
import com.zalmetor.app.activity.PinPaiActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.QdActivity;
import com.zalmetor.app.activity.QyResidenceActivity;
import com.zalmetor.app.activity.ResidenceActivity;
import com.zalmetor.app.activity.SearchActivity;
import com.zalmetor.app.activity.ShopActivity;
import com.zalmetor.app.activity.ShopMallActivity;
import com.zalmetor.app.activity.TaoBaoActivity;
import com.zalmetor.app.activity.TqgNewActivity;
import com.zalmetor.app.activity.TuanYouActivity;
import com.zalmetor.app.activity.VIPActivity;
import com.zalmetor.app.activity.WebViewActivity2;
import com.zalmetor.app.activity.ZeroBuyActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.login.v2.BindPhoneActivity;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ApiRequest.HtmlUrl;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.activity.BusinessSchoolActivity;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.activity.origin.MarketingActivity;
import com.zalmetor.app.miretix.activity.origin.OtherCommissionActivity;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.zalmetor.app.miretix.bean.ELeMeBean;
import com.zalmetor.app.miretix.bean.MeiTuanBean;
import com.zalmetor.app.miretix.bean.NewPeopleRedPacketBean;
import com.zalmetor.app.miretix.bean.TelBillRechargeBean;
import com.zalmetor.app.miretix.ui.dialog.BindAuthDialog;
import com.zalmetor.app.widget.LoadingDialog;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.FileUtil;
import com.miretix.util.JsonUtil;
import com.miretix.util.QrcodeUtil;
import com.miretix.util.ReflectUtil;
import com.miretix.util.TimeUtil;
import com.miretix.util.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import miretix.constants.StoreType;
import miretix.ui.activitys.InviteFriendActivity;
import miretix.ui.activitys.MainNewActivity;
import miretix.ui.activitys.PermissionManagerActivity;
import miretix.ui.activitys.XmMarketingToolActivity;

/**
 * 该APP相关工具包
 */
public class ProjectNewUtil {
    /**
     * Opens url through the trade SDK, with a commission pid set on AlibcTaokeParams and the app
     * name passed as the page title. Both result callbacks are empty, so the caller is never told
     * whether the page opened or the trade succeeded.
     */
    public static void openTaoBao(final Activity context, String url) {
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        AlibcTrade.openByUrl(context, context.getString(R.string.app_name), url, null, new WebViewClient(), new WebChromeClient(), null, alibcTaokeParams, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 设置 店铺类型图标 : pdd/jd/
     *
     * @param storeType           店铺类型 0 淘宝，1天猫
     * @param ivStoreTypeResource 店铺类型图标控件
     */
    public static void setStoreType(String storeType, ImageView ivStoreTypeResource) {
        // A null or empty type is treated as "0". Any other non-numeric text reaches
        // Integer.parseInt and throws NumberFormatException back to the caller.
        if (BaseUtil.isEmpty(storeType))
            storeType = "0";
        setStoreType(Integer.parseInt(storeType), ivStoreTypeResource);
    }

    /**
     * Picks a share icon for the numeric store type. A value that matches none of the five
     * StoreType constants leaves the ImageView's current image untouched, because there is no
     * default branch.
     */
    public static void setStoreType(int storeType, ImageView ivStoreTypeResource) {
        switch (storeType) {
            case StoreType.TAO_BAO://淘宝
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.icon_share_taobao);
                break;
            case StoreType.TIAN_MAO://天猫
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.icon_share_tianmao);
                break;
            case StoreType.JING_DONG://京东
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.icon_share_jingdong);
                break;
            case StoreType.PIN_DUO_DUO://拼多多
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.icon_share_pinduoduo);
                break;
            case StoreType.WEI_PIN_HUI://唯品会
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.icon_share_weipinhui);
                break;
        }
    }

    /**
     * Maps a store type string onto the label drawables of the int overload below. For example "b"
     * becomes "1" and "C" becomes "0" before parsing, since the comparison ignores case.
     */
    public static void setStoreType2(String storeType, ImageView ivStoreTypeResource) {
        if (BaseUtil.isEmpty(storeType))
            storeType = "0";

        //店铺类型为B或者C的转换为数字
        if ("B".equalsIgnoreCase(storeType)) storeType = "1";
        else if ("C".equalsIgnoreCase(storeType)) storeType = "0";

        // After the B/C mapping, any other value that starts with a letter returns without
        // changing the image. Text such as "1x" starts with a digit, so it still reaches parseInt
        // and throws.
        if (Character.isLetter(storeType.charAt(0))) return;

        setStoreType2(Integer.parseInt(storeType), ivStoreTypeResource);
    }

    /**
     * Same five-way switch as setStoreType(int) but with the smaller label drawables. Unmatched
     * values leave the image unchanged.
     */
    public static void setStoreType2(int storeType, ImageView ivStoreTypeResource) {
        switch (storeType) {
            case StoreType.TAO_BAO://淘宝
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.label_tb);
                break;
            case StoreType.TIAN_MAO://天猫
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.label_tm);
                break;
            case StoreType.JING_DONG://京东
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.label_jd);
                break;
            case StoreType.PIN_DUO_DUO://拼多多
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.label_pdd);
                break;
            case StoreType.WEI_PIN_HUI://唯品会
                ivStoreTypeResource.setImageResource(com.taogn.tky.R.drawable.label_vip);
                break;
        }
    }

    /**
     * 获取我的分享二维码图片
     *
     * @return Bitmap
     */
    public static Bitmap getMyShareQrcode(Context context) {
        // Builds the invite URL first, then encodes it as a QR bitmap with 1024 as the size
        // argument.
        String shareUrl = getMyShareQrcode2(context);
        return QrcodeUtil.createQRCodeBitmap(shareUrl, 1024);
    }

    public static String getMyShareQrcode2(Context context) {

        // The condition compares two literals and is false, so CHANNEL is always the fixed
        // default. The saved "channel" preference is not read here, unlike in getAppChannel.
        String CHANNEL = "oppo".equals("gm") ? SPUtils.getStringData(context, "channel", "gm") : "oppo";
        String inviteCode = CaiNiaoApplication.getUserInfoBean().user_msg.auth_code;
        // Fills the template's {{channel}} and {{inviteCode}} placeholders from the channel and
        // the logged-in user's auth_code.
        String shareUrl = BeanConstants.regShareUrl.replace("{{channel}}", CHANNEL).replace("{{inviteCode}}", inviteCode);
        // The {{vip}} placeholder is filled with is_share_vip only when the template contains
        // "&vip". Otherwise the URL is returned as it stands after the first two replacements.
        if (shareUrl.contains("&vip"))
            shareUrl = shareUrl.replace("{{vip}}", CaiNiaoApplication.getUserInfoBean().user_msg.is_share_vip);
        return shareUrl;
    }

    /**
     * Truncates a number to index decimal places and returns it as plain text. Strings count only
     * when BaseUtil.isDigit accepts them, and Double and Float are parsed from their text. Every
     * other type, such as Integer, becomes 0, so Integer 5 with index 2 gives "0.00". Null or
     * empty input, as judged by BaseUtil.isEmpty, returns "0" with no decimals.
     */
    public static String formatMoney(Object dataSrc, int index) {
        if (BaseUtil.isEmpty(dataSrc)) return "0";
        double dataDest;
        try {
            if (dataSrc instanceof String) {
                dataDest = BaseUtil.isDigit(String.valueOf(dataSrc)) ? Double.parseDouble(String.valueOf(dataSrc)) : 0;
            } else if (dataSrc instanceof Double || dataSrc instanceof Float) {
                dataDest = Double.parseDouble(String.valueOf(dataSrc));
            } else {
                dataDest = 0;
            }
            // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than
            // becoming its long binary expansion before scaling.
            BigDecimal bigDecimal = BigDecimal.valueOf(dataDest);
            // ROUND_DOWN truncates toward zero: "12.3456" and "12.349" with index 2 both become
            // 12.34, never 12.35. Money shown to the user is therefore never rounded up.
            bigDecimal = bigDecimal.setScale(index, BigDecimal.ROUND_DOWN);
            // toPlainString avoids exponent notation, so very small or very large values come back
            // as ordinary digits. For example, 1.0E-7 with index 2 gives "0.00".
            return bigDecimal.toPlainString();
        } catch (NumberFormatException e) {
            // Reached only if parsing fails despite the digit check; the caller then gets "0".
            return "0";
        }
    }

    //截断到指定小数位
    public static double formatMoney2(Object dataSrc, int index) {
        // Returns the truncated value as a double by parsing formatMoney's text. For example,
        // 3.789 with index 1 gives "3.7" and then 3.7. formatMoney returns either "0" or a plain
        // decimal string, so this parse does not fail on its output.
        if (BaseUtil.isEmpty(dataSrc)) return 0;
        String str = formatMoney(dataSrc, index);
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(str));
        bigDecimal = bigDecimal.setScale(index, BigDecimal.ROUND_DOWN);
        return bigDecimal.doubleValue();
    }


    /**
     * Navigates with no title and no position, which suits types whose case reads neither.
     */
    public static void gotoNativeActivity(Context context, int type) {
        gotoActivity(context, type, null,null);
    }
    /**
     * Same as above but forwards position, the per-type argument such as an item id, a URL or an
     * amount.
     */
    public static void gotoNativeActivity(Context context, int type,String position) {
        gotoActivity(context, type, null,position);
    }

    /**
     * Accepts the type as text. A null or non-numeric string makes parseInt throw, and the call
     * falls back to type 0. Type 0 matches no case, so only the token check runs and, when a token
     * exists, nothing opens.
     */
    public static void gotoActivity(Context context, String type, String title,String position) {
        try {
            gotoActivity(context, Integer.parseInt(type), title,position);
        } catch (NumberFormatException e) {
            gotoActivity(context, 0, title,position);
        }

    }

    /**
     * Whichever value is chosen becomes the position argument downstream, so for every type except
     * -1 the given position is discarded.
     */
    public static void gotoActivity(Context context, int type, String title, String action, String position) {
        // For type -1 the position argument (the link) is the web URL; other types take the action.
        gotoActivity(context, type, title, type == -1 ? position : action);
    }

    /**
     * 链接跳转
     * 前提：@param type 必须为natiave的type id
     */
    public static void gotoActivity(Context context, int type, String title,String position) {
        // The token defaults to "" when none is saved. It is reused below by the web and API
        // cases, so a screen exempt from the check can send an empty token.
        String token = SPUtils.getStringData(context, "token", "");

        // The asset holds simple class names of screens allowed to navigate without a token,
        // separated by commas. Entries are not trimmed, so "A, B" would not match a screen named
        // "B".
        String noCheckTokenActivity = FileUtil.getAssetsFile(context, "config/noCheckTokenActivity.txt");//不需要检测token的activity

        // When the asset text is empty, the token check is skipped entirely and every type
        // proceeds.
        if (!BaseUtil.isEmpty(noCheckTokenActivity)) {

            // Matching uses the calling context's own class simple name, so a non-activity context
            // is checked under its own class name.
            if (Arrays.asList(noCheckTokenActivity.split(",")).contains(context.getClass().getSimpleName())) {

            } else if (BaseUtil.isEmpty(token)) {
                // With no token, the user is sent to WelActivity and the requested type is
                // dropped.
                AppUtil.gotoActivity(context, WelActivity.class);
                return;
            }
        }
        // Holds the extras for the target screen. Each case puts only its own keys, and cases that
        // open a screen without extras leave it unused.
        HashMap<String, Object> intentInfo = new HashMap<>();

        // Types without a case, including 0, do nothing. Cases 18, 29 and 33 also break without
        // acting.
        switch (type) {
            // Type -1 opens an arbitrary web page whose URL comes from position and whose title
            // comes from title.
            case -1:
                intentInfo.put("title", title);
                intentInfo.put("url", position);
                AppUtil.gotoActivity(context, JsWebViewActivity.class, intentInfo);
                break;
            case 54://系统消息页
                AppUtil.gotoActivity(context, MessageActivity.class);
                break;
            case 1:
                // List screens are told apart by the "type" extra, which differs from the switch
                // value. Here 1 sends "20" to its own activity. Cases 2, 3, 4, 5, 7, 9 and 19 send
                // "9", "2", "5", "4", "1", "22" and "23" respectively to BaoYouActivity, each
                // along with position.
                intentInfo.put("type", "20");
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, TaoBaoActivity.class,intentInfo);
                break;
            case 2:
                intentInfo.put("type", "9");
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, BaoYouActivity.class, intentInfo);
                break;
            case 3:
                intentInfo.put("type", "2");
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, BaoYouActivity.class, intentInfo);
                break;
            case 4:
                intentInfo.put("type", "5");
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, BaoYouActivity.class, intentInfo);
                break;
            case 5: //品质优等强调品质
                intentInfo.put("type", "4");
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, BaoYouActivity.class, intentInfo);
                break;
            case 6://超市
                // Cases 6, 20, 22, 25 and 26 open a fixed external page in WebActivity under the
                // caller's title. They ignore position.
                intentInfo.put("title", title);
                intentInfo.put("url", "https://chaoshi.tmall.com/?targetPage=index");
                AppUtil.gotoActivity(context, WebActivity.class, intentInfo);
                break;
            case 7:
                intentInfo.put("type", "1");
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, BaoYouActivity.class, intentInfo);
                break;
            case 8: //淘宝排行榜
                AppUtil.gotoActivity(context, PHBActivity.class);
                break;
            case 9:
                intentInfo.put("type", "22");
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, BaoYouActivity.class, intentInfo);
                break;
            case 10: //拼多多
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, PddActivity.class, intentInfo);
                break;
            case 11: //京东
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, JdActivity.class, intentInfo);
                break;
            case 12://超市
                AppUtil.gotoActivity(context, ShopMallActivity.class);
                break;
            case 13://9块9包邮
                AppUtil.gotoActivity(context, NewClassActivity.class);
                break;
            case 14://领新人红包-原生转h5
                // intentWeb attaches the token, platform and time as key/value extras, which the
                // native screens opened by AppUtil do not receive.
                intentWeb(context, token, HtmlUrl.PULL_NEW_PEOPLE_ACTIVITY, "拉新活动", null);
                break;
            case 15://首单免费
                AppUtil.gotoActivity(context, ZeroBuyActivity.class);
                break;
            case 16://新人专享-原生功能 【领红包】
                // The loading dialog is dismissed in both onSuccess and onError. On error nothing
                // navigates.
                LoadingDialog dialog = LoadingDialog.createDialog(context);
                // The dialog is shown before the request starts. Showing is wrapped in try/catch
                // so that a failure to show does not stop the request.
                dialog.setMessage("正在加载..");
                try {
                    if (!dialog.isShowing()) dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On success this re-enters the switch through type 1006. The "hongbao" flag is
                // therefore saved, and QdActivity opened, only after the red packet call succeeds.
                ApiRequest.getInstance().drawNewPeopleRedPacket(token, new ApiRequest.ApiListener<NewPeopleRedPacketBean>() {
                    @Override
                    public void onSuccess(NewPeopleRedPacketBean data) {
                        try {
                            if (dialog.isShowing()) dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The amount is truncated to two places before being passed on as
                        // position. A money value of "5.678" reaches QdActivity as "5.67".
                        gotoNativeActivity(context, 1006, formatMoney(data.getMoney(), 2));
                    }

                    @Override
                    public void onError(String code, String msg) {
                        try {
                            if (dialog.isShowing()) dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 17://每日签到-原生功能
            case 23:
                // "v1".endsWith("v1") is true, so the reflective launch by class name is always
                // taken and the direct DailyBonusActivity branch is not reached.
                if ("v1".endsWith("v1")) {
                    try {
                        ReflectUtil.gotoActivity(context, "com.zalmetor.app.activity.DailyBonusActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else
                    AppUtil.gotoActivity(context, DailyBonusActivity.class);
                break;
            case 18://日常任务-底部按钮
                break;
            case 19:
                intentInfo.put("type", "23");
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, BaoYouActivity.class, intentInfo);
                break;
            case 20: //v2天猫超市
                intentInfo.put("title", title);
                intentInfo.put("url", "https://pages.tmall.com/wow/jinkou/act/zhiyingchaoshi?from=zebra:offline");
                AppUtil.gotoActivity(context, WebActivity.class, intentInfo);
                break;
            case 21: //品牌特卖
                AppUtil.gotoActivity(context, PinPaiActivity.class);
                break;
            case 22: //领券中心
                intentInfo.put("title", title);
                intentInfo.put("url", "http://www.quanmama.com/t/couponExport/couponList.aspx?categoryid=5475");
                AppUtil.gotoActivity(context, WebActivity.class, intentInfo);
                break;
            case 24: //佣金排行榜
                AppUtil.gotoActivity(context, CommissionPhbActivity.class);
                break;
            case 25: //天猫美妆
                intentInfo.put("title", title);
                intentInfo.put("url", "https://meizhuang.tmall.com");
                AppUtil.gotoActivity(context, WebActivity.class, intentInfo);
                break;
            case 26: //免费旅游
                intentInfo.put("title", title);
                intentInfo.put("url", "https://h5.m.taobao.com/trip/wx-random-door/index/index.html");
                AppUtil.gotoActivity(context, WebActivity.class, intentInfo);
                break;
            case 27: //每日斗券
                AppUtil.gotoActivity(context, DouquanActivity.class);
                break;
            case 28: //会员开通、续费
                intentInfo.put("position", position);
                AppUtil.gotoActivity(context, VIPActivity.class, intentInfo);
                break;
            case 29://消息(订单详情)
                break;
            case 30: //邀请好友
                AppUtil.gotoActivity(context, InviteFriendActivity.class);
                break;
            case 31: //我的团油
                AppUtil.gotoActivity(context, TuanYouActivity.class);
                break;
            case 32://话费充值
                HashMap<String, String> payParams = new HashMap<>(16);
                // The channel key falls back to a fixed value when Constants.kuaidian_key is
                // empty. The saved phone number, or "" if none is saved, is sent as platformCode.
                payParams.put("platformType", BaseUtil.isEmpty(Constants.kuaidian_key) ? "YOUR_KUAIDIAN_PLATFORM_TYPE" : Constants.kuaidian_key);//渠道号
                payParams.put("platformCode", SPUtils.getStringData(context, "phone", ""));
                KdCharge.getInstance().startService(payParams);
                break;
            case 33://优先购-搜索奖品
                break;
            case 34://红包雨
                intentWeb(context, token, HtmlUrl.RED_PACKET, "红包雨", null);
                break;
            case 35://群二维码
                intentWeb(context, token, HtmlUrl.QR_CODE, "群二维码", null);
                break;
            case 36://营销工具
                AppUtil.gotoActivity(context, MarketingActivity.class);
                break;
            case 37://商学堂
                AppUtil.gotoActivity(context, BusinessSchoolActivity.class);
                break;
            case 38://活动-专场(首页轮播、信息流)
                HashMap<String, String> extraParam = new HashMap<>();
                extraParam.put("activityid", position);
                intentWeb(context, token, HtmlUrl.ACTIVITY_SPECIAL_SHOW, "活动专场", extraParam);
                break;
            case 39://话费充值
                // This phone top-up path differs from case 32: it asks the server first, and the
                // outcome depends on whether the account is bound.
                ApiRequest.getInstance().telBillRecharge(new ApiRequest.ApiListener<TelBillRechargeBean>() {
                    @Override
                    public void onSuccess(TelBillRechargeBean bean) {
                        // A bound account opens the returned mobile URL in another installed app.
                        // An unbound one gets BindAuthDialog built with 3, the same dialog that
                        // case 61 shows directly. Errors are ignored, so a failed request shows
                        // nothing.
                        if (bean.isIsBind()) {
                            AppUtil.gotoThirdApp(context, "pinduoduo", "com.xunmeng.pinduoduo", bean.getMobileUrl());
                        } else {
                            new BindAuthDialog(context).build(3).show();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });

                break;
            case 40://唯品会
                // Cases 40, 42, 43 and 44 all go through gotoThirdApp. They copy position to the
                // clipboard and launch the app with the given package, or show the given message
                // when it cannot be launched.
                gotoThirdApp(context, position, "com.achievo.vipshop", "未安装唯品会客户端");
                break;
            case 41://京喜
                AppUtil.gotoActivity(context, WebViewActivity2.class);
                break;
            case 42://淘宝客户端
                gotoThirdApp(context, position, "com.taobao.taobao", "未安装淘宝客户端");
                break;
            case 43://京东客户端
                gotoThirdApp(context, position, "com.jingdong.app.mall", "未安装京东客户端");
                break;
            case 44://拼多多客户端
                gotoThirdApp(context, position, "com.xunmeng.pinduoduo", "未安装拼多多客户端");
                break;
            case 45:

                // position is the item id, passed under "num_iid". Case 50 likewise passes it
                // under "goods_id"; both build the Intent and Bundle directly instead of going
                // through AppUtil.
                Bundle bundle = new Bundle();
                bundle.putString("num_iid", position);
                Intent intent = new Intent(context, PromotionDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                break;
            case 46:
                // Two events are posted on the default bus in this order. Nothing opens from here;
                // the outcome depends only on the subscribers.
                EventBus.getDefault().post(new MessageEvent("shequ_select_one"));
                EventBus.getDefault().post(new MessageEvent("shequ"));
                break;
            case 47: //达人说
                intentInfo.put("title", "达人说");
                intentInfo.put("url", "https://vip.shop.example/Public/h5app/#/daren");
                AppUtil.gotoActivity(context, JsWebViewActivity.class, intentInfo);
                break;
            case 48:  //特价购商品列表
                AppUtil.gotoActivity(context, TqgNewActivity.class);
                break;
            case 49: //发起自购返
                // Asks for the merchant kind. The positive button passes 1 (personal) and the
                // negative button passes 2 (enterprise) to isChecked, which picks the screen after
                // a server check.
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
                customBuilder.setMessage("请选择商家类型！");
                customBuilder.setTitle("");

                customBuilder.setPositiveButton("个人", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(context, 1);
                    }
                });

                customBuilder.setNegativeButton("企业", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(context, 2);
                    }
                });
                customBuilder.create().show();

                break;
            case 50: //商城商品详情页面
                Intent intent50 = new Intent(context, MallGoodsDetailsActivity.class);
                Bundle bundle50 = new Bundle();
                bundle50.putString("goods_id", position);
                intent50.putExtras(bundle50);
                context.startActivity(intent50);
                break;
            case 61://手机信息授权
                new BindAuthDialog(context).build(3).show();
                break;
            case 62://美团
                // Fetches a link for position and opens it through AppUtil.userSelfBrowse. Errors
                // are ignored, so nothing opens on failure. Cases 63 and 64 fetch the same
                // ELeMeBean: 63 opens its web link, and 64 opens its mini-program path through
                // WxUtil.
                ApiRequest.getInstance().meiTuanTakeOut(position, new ApiRequest.ApiListener<MeiTuanBean>() {
                    @Override
                    public void onSuccess(MeiTuanBean bean) {
                        AppUtil.userSelfBrowse(context, bean.getMtLink());
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
                break;
            case 63://饿了么
                ApiRequest.getInstance().eLeMeTakeOut(position, new ApiRequest.ApiListener<ELeMeBean>() {
                    @Override
                    public void onSuccess(ELeMeBean bean) {
                        AppUtil.userSelfBrowse(context, bean.getEleLink());
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
                break;
            case 64://饿了么小程序
                ApiRequest.getInstance().eLeMeTakeOut(position, new ApiRequest.ApiListener<ELeMeBean>() {
                    @Override
                    public void onSuccess(ELeMeBean bean) {
                        WxUtil.goToAppId("YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID", bean.getMiniLink(), context);
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
                break;
            case 65://解绑微信号
                ApiRequest.getInstance().unbindWechat(new ApiRequest.ApiListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The response text is parsed into a map and its "msg" value is shown. If
                        // that key is absent, the map lookup yields null as the toast text.
                        HashMap<String, String> result = JsonUtil.parseJson(data);
                        ToastUtil.Toast(context, result.get("msg"));
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
                break;
            case 66://星盟营销工具
                // position must be non-null here. Its text before the first "_" is the place id,
                // so "12_3" gives "12", and "12" with no underscore stays "12".
                String xmPlaceId = position.split("_")[0];
                // The click is reported with the current user's uid before the tool screen opens
                // with the place id and title.
                XmToolUtil.click(CaiNiaoApplication.getUserBean().getUid(), xmPlaceId);
                intentInfo.put("xmPlaceId", xmPlaceId);
                intentInfo.put("title", title);
                AppUtil.gotoActivity(context, XmMarketingToolActivity.class, intentInfo);
                break;
            case 67://转盘活动
                // position is exchanged for a server value, which becomes the "param" extra of the
                // web page opened with an empty title. On error nothing opens.
                ApiRequest.getInstance().rouletteActivityIdChange(position, new ApiRequest.ApiListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        HashMap<String, String> extraParam67 = new HashMap<>();
                        extraParam67.put("param", data);
                        intentWeb(context, token, HtmlUrl.ROULETTE_ACTIVITY, "", extraParam67);
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
                break;
            case 1000://商品搜索
                AppUtil.gotoActivity(context, SearchActivity.class);
                break;
            case 1001://退出登录
                // Cases 1001, 1003 and 1004 cast context to Activity. They throw
                // ClassCastException when called with any other kind of context.
                AppUtil.logoutApp((Activity) context, WelActivity.class);
                break;
            case 1002://搜索商品
                intentInfo.put("title", "商品");
                // position must be numeric text here. Anything else, or null, throws
                // NumberFormatException out of this method, since nothing catches it.
                intentInfo.put("index", Integer.parseInt(position));
                intentInfo.put("name", "");
                AppUtil.gotoActivity(context, ShopActivity.class, intentInfo);
                break;
            case 1003://首页
                AppUtil.logoutApp((Activity) context, MainNewActivity.class);
                break;
            case 1004://返回首页
                AppUtil.backAct((Activity) context, MainNewActivity.class);
                break;
            case 1005://绑定手机
                AppUtil.gotoActivity(context, BindPhoneActivity.class);
                break;
            case 1006://签到
                // Saves the "hongbao" flag as 1 before opening QdActivity with the amount under
                // "money".
                SPUtils.saveIntData(context, "hongbao", 1);
                intentInfo.put("money", position);
                AppUtil.gotoActivity(context, QdActivity.class, intentInfo);
                break;
            case 1007://佣金单独的页面 -常用跳转
                intentInfo.put("type", "income");
                AppUtil.gotoActivity(context, OtherCommissionActivity.class, intentInfo);
                break;
            case 1008://招聘
                AppUtil.gotoActivity(context, HaoWuActivity.class);
                break;
            case 1009://权限管理
                AppUtil.gotoActivity(context, PermissionManagerActivity.class);
                break;
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity, for
     * example when it is not installed. In that case appName is shown as a short toast, so callers
     * pass a full message rather than a bare app name.
     */
    private static void gotoThirdApp(Context context, String text, String packageName, String appName) {
        Intent intent;
        PackageManager packageManager = context.getPackageManager();
        intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The text is copied before the launch, so it is already on the clipboard when the
            // other app comes to the front.
            ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label", text);
            myClipboard.setPrimaryClip(myClip);
            context.startActivity(intent);
        } else {
            T.showShort(context, appName);
        }
    }

    /**
     * 跳转H5页面
     *
     * @param context  Context
     * @param token    用户token
     * @param url      Url
     * @param title    标题
     * @param paramMap 额外参数(若无则为null)
     */
    public static void intentWeb(Context context, String token, String url, String title, HashMap<String, String> paramMap) {

        // Keys and values are kept in two parallel lists that are put into the Intent separately.
        // Index i of paramKey pairs with index i of paramValue, so every add to one list needs a
        // matching add to the other.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        key.add("token");
        key.add("platform");
        key.add("time");
        value.add(token);
        value.add("android");
        // The three fixed entries always come first. The time uses the pattern
        // yyyy_MM_dd_HH_mm_ss, with underscores in place of the usual separators.
        value.add(TimeUtil.getCurrTime("yyyy_MM_dd_HH_mm_ss")); //当前时间参数

        // Extra parameters follow in HashMap iteration order, which is unspecified. A null map,
        // which the javadoc allows, adds nothing.
        if (!BaseUtil.isEmpty(paramMap)) {
            for (String str : paramMap.keySet()) {
                key.add(str);
                value.add(paramMap.get(str));
            }
        }
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        i.putStringArrayListExtra("paramKey", key);
        i.putStringArrayListExtra("paramValue", value);
        context.startActivity(i);
    }

    /**
     * Posts an empty request to ask the server whether the merchant may apply, then routes by the
     * returned code. type chooses between the personal (1) and the enterprise (any other value)
     * application screen.
     */
    private static void isChecked(Context mContext, int type) {
        HttpUtils.post("https://vip.shop.example/app.php?c=StoreReview&a=isCheck", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt returns 0 when "code" is missing or not a number. Such a response is
                    // therefore handled like code 0 and opens the application screen.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        if (type == 1) {
                            Intent intent1 = new Intent(mContext, ResidenceActivity.class);
                            mContext.startActivity(intent1);
                        } else {
                            Intent intent2 = new Intent(mContext, QyResidenceActivity.class);
                            mContext.startActivity(intent2);
                        }
                    } else if (code == 2) {
                        // Code 2 shows msg in a dialog whose positive button copies that same text
                        // to the clipboard and confirms with a toast.
                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
                        customBuilder.setMessage(msg);
                        customBuilder.setTitle("");

                        customBuilder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ClipboardManager myClipboard;
                                myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip;
                                myClip = ClipData.newPlainText("Label", msg);
                                myClipboard.setPrimaryClip(myClip);
                                T.showShort(mContext, "复制成功");
                            }
                        });

                        customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        customBuilder.create().show();
                    } else {
                        // Any other code shows msg as a short toast.
                        T.showShort(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is only logged, and nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
            }

            // Network failures have an empty handler, so no dialog, toast or screen follows.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 输入手机号码判断是否注册
     *
     * @param editText  输入框
     * @param onChanged 输入回调
     */
    public static void verifyPhoneInputListener(EditText editText, TextWatcher onChanged) {
        // Wraps the caller's watcher. beforeTextChanged and afterTextChanged are forwarded
        // immediately, but onTextChanged is forwarded only after a successful registration check.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                onChanged.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an 11-character input triggers the check. Every other length, including an
                // empty field, gets the format error, and the caller's onTextChanged is not called
                // for that change.
                if (s.length() == 11) {
                    ApiRequest.getInstance().checkPhoneIsRegister(s.toString(), new ApiRequest.ApiListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            if (data) {
                                // A registered number shows an error. An unregistered one clears
                                // both the error text and its icon via setError(null, null).
                                editText.setError("该手机号已注册");
                            } else {
                                editText.setError(null, null);
                            }
                            onChanged.onTextChanged(s, start, before, count);
                        }

                        // A failed check changes neither the error nor the caller's state, because
                        // the callback is not forwarded.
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
                onChanged.afterTextChanged(s);
            }
        });
    }


    /**
     * 获取当前APP渠道
     *
     * @return 渠道名
     */
    public static String getAppChannel() {
        // Reads the saved "channel" preference from the application context and falls back to the
        // fixed default channel when it is empty.
        String info = SPUtils.getStringData(CaiNiaoApplication.getInstances(), "channel", "");
        if (!BaseUtil.isEmpty(info)) {
            return info;
        } else {
            return "oppo";
        }
    }
}
