/*
 * Turns a grid entry's type code into one action. The action is one of: opening an in-app screen
 * with the entry's href or type_value as extras; copying text to the clipboard and launching an
 * external app by package; posting EventBus messages; or making a signed bonus request or a
 * merchant-status check over HTTP. routerChange is the single entry point and stores the caller's
 * context in mContext. The private request methods and their asynchronous callbacks later use that
 * context to start activities, show dialogs and read preferences. They therefore work only after
 * routerChange has run, and a response handled after another routerChange call uses the newer
 * context.
 */
package com.zalmetor.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.CustomDialog;
import com.zalmetor.app.activity.JdActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MallGoodsDetailsActivity;
import com.zalmetor.app.activity.NewClassActivity;
import com.zalmetor.app.activity.PHBActivity;
import com.zalmetor.app.activity.PddActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.QdActivity;
import com.zalmetor.app.activity.QyResidenceActivity;
import com.zalmetor.app.activity.ResidenceActivity;
import com.zalmetor.app.activity.ShopDetailActivity;
import com.zalmetor.app.activity.TqgNewActivity;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.activity.ZeroBuyActivity;
import com.zalmetor.app.bean.HomeGridBean;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.PddClient;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.miretix.ApiRequest.HtmlUrl;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.CustomerServiceActivity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import miretix.ui.activitys.MainNewActivity;

/**
 * Its only state is the last routed context, so one instance can route many entries, but each call
 * replaces that context.
 */
public class RouterUtils {


    /**
     * Set on every routerChange call that gets past the login check. hongbao, isChecked and their
     * response and dialog callbacks read it later, on whatever context is stored at that time.
     */
    Context mContext;

    /**
     * With an empty token and a MainNewActivity context, it calls gotoLogin and returns without
     * routing; any other context falls through and routes even with no token. Type codes not
     * listed, such as "12" or "25", do nothing, and a null type throws NullPointerException from
     * the string switch.
     */
    public void routerChange(Context context, HomeGridBean bean) {

        // Read once here; case "38" passes this same value on, so it may be empty there when the
        // caller is not a MainNewActivity.
        String token = SPUtils.getStringData(context, "token", "");
        if (TextUtils.isEmpty(token)) {
            if (context instanceof MainNewActivity) {
                ((MainNewActivity) context).gotoLogin();
                return;
            }
        }

        LogUtils.d("RouterUtils.routerChange.type:" + bean.type);
        // From here context and mContext are the same object, so the cases mix them freely; the
        // field must be set before the switch because the request helpers read it.
        mContext = context;
        switch (bean.type) {
            case "1": //站内活动H5
            case "-1": //站内活动H5
                // Both "1" and "-1" open the web view with the entry's own title and href.
                Intent intentz = new Intent(context, JsWebViewActivity.class);
                intentz.putExtra("title", bean.title);
                intentz.putExtra("url", bean.href);
                context.startActivity(intentz);
                break;
            case "2": //复制链接并打开淘宝
                // getLaunchIntentForPackage returns null when no launchable app with that package
                // is installed, which selects the toast branch. Otherwise href is put on the
                // clipboard before the app starts, so it is already there when the app opens.
                Intent intentc = mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                if (intentc != null) {
                    ClipboardManager cmbc = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmbc.setPrimaryClip(ClipData.newPlainText("Label", bean.href));
                    Uri uri = Uri.parse(bean.href);
                    mContext.startActivity(intentc);
                } else {
                    T.showShort(mContext, "未安装淘宝客户端");
                }
                break;
            case "3": //复制链接并打开京东
                // Same pattern as case "2" with another package and toast text; cases "3" and "4"
                // also copy href.
                Intent intentd = mContext.getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall");
                if (intentd != null) {
                    ClipboardManager cmbd = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmbd.setPrimaryClip(ClipData.newPlainText("Label", bean.href));
                    mContext.startActivity(intentd);
                } else {
                    T.showShort(mContext, "未安装京东客户端");
                }
                break;
            case "4": //复制链接并打开拼多多
                Intent intente = mContext.getPackageManager().getLaunchIntentForPackage("com.xunmeng.pinduoduo");
                if (intente != null) {
                    ClipboardManager cmbe = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmbe.setPrimaryClip(ClipData.newPlainText("Label", bean.href));
                    mContext.startActivity(intente);
                } else {
                    T.showShort(mContext, "未安装拼多多客户端");
                }
                break;
            case "5": //复制内容并打开唯品会
                Intent intentv = mContext.getPackageManager().getLaunchIntentForPackage("com.achievo.vipshop");
                if (intentv != null) {
                    ClipboardManager cmbv = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Unlike cases "2" to "4", this one copies type_value rather than href.
                    cmbv.setPrimaryClip(ClipData.newPlainText("Label", bean.type_value));
                    mContext.startActivity(intentv);
                } else {
                    T.showShort(mContext, "未安装唯品会客户端");
                }
                break;
            case "6":
                Intent intentNianhuo = new Intent(context, WebActivity.class);
                intentNianhuo.putExtra("title", "年货节");
                intentNianhuo.putExtra("url", "");
                context.startActivity(intentNianhuo);
                break;
            case "8": //领取红包
                // Types "7" and "8" both make the same bonus request; the result screen is opened
                // from its response callback, not here.
                hongbao();
                break;
            case "7": //领取红包
                hongbao();
                break;
            case "9":   //淘宝商品二级页
                Bundle bundle = new Bundle();
                // The same type_value field is passed under a different key per screen: num_iid
                // here, goods_id for "27" and id for "28".
                bundle.putString("num_iid", bean.type_value);
                Intent intentg = new Intent(context, PromotionDetailsActivity.class);
                intentg.putExtras(bundle);
                mContext.startActivity(intentg);
                break;
            case "10":   //拉新活动
                Intent intentPhb = new Intent(context, JsWebViewActivity.class);
                intentPhb.putExtra("title", "拉新活动");
                // The uid saved in preferences is appended to the path and is read at click time,
                // not cached.
                intentPhb.putExtra("url", "https://vip.shopapp.example/wap.php/Rookie/index/uid/" + SPUtils.getStringData(context, "uid", ""));
                context.startActivity(intentPhb);
                break;
            case "11":
                mContext.startActivity(new Intent(mContext, ZeroBuyActivity.class));
                break;
            case "13":
                mContext.startActivity(new Intent(mContext, NewClassActivity.class));
                break;
            case "14":  //社区圈子
                // Opens no screen: it posts two messages on the default bus, "shequ_select_one"
                // and then "shequ".
                EventBus.getDefault().post(new MessageEvent("shequ_select_one"));
                EventBus.getDefault().post(new MessageEvent("shequ"));
                break;
            case "15":   //榜单
                // Types "15" and "23" open the same list screen.
                mContext.startActivity(new Intent(mContext, PHBActivity.class));
                break;
            case "16":
                // Cases "16", "17", "19" and "20" all open BaoYouActivity and differ only in the
                // type extra: "4", "22", "1" and "2".
                Intent intenteee = new Intent(context, BaoYouActivity.class);
                intenteee.putExtra("type", "4");
                mContext.startActivity(intenteee);
                break;
            case "17":
                Intent intentfff = new Intent(context, BaoYouActivity.class);
                intentfff.putExtra("type", "22");
                mContext.startActivity(intentfff);
                break;
            case "18":   //达人说
                Intent intentPhbr = new Intent(context, JsWebViewActivity.class);
                intentPhbr.putExtra("title", "达人说");
                intentPhbr.putExtra("url", "https://vip.shopapp.example/Public/h5app/#/daren");
                context.startActivity(intentPhbr);
                break;
            case "19":
                Intent intentpe = new Intent(context, BaoYouActivity.class);
                intentpe.putExtra("type", "1");
                mContext.startActivity(intentpe);
                break;
            case "20":
                Intent intentrf = new Intent(context, BaoYouActivity.class);
                intentrf.putExtra("type", "2");
                mContext.startActivity(intentrf);
                break;
            case "21":   //淘抢购
                mContext.startActivity(new Intent(mContext, TqgNewActivity.class));
                break;
            case "22":    //拼多多
                mContext.startActivity(new Intent(mContext, PddActivity.class));
                break;
            case "23":   //榜单
                mContext.startActivity(new Intent(mContext, PHBActivity.class));
                break;
            case "24":  //京东
                mContext.startActivity(new Intent(mContext, JdActivity.class));
                break;
            case "26": { //商家入驻，先选择个人或企业
                // Nothing is requested until a button is pressed. The positive button passes 1 and
                // the negative passes 2 to isChecked, which picks the form screen after the server
                // replies.
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("请选择商家类型！");
                builder.setTitle("");
                builder.setPositiveButton("个人", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(1);
                    }
                });
                builder.setNegativeButton("企业", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(2);
                    }
                });
                builder.create().show();
                break;
            }
            case "27":  //商品详情
                Intent intentpc = new Intent(context, MallGoodsDetailsActivity.class);
                Bundle bundlesp = new Bundle();
                bundlesp.putString("goods_id", bean.type_value);
                intentpc.putExtras(bundlesp);
                mContext.startActivity(intentpc);
                break;
            case "28":  //店铺详情
                Intent intentpd = new Intent(context, ShopDetailActivity.class);
                Bundle bundledp = new Bundle();
                bundledp.putString("id", bean.type_value);
                intentpd.putExtras(bundledp);
                mContext.startActivity(intentpd);
                break;
            case "29":  //联系客服
                mContext.startActivity(new Intent(mContext, CustomerServiceActivity.class));
                break;
            case "38": { //活动专场
                 // The entry's type_value becomes the activityid parameter, passed with the stored
                 // token, the HtmlUrl.ACTIVITY_SPECIAL_SHOW constant and a fixed title to
                 // ProjectUtil.intentWeb.
                 HashMap<String,String> param=new HashMap<>();
                 param.put("activityid",bean.type_value);
                 ProjectUtil.intentWeb(mContext,token,HtmlUrl.ACTIVITY_SPECIAL_SHOW,"活动专场",param);
                 break;
            }
        }
    }

    /**
     * 领取新年红包
     */
    private void hongbao() {
        // Seconds since the epoch, computed once so the sent field and the signed map carry the
        // same value.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The same five fields go into both RequestParams (sent) and a plain map (signed); adding
        // a field to only one makes the sent fields differ from the signed ones.
        RequestParams param = new RequestParams();
        param.put("data_type", PddClient.data_type);
        param.put("version", PddClient.version);
        param.put("timestamp", timestamp);
        param.put("token", SPUtils.getStringData(mContext, "token", ""));
        param.put("type", "hkx.UserBalanceRecord.receiveBonus");
        Map<String, String> map = new HashMap<>();
        map.put("data_type", PddClient.data_type);
        map.put("version", PddClient.version);
        map.put("timestamp", timestamp);
        map.put("token", SPUtils.getStringData(mContext, "token", ""));
        map.put("type", "hkx.UserBalanceRecord.receiveBonus");
        // The signature is computed from the map, which never receives sign, so sign is not part
        // of its own input.
        param.put("sign", PddClient.getSign1(map));
        HttpUtils.post("https://vip.shopapp.example/app.php?c=UserBalanceRecord&a=receiveBonus", param, new TextHttpResponseHandler() {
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
                    JSONObject obj = new JSONObject(responseString);
                    int code = obj.optInt("code");
                    String msg = obj.optString("msg");
                    Intent it = new Intent(mContext, QdActivity.class);
                    // Unlike the optInt and optString calls above, getString throws JSONException
                    // when money is missing. The catch then skips both the flag write and the
                    // screen, since they come after this line.
                    it.putExtra("money", obj.getString("money"));
                    // The hongbao flag is saved as 1 whatever the code, as long as money was
                    // present.
                    SPUtils.saveIntData(mContext, "hongbao", 1);
                    // Code 0 shows a fixed success message and any other code shows the server's
                    // msg, so the result screen opens in both cases; a missing code reads as 0
                    // through optInt.
                    if (code == 0) {
                        it.putExtra("mess", "新年红包已存至余额~");
                    } else {
                        it.putExtra("mess", msg);
                    }
                    mContext.startActivity(it);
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
     * 检查商家入驻审核状态
     */
    private void isChecked(int type) {
        // Sends an empty parameter set; type only decides which screen opens afterwards and is
        // captured by the callback.
        RequestParams param = new RequestParams();
        HttpUtils.post("https://vip.shopapp.example/app.php?c=StoreReview&a=isCheck", param, new TextHttpResponseHandler() {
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
                    JSONObject obj = new JSONObject(responseString);
                    // optInt yields 0 when code is absent, so such a response takes the success
                    // branch; optString yields an empty msg in the same case.
                    int code = obj.optInt("code");
                    String msg = obj.optString("msg");
                    if (code == 0) {
                        // 1 opens the personal form; every other value, here 2 from the dialog,
                        // opens the enterprise form.
                        if (type == 1) {
                            Intent intent = new Intent(mContext, ResidenceActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, QyResidenceActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else if (code == 2) {
                        // Code 2 shows msg in a dialog whose positive button copies that exact
                        // text to the clipboard.
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setMessage(msg);
                        builder.setTitle("");
                        builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ClipboardManager cmbc = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmbc.setPrimaryClip(ClipData.newPlainText("Label", msg));
                                T.showShort(mContext, "复制成功");
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        // Any other code only toasts msg.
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

}
