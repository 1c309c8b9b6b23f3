/*
 * Receives page-loading events from a ChromeWebView. ChromeActivity implements it by forwarding
 * each method to its own abstract hook of the same name.
 */
package com.miretix.chrome;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** ChromeWebView 的页面加载回调 */
public interface OnWebViewClientListener {
    /** @return true 时 ChromeWebView 自己加载该http地址 */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onUrlLoadFail(WebView view, int errorCode, CharSequence description);
}
