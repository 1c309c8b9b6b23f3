/*
 * Base activity for a web page screen. onCreate sets the subclass layout, takes the subclass's
 * ChromeWebView from initView, and routes its page events and load progress to the abstract
 * methods. Only after that does it call onLoad, so the first load already reaches the subclass
 * hooks. Back steps through the page history before it leaves the activity, and the view is
 * destroyed when the activity is.
 */
package com.miretix.chrome;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页界面: 子类给出布局和其中的 ChromeWebView, 加载回调转给子类, 返回键先回退网页
 */
public abstract class ChromeActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and used for back handling and teardown. initView must not return null,
     * because listeners are attached to the result straight away.
     */
    private ChromeWebView chromeWebView;

    protected abstract int getLayoutId();

    /**
     * Runs after setContentView, so the view can be looked up in the layout given by getLayoutId.
     */
    protected abstract ChromeWebView initView();

    protected abstract void onLoad();

    protected abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    protected abstract void onPageStarted(WebView view, String url, Bitmap favicon);

    protected abstract void onPageFinished(WebView view, String url);

    protected abstract void onProgressChanged(int newProgress);

    protected abstract void onUrlLoadFail(WebView view, int errorCode, CharSequence description);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        chromeWebView = initView();
        chromeWebView.setWebViewClientListener(new OnWebViewClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return ChromeActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ChromeActivity.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ChromeActivity.this.onPageFinished(view, url);
            }

            @Override
            public void onUrlLoadFail(WebView view, int errorCode, CharSequence description) {
                ChromeActivity.this.onUrlLoadFail(view, errorCode, description);
            }
        });
        // Installs a new WebChromeClient on the view. Only progress changes are forwarded, as a
        // bare percentage without the WebView.
        chromeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ChromeActivity.this.onProgressChanged(newProgress);
            }
        });
        // Runs last, after both listeners are installed.
        onLoad();
    }

    @Override
    public void onBackPressed() {
        // Without this check a back press before onCreate finished would fail. With no page
        // history left, back closes the activity as usual.
        if (chromeWebView != null && chromeWebView.canGoBack()) {
            chromeWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (chromeWebView != null) {
            // Destroys the view before super.onDestroy so it is released while the activity still
            // exists.
            chromeWebView.destroy();
        }
        super.onDestroy();
    }
}
