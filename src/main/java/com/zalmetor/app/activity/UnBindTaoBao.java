/*
 * Shows a full-window activity whose arg_noOk button asks the server to unbind the user's linked
 * account and then closes. onCreate reads the saved token and the AlibcLogin singleton.
 * onViewClicked starts two asynchronous POST requests that carry that token and calls finish()
 * right away, so responses are handled after the screen has closed. On a "0" code from the first
 * request, the activity posts a set_fresh MessageEvent on the default EventBus, shows a toast and
 * logs out of the AlibcLogin session; any other code shows the server's msg instead.
 */
package com.zalmetor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UnBindTaoBao extends Activity {
    private AlibcLogin alibcLogin;
    private String article_id = "1";
    @BindView(R.id.arg_title)
    TextView title;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbindtb);
        // Touching outside the window closes the activity, just as the arg_ok button does.
        setFinishOnTouchOutside(true);
        Window window = this.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        // Read once here, with an empty-string default when nothing is stored. Both requests reuse
        // this value.
        token = SPUtils.getStringData(this, "token", "");
        alibcLogin = AlibcLogin.getInstance();
    }

    /**
     * arg_noOk starts the unbind and arg_ok only closes. finish() runs as soon as both requests
     * are queued; it does not wait for their responses.
     */
    @OnClick({R.id.arg_noOk, R.id.arg_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arg_noOk:
                unBindTb();
                unBindRid();
                finish();
                break;
            case R.id.arg_ok:
                finish();
                break;
        }
    }

    private void unBindTb() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        HttpUtils.post("https://api.example/app.php?c=User&a=unbindTaobao", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before JSON parsing. If
                // the JSON is malformed, control falls into the catch and nothing is shown.
                String s = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    // Success requires the code to be exactly "0". A missing code comes back from
                    // optString as an empty string and goes to the else branch.
                    if ("0".equalsIgnoreCase(code)) {
                        //刷新绑定状态
                        EventBus.getDefault().post(new MessageEvent("set_fresh"));
                        Toast.makeText(UnBindTaoBao.this, "解绑成功", Toast.LENGTH_LONG).show();
                        // After a confirmed unbind, the second request is sent again, on top of
                        // the call already made from onViewClicked.
                        unBindRid();
                        // Ends the local AlibcLogin session; the callback ignores both the success
                        // and the failure result.
                        alibcLogin.logout(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {

                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                    } else {
                        Toast.makeText(UnBindTaoBao.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

        });
    }

    /**
     * Posts the token to the second unbind endpoint. The reply's code and msg are read but not
     * used, so the result has no effect on the UI.
     */
    private void unBindRid() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        HttpUtils.post("https://api.example/app.php?c=User&a=unbindTbRid", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    jsonObject.optString("code");
                    jsonObject.optString("msg");
                } catch (JSONException e) {

                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

        });
    }
}
