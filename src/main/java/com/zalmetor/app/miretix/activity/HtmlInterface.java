/*
 * Bridges a WebView page to native code: the page calls postMessage with a JSON envelope whose
 * "type" selects an action and whose "params" carries that action's arguments. Each branch starts
 * an activity, shows a dialog or toast, saves an image, or hands a link to openTaoBao,
 * openJingDong or the in-app browser. The "play_video_ad" branch starts a rewarded ad through
 * setThirdAd, which falls back once to the other ad network on error and reports the outcome back
 * into the page by running window.msg_web_to_vue through the WebView. isLoadAdFailOne is the
 * shared state for that single fallback and is reset before each new ad request.
 */
package com.zalmetor.app.miretix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.ReportAdResultBean;
import com.zalmetor.app.miretix.bean.diy.DiyFunctionBean;
import com.zalmetor.app.miretix.ui.dialog.BindAuthDialog;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;
import com.miretix.thirdadlib.ThirdAdSdk;
import com.miretix.thirdadlib.chuanshanjia.CsjAdListener;
import com.miretix.thirdadlib.guangdiantong.GdtAdListener;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.BitmapUtil;
import com.miretix.util.GsonUtil;
import com.miretix.util.JsonUtil;
import com.miretix.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import miretix.ui.activitys.InviteFriendActivity;
import miretix.util.ProjectNewUtil;

public class HtmlInterface {
    WebActivity webActivity;
    /**
     * False until the first ad load of a request fails; a second failure, seen with this flag
     * already true, ends the attempt instead of switching networks again, so the two onError
     * handlers cannot keep handing off to each other.
     */
    private boolean isLoadAdFailOne;
    /**
     * Created once per bridge and reused by every module_click that needs it; each use calls build
     * and sets a new listener on this same instance.
     */
    private BindAuthDialog bindAuthDialog;

    public HtmlInterface(WebActivity webActivity) {
        this.webActivity = webActivity;
        bindAuthDialog = new BindAuthDialog(webActivity);
    }

    /**
     * Called from page JavaScript on the WebView's own bridge thread rather than the UI thread,
     * which is why the save_icon branch moves onto the UI thread before starting Glide.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        // An empty message skips every branch but is still logged at the end.
        if (!BaseUtil.isEmpty(json)) {
            HashMap<String, String> parseJson = JsonUtil.parseJson(json);
            String type = parseJson.get("type");
            // The value under "params" is parsed again into its own string map; every branch below
            // reads its arguments from it, and an unknown type falls through with no action.
            HashMap<String, String> paramsJson = JsonUtil.parseJson(parseJson.get("params"));
            if (BaseUtil.equals(type, "home_back_click")) {
                webActivity.finish();
            } else if (BaseUtil.equals(type, "play_video_ad")) {
                String spreadTypestr = paramsJson.get("spread_type");
                // The ad request is dropped when no ad position config has been loaded, since
                // setThirdAd reads its code ids from that config.
                if (!BaseUtil.isEmpty(BeanConstants.adPosInitBean)) {
                    int spreadType = 0;
                    // A missing or non-numeric spread_type leaves spreadType at 0; for example
                    // "abc" throws here and stays 0.
                    try {
                        spreadType = Integer.parseInt(spreadTypestr);
                    } catch (NumberFormatException e) {
                    }
                    // 0 means the page named no network, so a value from BaseUtil.random is used
                    // instead; only 1 and 2 lead to a load in setThirdAd.
                    if (spreadType == 0) {
                        List<Integer> random = BaseUtil.random(1, 2, 1, false);
                        spreadType = random.get(0);
                    }
                    // Reset so this request gets its own one-time fallback, even if an earlier
                    // request already used it.
                    isLoadAdFailOne = false;
                    setThirdAd(spreadType);
                }

            } else if (BaseUtil.equals(type, "save_icon")) {
                String iconurl = paramsJson.get("iconurl");
                // Glide is started from the main thread because this method runs on the bridge
                // thread.
                webActivity.runOnUiThread(() -> {
                    Glide.with(webActivity).load(iconurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            //resource就是返回的bitmap
                            boolean saveImageToGallery = BitmapUtil.saveImageToGallery(webActivity, resource, "taoguniang");
                            // The toast appears only when the save succeeds; a failed save is
                            // silent.
                            if (saveImageToGallery) {
                                ToastUtil.Toast(webActivity, "保存成功,请到图库中查看");
                            }
                        }
                    });
                });
            } else if (BaseUtil.equals(type, "invite_btn_click")) {
                webActivity.startActivity(new Intent(webActivity, InviteFriendActivity.class));
            } else if (BaseUtil.equals(type, "goodscell_click")) {
                String goods_id = paramsJson.get("goods_id");
                String user_type = paramsJson.get("user_type");
                ProjectUtil.activitySpecialIntent(webActivity, goods_id, user_type);
            } else if (BaseUtil.equals(type, "share_btn_click")) {
                ShareGoodsDialog shareGoodsDialog = ShareGoodsDialog.build(webActivity, ShareGoodsDialog.TYPE_TEXT);
                String copyText = paramsJson.get("copytext");
                // An empty copytext shows a toast instead, and the dialog built above is never
                // shown.
                if (!BaseUtil.isEmpty(copyText)) {
                    shareGoodsDialog.show(copyText);
                } else {
                    ToastUtil.Toast(webActivity, "分享内容不存在");
                }
            } else if (BaseUtil.equals(type, "openweblink_click")) {
                String weblink = paramsJson.get("weblink");
                AppUtil.userSelfBrowse(webActivity, weblink);
            } else if (BaseUtil.equals(type, "module_click")) {
                String functiondic = paramsJson.get("functiondic");
                // functiondic is a JSON string parsed with Gson into DiyFunctionBean; config type
                // 1 opens an operation by its data id, type 6 opens a link chosen by linkType, and
                // 0 or any other type does nothing.
                DiyFunctionBean bean = GsonUtil.parseJson(functiondic, DiyFunctionBean.class);
                switch (bean.getConfig().getType()) {
                    case 0:
                        break;
                    case 1:
                        String id = bean.getConfig().getData().getId();
                        ProjectUtil.operateIntent(webActivity, id);
                        break;
                    case 6:
                        int linkType = bean.getConfig().getData().getLinkType();
                        String url = bean.getConfig().getData().getUrl();
                        // linkType 1 and 3 wait for the bind/auth dialog's answer (built with 0
                        // and 3), 2 goes straight to openJingDong, 4 and 5 open the url in the
                        // in-app browser, and other values are ignored.
                        switch (linkType) {
                            case 1:
                                bindAuthDialog.build(0);
                                // Registering the listener opens nothing by itself: when the
                                // dialog reports is_open the url goes to openTaoBao, otherwise the
                                // dialog is shown.
                                bindAuthDialog.setOnBindAuthDialogListener((is_open) -> {
                                    if (is_open) {
                                        openTaoBao(url);
                                    } else {
                                        bindAuthDialog.show();
                                    }
                                });

                                break;
                            case 2:
                                openJingDong(url);
                                break;
                            case 3:
                                bindAuthDialog.build(3);
                                bindAuthDialog.setOnBindAuthDialogListener((is_open) -> {
                                    if (is_open) {
                                        AppUtil.userSelfBrowse(webActivity, url);
                                    } else {
                                        bindAuthDialog.show();
                                    }
                                });
                                break;
                            case 4:
                            case 5:
                                AppUtil.userSelfBrowse(webActivity, url);
                                break;
                        }
                        break;
                }
                // Logged for every module_click, whichever case ran.
                System.err.println(functiondic);
            } else if (BaseUtil.equals(type, "openapp_tb")) {          // 打开手机淘宝
                String weblink = paramsJson.get("pageurl");
                openTaoBao(weblink);
            } else if (BaseUtil.equals(type, "openapp_jd")) {          // 打开手机京东
                String pageurl = paramsJson.get("pageurl");
                openJingDong(pageurl);
            } else if (BaseUtil.equals(type, "poster_share_click")) {
                // This functiondic is read as a plain string map, not as DiyFunctionBean.
                HashMap<String, String> pageMap = JsonUtil.parseJson(paramsJson.get("functiondic"));
                String bgurl = pageMap.get("bgurl");
                String qrcodetext = pageMap.get("qrcodetext");
                if (!BaseUtil.isEmpty(qrcodetext)) {
                    // Placeholders are substituted before the text is passed on: with a stored
                    // token "t9" and auth_code "AB12", "p?t={token}&c={inviteCode}" becomes
                    // "p?t=t9&c=AB12"; a missing stored token is replaced by an empty string.
                    if (qrcodetext.contains("{token}")) {
                        qrcodetext = qrcodetext.replace("{token}", SPUtils.getStringData(webActivity, "token", ""));
                    }
                }
                if (!BaseUtil.isEmpty(qrcodetext)) {
                    if (qrcodetext.contains("{inviteCode}")) {
                        // The invite code comes from the application's current user info, which
                        // must already be set when the text contains this placeholder.
                        qrcodetext = qrcodetext.replace("{inviteCode}", CaiNiaoApplication.getUserInfoBean().user_msg.auth_code);
                    }
                }
                // The substituted text travels as the qrcodeUrl extra and the background image url
                // as bgUrl.
                Intent intent = new Intent(webActivity, SharePosterActivity.class);
                intent.putExtra("bgUrl", bgurl);
                intent.putExtra("qrcodeUrl", qrcodetext);
                webActivity.startActivity(intent);
            } else if (BaseUtil.equals(type, "turntable_invite")) {
                HashMap<String, String> functionMap = JsonUtil.parseJson(paramsJson.get("functiondic"));
                String sharelink = functionMap.get("sharelink");
                String title = functionMap.get("title");
                String share_thumb = functionMap.get("image");
                String description = functionMap.get("description");
                // Only the link is required; title, image and description are passed through even
                // when absent.
                if (!BaseUtil.isEmpty(sharelink)) {
                    WxUtil.shareUrl(webActivity, share_thumb, title, description, sharelink, true);
                } else {
                    ToastUtil.Toast(webActivity, "分享链接不存在");
                }

            } else if (BaseUtil.equals(type, "otherprofit_click")) {
                ProjectNewUtil.gotoNativeActivity(webActivity, 1007);

            }
        }
        // Logs every incoming message, including empty and unrecognized ones.
        System.err.println("----------------" + json);
    }

    /**
     * Opens helpurl through the Kepler web view service with a fresh KeplerAttachParameter; the
     * status callback is moved onto the UI thread before the code is examined.
     */
    private void openJingDong(String helpurl) {
        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int code, String s) {
                webActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (code) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                        }
                    }
                });
            }
        };
        KeplerApiManager.getWebViewService().openAppWebViewPage(webActivity, helpurl, new KeplerAttachParameter(), openAppAction);
    }

    /**
     * Opens helpurl through AlibcTrade.openByUrl with the app name as page title, new WebView and
     * Chrome clients, and taoke params whose pid is set after construction.
     */
    private void openTaoBao(String helpurl) {
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        AlibcTrade.openByUrl(webActivity, webActivity.getString(R.string.app_name),
                helpurl,
                null,
                new WebViewClient(),
                new WebChromeClient(), null, alibcTaokeParams,
                null,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeNewResult) {
                        //交易成功回调
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        //失败回调
                    }
                });
    }

    /**
     * Loads a rewarded video ad: 1 calls loadCsjRewardAd with the code id from config get$1(), 2
     * calls loadGdtRewardAd with the code id from get$2() plus the stored uid, and any other value
     * loads nothing.
     */
    private void setThirdAd(int spreadType) {
        switch (spreadType) {
            case 1:
                String codeId3 = BeanConstants.adPosInitBean.getConfig().get$1().getCodeId3();
                ThirdAdSdk.loadCsjRewardAd(webActivity, codeId3, new CsjAdListener() {
                    @Override
                    public void isCanGetAward(boolean isCan) {
                        System.err.println("----------------" + isCan);
                        // isCan true reports params "1" to the page for this network; false sends
                        // nothing to the page.
                        if (isCan) {
                            // 可以点击领取了
                            // 所需要调用的JS接口
                            ReportAdResultBean resultBean = new ReportAdResultBean("video_adplay_result", new ReportAdResultBean.ParamsBean("1"));
                            // The JSON is placed inside single quotes in a javascript: URL, so the
                            // page function receives it as one string argument.
                            webActivity.getWebView().loadUrl(String.format("javascript:%s('%s')", "window.msg_web_to_vue", GsonUtil.toJson(resultBean)));
                        }
                    }

                    @Override
                    public void onError(int code1, String message) {

                        // Second failure of this request, so both networks have failed and the
                        // page gets params "1,2" plus a toast; trace: spread 1 fails, flag set,
                        // setThirdAd(2) runs; 2 fails with the flag already true, so "1,2" is
                        // reported.
                        if (isLoadAdFailOne) {
                            ToastUtil.Toast(webActivity, "广告加载失败,请稍后再试");

                            ReportAdResultBean resultBean = new ReportAdResultBean("video_adplay_result", new ReportAdResultBean.ParamsBean("1,2"));
                            webActivity.getWebView().loadUrl(String.format("javascript:%s('%s')", "window.msg_web_to_vue", GsonUtil.toJson(resultBean)));
                        } else {
                            // The flag is set before retrying so the other network's error handler
                            // ends the chain instead of retrying again.
                            isLoadAdFailOne = true;
                            setThirdAd(2);
                            System.err.println("----------------" + message + code1);
                        }
                    }
                });
                break;
            case 2:
                String codeId31 = BeanConstants.adPosInitBean.getConfig().get$2().getCodeId3();
                // Besides the code id and listener, the load receives true, "info" and the stored
                // uid, which is empty when none is saved.
                ThirdAdSdk.loadGdtRewardAd(webActivity, codeId31, true, "info", SPUtils.getStringData(webActivity, "uid", ""), new GdtAdListener() {
                    @Override
                    public void isCanGetAward(boolean isCan) {
                        if (isCan) {
                            // 可以点击领取了
                            // 所需要调用的JS接口
                            ReportAdResultBean resultBean = new ReportAdResultBean("video_adplay_result", new ReportAdResultBean.ParamsBean("2"));
                            webActivity.getWebView().loadUrl(String.format("javascript:%s('%s')", "window.msg_web_to_vue", GsonUtil.toJson(resultBean)));
                        }
                        System.err.println("----------------" + isCan);
                    }

                    @Override
                    public void onError(int code1, String message) {
                        if (isLoadAdFailOne) {
                            ToastUtil.Toast(webActivity, "广告加载失败,请稍后再试");
                            ReportAdResultBean resultBean = new ReportAdResultBean("video_adplay_result", new ReportAdResultBean.ParamsBean("1,2"));
                            webActivity.getWebView().loadUrl(String.format("javascript:%s('%s')", "window.msg_web_to_vue", GsonUtil.toJson(resultBean)));
                        } else {
                            isLoadAdFailOne = true;
                            // Falls back to case 1 on the first failure, the mirror of case 1
                            // falling back to case 2.
                            setThirdAd(1);
                            System.err.println("----------------" + message + code1);
                        }
                    }
                });
                break;
        }
    }
}
