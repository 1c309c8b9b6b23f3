/*
 * Exposes native actions to JavaScript running in a WebView through the dsbridge library: each
 * method marked @JavascriptInterface can be called by name from the page. Methods that return a
 * String answer synchronously, while methods that take a CompletionHandler answer the page by
 * calling complete on it. Every method works through the one Context given to the constructor,
 * which it uses to start activities, read stored preferences and reach system services. Some
 * methods cast that Context to Activity or JsWebViewActivity, so they only work when the bridge is
 * built with such an activity. jump is the main router: it reads a JSON object from the page and
 * opens the matching screen.
 */
package com.zalmetor.app.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.kd.charge.entrance.KdCharge;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.CommissionPhbActivity;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.DouActivity;
import com.zalmetor.app.activity.JdActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MallGoodsDetailsActivity;
import com.zalmetor.app.activity.NewClassActivity;
import com.zalmetor.app.activity.PHBActivity;
import com.zalmetor.app.activity.PddActivity;
import com.zalmetor.app.activity.PinPaiActivity;
import com.zalmetor.app.activity.SetActivity;
import com.zalmetor.app.activity.ShopMallActivity;
import com.zalmetor.app.activity.TuanYouActivity;
import com.zalmetor.app.activity.VIPActivity;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.activity.ZeroBuyActivity;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.my.MyInformationActivity;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.miretix.util.AppUtil;
import com.miretix.util.ReflectUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import miretix.ui.activitys.InviteFriendActivity;

import wendu.dsbridge.CompletionHandler;

/**
 * Holds the Context the bridge was created with; every method reads it, and jump also keeps its
 * last built Intent in a field.
 */
public class NativeBridge {
    private Context ctx;
    /**
     * Shared by the non-"link" branches of jump, so it holds whichever Intent was built last; the
     * "link" branch uses its own local Intent.
     */
    private Intent intent;
    public NativeBridge(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Echo test for synchronous calls: appends a marker to the message's string form, so a null
     * message gives "null" followed by the marker.
     */
    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }

    //获取TOKEN
    @JavascriptInterface
    public String token(Object msg) {
        ACache mCache = ACache.get(ctx);
        // Reads the token saved under the "token" key, with "" as the default when nothing is
        // stored.
        String token = SPUtils.getStringData(ctx,"token","");
        // With no token, the page gets "" back, and if the bridge lives in an Activity the app
        // also brings WelActivity to the front.
        if (TextUtils.isEmpty(token) || token == null) {
            if (ctx instanceof Activity) {
                AppUtil.returnToForeground((Activity) ctx, WelActivity.class);
            }
            return "";
        }
        return token;
    }

    //获取App名称
    @JavascriptInterface
    public String appName(Object msg) {
        JSONObject jsonObject = new JSONObject();
        // Returns a fixed display name, whatever the page sends.
        return "示例商城";
    }
    //读取粘贴内容
    @JavascriptInterface
    public String getClipboard(Object msg) {
        // 获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // 获取剪贴板内容
        ClipData mClipData = cm.getPrimaryClip();
        // The page gets "" when the clipboard is empty.
        if (mClipData == null)
            return "";
        // Only the first clip item is read; any other items are ignored.
        ClipData.Item item = mClipData.getItemAt(0);
        if (item == null)
            return "";
        // A clip item with no text, such as one that only holds a URI or an Intent, also gives "".
        if (item.getText()==null)
            return "";
        return item.getText().toString();
    }

    //修改标题
    @JavascriptInterface
    public void changeTitle(Object msg, CompletionHandler<String> handler) {
        // The page must send an object with a "title" string; any other argument type fails this
        // cast before the handler is reached.
        JSONObject jsonObject = (JSONObject) msg;
        try {
            String title = jsonObject.getString("title");
            ((JsWebViewActivity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((JsWebViewActivity) ctx).tvTitle.setText(title);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Completes after the try block, so the page's callback still fires when the "title" key
        // is missing and only a stack trace is printed.
        handler.complete();
    }


    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        // Echo test for asynchronous calls: the result reaches JavaScript through the handler, not
        // as a return value.
        handler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public String testOpen(Object msg) throws JSONException {
        // Returns the "type" field as it is; a missing key throws JSONException back to the bridge
        // instead of returning a value.
        String name = ((JSONObject) msg).getString("type");
        return name;
    }

    @JavascriptInterface
    public void openSet(Object msg, CompletionHandler<Boolean> handler) throws JSONException {
        // The message is ignored; true is sent back right after the start request, not when the
        // settings screen closes.
        Intent intent = new Intent(ctx, SetActivity.class);
        ctx.startActivity(intent);
        handler.complete(true);
    }

    @JavascriptInterface
    public void openMyInfo(Object msg, CompletionHandler<Boolean> handler) throws JSONException {
        Intent intent = new Intent(ctx, MyInformationActivity.class);
        ctx.startActivity(intent);
        handler.complete(true);
    }

    @JavascriptInterface
    public void saveImg(Object msg, CompletionHandler<Boolean> handler) throws JSONException {
        // The "urls" array is read on the calling thread, so a missing key fails before the worker
        // thread starts or the handler completes.
        JSONArray datas = ((JSONObject) msg).getJSONArray("urls");
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // Each URL is downloaded in order on a single background thread, so one slow
                // download holds up the rest.
                for (int i = 0; i <  datas.length(); i++) {
                    String url = null;

                    try {
                        url = datas.getString(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The formatter is created again on each pass; only the date part of the file
                    // name comes from it.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                    // Builds a name from today's eight-digit date plus a random six-digit number:
                    // Math.random() in [0,1) scaled by 9, plus 1, times 100000 gives 100000 to
                    // 999999. For example, 0.5 gives 5.5 times 100000 = 550000, so the name is the
                    // date, then "_550000.jpg".
                    String name = df.format(new Date()).toString() + "_" +(int) ((Math.random() * 9 + 1) * 100000) + ".jpg";

                    try {
                        // Uses the application context, so the download does not go through the
                        // calling activity; a failure for one URL is printed and the loop moves on
                        // to the next.
                        SavePhoto.downloadLyWithName(url, name, "", ctx.getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        // The handler completes right after the thread starts, so true only means the downloads
        // were queued, not that they succeeded.
        new Thread(thread).start();

        handler.complete(true);
    }

    @JavascriptInterface
    public void jump(Object msg, CompletionHandler<String> handler) {
        // Routing first looks at "type": "link", "mall_good" and "invitation" have their own
        // branches, and any other or empty type falls through to the numeric "id" table below.
        JSONObject jsonObject = (JSONObject) msg;
        try {
            String type = jsonObject.getString("type");

            if ("link".equals(type)) {
                // Both "url" and "title" are required; if either is missing the JSONException
                // skips the launch, but the handler still completes.
                String url = jsonObject.getString("url");
                String title = jsonObject.getString("title");
                Intent intent = new Intent(ctx, WebActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("url",url);
                ctx.startActivity(intent);
            } else if ("mall_good".equals(type)) {

                intent = new Intent(ctx, MallGoodsDetailsActivity.class);
                // The goods id is passed on as a String extra, even when the page sent it as a
                // number.
                intent.putExtra("goods_id",  jsonObject.getString("goods_id"));
                ctx.startActivity(intent);

            } else if ("invitation".equals(type)) {
                intent = new Intent(ctx, InviteFriendActivity.class);

                ctx.startActivity(intent);
            }
            else {
                // Ids are compared as strings, so the page must send values such as "11"; an id
                // that matches no case does nothing, and a missing "id" key throws and is caught
                // below.
                switch (jsonObject.getString("id")) {
                    case "11":
                        intent = new Intent(ctx, JdActivity.class);
                        ctx.startActivity(intent);//京东
                        break;
                    case "2":
                        // Several ids share BaoYouActivity and only change its "type" extra: 2
                        // gives 9, 1 gives 20, 9 gives 22, 7 gives 1, 3 gives 2, 4 gives 5, 5
                        // gives 4, and 19 gives 23.
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "9");
                        ctx.startActivity(intent);//精选
                        break;
                    case "8":
                        intent = new Intent(ctx, PHBActivity.class);
                        ctx.startActivity(intent);//榜单
                        break;
                    case "15":
                        intent = new Intent(ctx, ZeroBuyActivity.class);
                        ctx.startActivity(intent);//0元购
                        break;
                    case "12":
                        intent = new Intent(ctx, ShopMallActivity.class);
                        ctx.startActivity(intent);//品牌
                        break;
                    case "1":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "20");
                        ctx.startActivity(intent);//聚划算
                        break;
                    case "9":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "22");
                        ctx.startActivity(intent);//工厂直销
                        break;
                    case "28":
                        intent = new Intent(ctx, VIPActivity.class);
                        ctx.startActivity(intent);//VIP
                        break;
                    case "26":
                        // Ids 26, 20, 14, 22, 6 and 25 open WebActivity with a fixed title and a
                        // fixed URL.
                        intent = new Intent(ctx, WebActivity.class);//飞猪
                        intent.putExtra("title", "飞猪旅行");
                        intent.putExtra("url", "https://h5.m.taobao.com/trip/wx-random-door/index/index.html");
                        ctx.startActivity(intent);
                        break;
                    case "7":
                        intent = new Intent(ctx, BaoYouActivity.class);//品牌
                        intent.putExtra("type", "1");
                        ctx.startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(ctx, BaoYouActivity.class);//食品酒水
                        intent.putExtra("type", "2");
                        ctx.startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(ctx, BaoYouActivity.class);//洗护清洁
                        intent.putExtra("type", "5");
                        ctx.startActivity(intent);
                        break;
                    case "5":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "4");
                        ctx.startActivity(intent);
                        break;
                    case "19":
                        intent = new Intent(ctx, BaoYouActivity.class);//品牌
                        intent.putExtra("type", "23");
                        ctx.startActivity(intent);
                        break;
                    case "24":
                        intent = new Intent(ctx, CommissionPhbActivity.class);//返佣榜单
                        ctx.startActivity(intent);
                        break;
                    case "20":
                        intent = new Intent(ctx, WebActivity.class);
                        intent.putExtra("title", "天猫国际");
                        intent.putExtra("url", "https://pages.tmall.com/wow/jinkou/act/zhiyingchaoshi?from=zebra:offline");
                        ctx.startActivity(intent);
                        break;
                    case "14":
                        intent = new Intent(ctx, WebActivity.class);
                        intent.putExtra("title", "拉新活动");
                        // The stored "uid" is added to the end of the URL; with no stored uid the
                        // path just ends in "/uid/".
                        intent.putExtra("url", "https://vip.shop.example/wap.php/Rookie/index/uid/" + SPUtils.getStringData(ctx, "uid", ""));
                        ctx.startActivity(intent);
                        break;
                    case "22":
                        intent = new Intent(ctx, WebActivity.class);
                        intent.putExtra("title", "生活券");
                        intent.putExtra("url", "http://www.quanmama.com/t/couponExport/couponList.aspx?categoryid=5475");
                        ctx.startActivity(intent);
                        break;
                    case "10":
                        intent = new Intent(ctx, PddActivity.class);
                        ctx.startActivity(intent);//拼多多
                        break;
                    case "13":
                        intent = new Intent(ctx, NewClassActivity.class);
                        ctx.startActivity(intent);
                        break;
                    case "6":
                        intent = new Intent(ctx, WebActivity.class);
                        intent.putExtra("title", "天猫超市");
                        intent.putExtra("url", "https://chaoshi.tmall.com/?targetPage=index");
                        ctx.startActivity(intent);//超市
                        break;
                    case "27":
                        // DouActivity gets its starting id "0" through a Bundle, which putExtras
                        // merges into the Intent.
                        Bundle b = new Bundle();  //创建Bundle
                        b.putString("id","0");
                        intent = new Intent(ctx, DouActivity.class);  //创建跳转目标
                        ctx.startActivity(intent.putExtras(b));
                        break;
                    case "17":
                        if ("v1".endsWith("v1")) {
                            try {
                                // Starts the sign-in screen by its class-name string; if that
                                // class cannot be found, the error is printed and no screen opens.
                                ReflectUtil.gotoActivity(ctx, "com.zalmetor.app.activity.DailyBonusActivity");//签到
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            intent = new Intent(ctx, DailyBonusActivity.class);
                            ctx.startActivity(intent);
                        }
                        break;
                    case "25":
                        intent = new Intent(ctx, WebActivity.class);
                        intent.putExtra("title", "天猫美妆");
                        intent.putExtra("url", "https://meizhuang.tmall.com");
                        ctx.startActivity(intent);//美妆
                        break;
                    case "21":
                        intent = new Intent(ctx, PinPaiActivity.class);
                        ctx.startActivity(intent);//品牌
                        break;
                    case "31":
                        intent = new Intent(ctx, TuanYouActivity.class);
                        ctx.startActivity(intent);//团油
                        break;
                    case "32":
                        // Builds the parameters for the recharge service: the platform key from
                        // Constants and the stored "phone" value, which defaults to "" when
                        // nothing is saved.
                        HashMap<String, String> map = new HashMap<>(16);
                        map.put("platformType", Constants.kuaidian_key);
                        map.put("platformCode", SPUtils.getStringData(ctx, "phone", ""));
                        //调用充值中心方法
                        KdCharge.getInstance().startService(map);
                        break;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after every branch and after any caught JSONException, so the page's callback fires
        // with no value whether or not a screen was opened.
        handler.complete();
    }
}
