/*
 * Asks the user, in a modal dialog, to allow the phone permissions that one-click login needs, and
 * reports the answer through OnPrivacyProtocolListener. The constructor builds everything: the
 * agreement layout is reused, its WebView shows a fixed HTML text and the window is narrowed to
 * 70% of the screen width. Either button calls the listener, if one is given, and then closes the
 * dialog. The WebViewClient decides where links in the text go: article links open NewsActivity,
 * other non-web schemes go to an outside app, and web links load in the WebView.
 */
package com.zalmetor.app.miretix.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.common.LogUtils;
import com.miretix.dialog.ViewDialog;
import com.miretix.util.ScreenUtil;

import java.util.Date;

public class PrivacyProtocolDialog extends ViewDialog implements View.OnClickListener {
    private Context context;
    private final TextView tvTitle;
    private final WebView wvContent;
    private OnPrivacyProtocolListener listener;

    public PrivacyProtocolDialog(Context context, OnPrivacyProtocolListener listener) {
        super(context);
        setContentView(View.inflate(context, R.layout.activity_agreement, null));
        this.context = context;
        this.listener = listener;
        tvTitle = findViewById(R.id.arg_title);
        wvContent = findViewById(R.id.web_arg);
        wvContent.setWebViewClient(webViewClient);
        findViewById(R.id.arg_noOk).setOnClickListener(this);
        findViewById(R.id.arg_ok).setOnClickListener(this);
        // Back presses and outside taps can't dismiss it, so the only way out is one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvTitle.setText("请求授权提示!");
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For example, on a 1080px-wide screen the dialog is 756px wide.
        layoutParams.width = (int) (ScreenUtil.getWidthPixel(context) * 0.7f);
        getWindow().setAttributes(layoutParams);
        String data = "使用一键登录功能需要您提供手机访问权限，如运行状态、设备识别码等,为保证您正常、安全的使用，需要获取手机号码使用权限，请允许。";
        // loadData takes the string as page content, not a URL; it is declared utf-8 so the
        // Chinese text renders.
        wvContent.loadData(data, "text/html; charset=utf-8", "utf-8");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arg_ok:
                if (listener != null) listener.onPrivacyProtocol(true);
                break;
            case R.id.arg_noOk:
                if (listener != null) listener.onPrivacyProtocol(false);
                break;
        }

        // The listener runs first, while the dialog is still showing; cancel only runs if it is
        // still shown afterwards.
        if (isShowing()) {
            cancel();
        }
    }

    public interface OnPrivacyProtocolListener {
        void onPrivacyProtocol(boolean isGoOn);
    }

    /**
     * Field initialisers run before the constructor body, so this client already exists when
     * setWebViewClient is called.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links containing tky_app_toarticle with a non-empty id query parameter open that
            // article in NewsActivity instead of loading; without an id they fall through to the
            // checks below.
            if (url.contains("tky_app_toarticle")) {
                Uri uri = Uri.parse(url); // url为你要链接的地址
                if (uri.getQueryParameter("id") != null && !"".equals(uri.getQueryParameter("id"))) {
                    NewsActivity.actionStart(context, uri.getQueryParameter("id"), "");
                    return true;
                }
            }
            view.getHitTestResult();

            // A non-web link with both a scheme and a host is handed to the system as a VIEW
            // intent; if starting it throws, a toast says no matching app is installed.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "未安装对应客户端", Toast.LENGTH_LONG).show();
                }
                // Non-web links are always consumed, so the WebView never tries to load them, even
                // when scheme or host is empty.
                return true;
            }

            String newUrl;
            newUrl = url + "&time=" + new Date().getTime();
            LogUtils.d("newurl：" + newUrl);

            // Web links get the default handling, which lets the WebView load them itself.
            return super.shouldOverrideUrlLoading(view, newUrl);
        }
    };
}
