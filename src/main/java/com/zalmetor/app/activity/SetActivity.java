/*
 * Settings screen that sends menu taps to other screens and keeps the Taobao binding button and
 * the invite-code row in step with the server. Binding state comes from two OkHttp POSTs that run
 * when the screen resumes, plus a Taobao re-query from initData and from an EventBus "set_fresh"
 * event; results reach the views through runOnUiThread. A Taobao authorization code that another
 * screen leaves in preferences under "coded" is consumed in onResume. It starts the chain
 * getToken, then getTemp, then bindLd, which trades the code for a refresh token, obtains a
 * relation id and posts it to the app server. Logout goes through getData, and WeChat profile
 * callbacks send a bind request.
 */
package com.zalmetor.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.PddClient;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.my.ResetPasswordActivity;
import com.zalmetor.app.utils.CleanMessageUtil;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.activity.BindAlipayActivity;
import com.zalmetor.app.miretix.activity.UpdateBindPhoneNumActivity;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.zalmetor.app.miretix.bean.ServiceVersionInfoBean;
import com.miretix.bean.AccessTokenBean;
import com.miretix.bean.WXUserInfoBean;
import com.miretix.dialog.AppUpdateDialog;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.ToastUtil;
import com.miretix.wx.WechatUtil;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import miretix.util.CacheUtil;
import miretix.util.ProjectNewUtil;

public class SetActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    /**
     * The tv_nine view is both the version label and, in onViewClicked, the button that opens the
     * update check.
     */
    @BindView(R.id.tv_nine)
    TextView tvVersion;
    /**
     * The tag holds the binding state as "0" or "1"; onViewClicked reads it to choose between the
     * bind and unbind screens.
     */
    @BindView(R.id.tv_tb)
    TextView tvTb;
    /**
     * Created in initData; getData checks it for null before clearing the cached login entries.
     */
    private ACache mAcache;

    /**
     * Read once in initData and used by whetherBindingTaobao and getData; whetherBindingCode reads
     * preferences again instead.
     */
    private String token;
    private AppUpdateDialog appUpdateDialog;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);

        // Built up front; showClearDialog builds a new one whenever the dismiss listener has set
        // this to null.
        mMaterialDialog = new MaterialDialog(this);
        tvVersion.setText(String.format("检测版本 (v%s)", "2.6.3"));

        //获取版本更新实例化
        appUpdateDialog = AppUpdateDialog.create(activity, R.layout.dialog_app_update,
                R.layout.dialog_app_update_progress);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("设置");
        mAcache = ACache.get(this);
        // An empty string when no token is stored, and that empty value is then sent as the token.
        token = SPUtils.getStringData(this, "token", "");
        // Starts as unbound, so a tap on tvTb before the server replies opens the bind screen.
        tvTb.setTag("0");
        whetherBindingTaobao();
        // Registration lets Event receive "set_fresh"; onDestroy removes it only when it is still
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        // Only a successful WeChat profile fetch leads to a bind request. Its result is only
        // toasted, errors with the server's message.
        WechatUtil.setOnWeChatListener(new WechatUtil.OnWeChatLoginListener() {
            @Override
            public void onWeChatUserInfo(WXUserInfoBean wxUserInfoBean) {
                // A success with empty data is reported as a failure, and errors show only the
                // server's message.
                ApiRequest.getInstance().bindWechat(wxUserInfoBean, new ApiRequest.ApiListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (!(BaseUtil.isEmpty(data))) {
                            ToastUtil.Toast(activity, "绑定成功");
                        } else {
                            ToastUtil.Toast(activity, "绑定失败");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtil.Toast(activity, errorMsg);
                    }
                });
            }

            @Override
            public void onWeChatToken(AccessTokenBean accessTokenBean) {

            }

            @Override
            public void onWeChatStatus(int status) {
                // Statuses other than the three listed cases produce no message.
                switch (status) {
                    /* 未安装微信 */
                    case WechatUtil.STATUS_UNINSTALLED:
                        ToastUtil.Toast(activity, "请安装微信");
                        break;
                    /* 您已拒绝授权 */
                    case WechatUtil.STATUS_AUTH_DENIED:
                    // Denied and cancelled authorization share one message.
                    case WechatUtil.STATUS_AUTH_CANCEL:
                        ToastUtil.Toast(activity, "您拒绝授权");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void whetherBindingTaobao() {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(HttpUtils.getUrl("https://api.mall.example/app.php?c=User&a=whetherBindingTaobao"))
                .post(formBody)
                .build();

        Call call = httpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, which is why view updates below go
        // through runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure tvTb keeps its previous text and tag.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and may be called only once per response.
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // The value is discarded, but a missing "code" throws JSONException and skips
                    // the view update.
                    jsonObject.getString("code");
                    JSONObject date = jsonObject.getJSONObject("data");
                    // optString gives "" when the key is absent, which falls into the unbound
                    // branch.
                    String is_binding = date.optString("is_binding");
                    // Only an exact "Y" counts as bound; "y", "N" or "" all set the tag to "0".
                    if ("Y".equals(is_binding)) { //是否绑定了淘宝号  Y-是
                        SetActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTb.setText("淘宝号解绑");
                                tvTb.setTag("1");
                            }
                        });
                    } else {
                        SetActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTb.setTag("0");
                                tvTb.setText("绑定淘宝号");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @BindView(R.id.tv_yqm_box)
    View tv_yqm_box;

    private void whetherBindingCode() {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("token", SPUtils.getStringData(this, "token", ""))
                .build();

        Request request = new Request.Builder()
                .url(HttpUtils.getUrl("https://api.mall.example/app.php?c=User&a=whetherBindingAuthCode"))
                .post(formBody)
                .build();

        Call call = httpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                closeLoadingDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                closeLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    jsonObject.getString("code");
                    JSONObject date = jsonObject.getJSONObject("data");
                    String is_binding = date.optString("is_binding");
                    // The row is hidden first and then shown only when both conditions hold; both
                    // Runnables run in posting order on the main thread, so the last one wins.
                    SetActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_yqm_box.setVisibility(View.GONE);
                        }
                    });
                    // For example, is_binding "N" with Constants.invite_code "2" shows the row,
                    // while "N" with any other invite_code leaves it hidden.
                    if ("N".equals(is_binding) && "2".equals(Constants.invite_code)) { //是否绑定了邀请码  N-未
                        SetActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_yqm_box.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ButterKnife attaches this handler to every listed id, and each id has its own case below.
     */
    @OnClick({R.id.tv_ten, R.id.tv_left, R.id.tv_phone, R.id.tv_nine, R.id.tv_seven, R.id.tv_address, R.id.tv_yqm, R.id.tv_tb,
            R.id.tv_eight, R.id.tv_zc, R.id.tv_xy, R.id.tv_zfb, R.id.tv_log_off, R.id.tv_permission_manage, R.id.tv_bind_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_phone://设置-修改手机号
                openActivity(UpdateBindPhoneNumActivity.class);
                break;
            case R.id.tv_eight://设置-清理缓存
                openActivity(ClearCache.class);
                break;
            case R.id.tv_nine://设置-检测版本
                // Version data comes from a local cache; if nothing is cached, the tap does
                // nothing.
                ServiceVersionInfoBean versionInfoBean = CacheUtil.getServiceVersionInfo();
                if (versionInfoBean != null) {
                    ServiceVersionInfoBean.AndroidBean androidBean = versionInfoBean.getAndroid();
                    try {
                        // A version code that is not a number is caught below, and no dialog is
                        // shown.
                        appUpdateDialog.show(false, true, 263,
                                Integer.parseInt(androidBean.getVersionCode()), androidBean.getContent(),
                                androidBean.getApk(), androidBean.getMd5());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_ten://设置-退出登录
                // Logout goes through getData.
                getData();
                break;
            case R.id.tv_seven://设置-修改登录密码
                openActivity(ResetPasswordActivity.class);
                break;
            case R.id.tv_address://设置-收货地址
                openActivity(AddressActivity.class);//跳转到地址界面
                break;
            case R.id.tv_zc://设置-隐私政策
                NewsActivity.actionStart(this, Constants.privacy, "隐私政策");
                break;
            case R.id.tv_xy://设置-用户协议
                NewsActivity.actionStart(this, Constants.agreement, "用户协议");
                break;
            case R.id.tv_zfb:
                openActivity(BindAlipayActivity.class);
                break;
            case R.id.tv_log_off:
                openActivity(logOffActivity.class);
                break;
            case R.id.tv_permission_manage://权限管理
                ProjectNewUtil.gotoNativeActivity(this, 1009);
                break;
            case R.id.tv_tb:
                // The tag comes from initData or the latest binding query: "1" opens the unbind
                // screen and any other value opens the bind screen.
                if ("1".equals(tvTb.getTag().toString())) {
                    openActivity(UnBindTaoBao.class);
                    return;
                }
                openActivity(BindTaoBao.class);
                break;
            case R.id.tv_yqm:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 2);
                openActivity(EditInvitationDialogActivity.class, bundle1);
                break;
            case R.id.tv_bind_wechat:
                /* 绑定微信 */
                WechatUtil.gotoWechatAuth();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //淘宝授权成功后的返回码
        String code = SPUtils.getStringData(this, "coded", "0");
        if (!("0".equals(code))) {
            // The stored code is reset to "0" right after the exchange starts, so each code is
            // sent once whatever the result.
            getToken(SPUtils.getStringData(this, "coded", "0"));
            SPUtils.saveStringData(this, "coded", "0");
        }
        //查询淘宝是否绑定用户
        whetherBindingTaobao();
        //查询邀请码是否绑定用户
        whetherBindingCode();
    }

    /**
     * Builds a signed Taobao top API request that exchanges an authorization code for tokens.
     * params and map carry identical entries because the signature is computed over map, so a
     * parameter added to one must be added to the other. Failures stay silent apart from the
     * loading dialog closing in onFinish.
     */
    private void getToken(String code) {
        String v = "2.0";
        String method = "taobao.top.auth.token.create";
        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        String timestamp = formatter.format(new Date());
        String sign_method = "md5";
        RequestParams params = new RequestParams();
        params.put("method", method);
        params.put("app_key", Constants.qd_app_key);
        params.put("format", "json");
        params.put("code", code);
        params.put("timestamp", timestamp);
        params.put("v", v);
        params.put("sign_method", sign_method);

        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("app_key", Constants.qd_app_key);
        map.put("format", "json");
        map.put("code", code);
        map.put("timestamp", timestamp);
        map.put("v", v);
        map.put("sign_method", sign_method);
        String sign = PddClient.getSign3(map, Constants.qd_app_secret);
        params.put("sign", sign);
        HttpUtils.post1("https://eco.taobao.com/router/rest", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Unescapes the nested JSON: for example
                // "token_result":"{\"refresh_token\":\"x\"}" becomes
                // "token_result":{"refresh_token":"x"} once the backslashes and the quotes around
                // the braces are removed.
                responseString = responseString.replaceAll("\\\\", "");
                responseString = responseString.replace("\"{", "{");
                responseString = responseString.replace("}\"", "}");

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject top_auth_token_create_response = jsonObject.getJSONObject("top_auth_token_create_response");
                    // getString on an object value returns its JSON text, which the next line
                    // parses again.
                    String token_result = top_auth_token_create_response.getString("token_result");
                    JSONObject token_resultjson = new JSONObject(token_result);
                    String refresh_token = token_resultjson.getString("refresh_token");
                    // The refresh token becomes the session of the second request.
                    getTemp(refresh_token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onStart() {
                super.onStart();
                // Each request in the chain shows the loading dialog on start and closes it on
                // finish.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    /**
     * Second step of the chain: sends the session together with inviter_code and info_type, signed
     * in the same way as getToken, and passes the returned relation id to bindLd.
     */
    private void getTemp(String session) {
        String v = "2.0";
        String method = "taobao.tbk.sc.publisher.info.save";
        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        String timestamp = formatter.format(new Date());
        String sign_method = "md5";
        RequestParams params = new RequestParams();
        params.put("method", method);
        params.put("app_key", Constants.qd_app_key);
        params.put("format", "json");
        params.put("session", session);
        params.put("inviter_code", Constants.qd_app_code);
        params.put("timestamp", timestamp);
        params.put("info_type", "1");
        params.put("v", v);
        params.put("sign_method", sign_method);

        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("app_key", Constants.qd_app_key);
        map.put("format", "json");
        map.put("inviter_code", Constants.qd_app_code);
        map.put("session", session);
        map.put("info_type", "1");
        map.put("timestamp", timestamp);
        map.put("v", v);
        map.put("sign_method", sign_method);
        String sign = PddClient.getSign3(map, Constants.qd_app_secret);
        params.put("sign", sign);
        HttpUtils.post1("https://eco.taobao.com/router/rest", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // Any body containing "error_response" shows the failure toast; parse errors on
                // other bodies are only logged.
                if (!(responseString.contains("error_response"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONObject tbk_sc_publisher_info_save_response = jsonObject.getJSONObject("tbk_sc_publisher_info_save_response");
                        JSONObject data = tbk_sc_publisher_info_save_response.getJSONObject("data");
                        String relation_id = data.getString("relation_id");
                        bindLd(relation_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showShortToast(SetActivity.this, "绑定失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    /**
     * Final step: posts the relation id to the app server and shows either a success toast or the
     * server's msg.
     */
    private void bindLd(String relation_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tb_rid", relation_id);
        HttpUtils.post("https://api.mall.example/app.php?c=User&a=bindingTbRid", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                String result = new String(bytes);
                LogUtils.e("BaseActivity", "onSuccess()--" + result);
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    String code = mJSONObject.optString("code");
                    String msg = mJSONObject.optString("msg");
                    // Only code "0" counts as success; any other value, including a missing one,
                    // shows the server's msg.
                    if ("0".equalsIgnoreCase(code)) {
                        showToast("开通绑定成功");
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and no toast appears.
                    LogUtils.i("BaseActivity", e.toString());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }
        });
    }

    /**
     * 删除缓存
     *
     * @throws Exception
     */
    public void showClearDialog() throws Exception {
        // The dismiss listener nulls the field, so each call after a dismissal builds a fresh
        // dialog.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(getComeActivity());
        }
        mMaterialDialog.setTitle("清理缓存")
                .setMessage(Html.fromHtml("<p>" + "当前缓存为" + CleanMessageUtil.getTotalCacheSize(getComeActivity()) + "<br>确认要清除缓存吗？" + "</p>"))
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CleanMessageUtil.clearAllCache(getComeActivity());
                        showToast("清除成功");
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMaterialDialog != null)
                            mMaterialDialog.dismiss();

                    }
                })
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including the positive button and a touch
                        // outside the dialog.
                        mMaterialDialog = null;
                    }
                })
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void getData() {
        // When offline the request is skipped and the user stays logged in.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", token);
        HttpUtils.post("https://api.mall.example/app.php?c=User&a=loginout", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String result) {
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    // optInt gives 0 when "code" is missing, but both branches clear the same
                    // entries, so the local credentials are cleared whatever code comes back.
                    int code = mJSONObject.optInt("code");
                    // When the cache is null, the stored token in preferences is left as it is
                    // too, though logout still goes ahead.
                    if (mAcache != null) {
                        if (code == 0) {
                            mAcache.put("token", "");
                            mAcache.put("group_id", "");
                            mAcache.put("accout", "");
                            mAcache.put("password", "");
                            SPUtils.saveStringData(getComeActivity(), "token", "");
                        } else {
                            mAcache.put("token", "");
                            mAcache.put("group_id", "");
                            mAcache.put("accout", "");
                            mAcache.put("password", "");
                            SPUtils.saveStringData(getComeActivity(), "token", "");
                        }
                    }
                    // Reached only when the body parses as JSON; a request failure or a non-JSON
                    // body keeps the user on this screen.
                    AppUtil.logoutApp(SetActivity.this, WelActivity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LogUtils.e("BaseActivity", "onFailure()--" + s);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running for an instance that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void Event(MessageEvent event) {
        String message = event.getMessage();
        if ("set_fresh".equals(message)) {
            whetherBindingTaobao();
        }
    }
}
