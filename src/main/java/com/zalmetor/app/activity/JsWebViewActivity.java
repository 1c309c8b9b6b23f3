/*
 * Hosts a DSBridge DWebView. initUI turns on JavaScript and DOM storage and registers a
 * NativeBridge with a null namespace, and initData sets the header from the "title" extra and
 * loads the "url" extra. Back, whether from the system or the left header button, steps back
 * through the web history before leaving the activity.
 */
package com.zalmetor.app.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.jsbridge.NativeBridge;

import wendu.dsbridge.DWebView;

/**
 * H5 页(title、url)，页面脚本经 DSBridge 调用 NativeBridge(取 token、改标题、跳转等)。
 */
public class JsWebViewActivity extends BaseActivity {
    /** NativeBridge.changeTitle 改写 */
    public TextView tvTitle;
    private DWebView webView;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_js_web_view);
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The bridge is registered before any page is loaded, so page scripts can reach its
        // methods from the start.
        webView.addJavascriptObject(new NativeBridge(this), null);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank and only the title is shown; a null title leaves the
        // header empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity's views still exist.
        webView.destroy();
        super.onDestroy();
    }
}
