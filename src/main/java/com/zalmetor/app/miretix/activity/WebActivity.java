/*
 * Shows a web page in a ChromeWebView, taking its title and URL from intent extras. Optional
 * parallel lists paramKey and paramValue are passed pair by pair to addParams before the page
 * loads, and a JavaScript interface named "xlywebmsg" is attached. initView assigns webView and
 * tvTitle, which onLoad then uses. Each page start shows a loading dialog and each page finish
 * closes it, then tints the status bar with a colour taken from the rendered page.
 */
package com.zalmetor.app.miretix.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.widget.LoadingDialog;
import com.miretix.chrome.ChromeActivity;
import com.miretix.chrome.ChromeWebView;
import com.miretix.util.BaseUtil;
import com.miretix.util.BitmapUtil;
import com.miretix.util.StatusBarUtil;

import java.util.ArrayList;

public class WebActivity extends ChromeActivity {

    private TextView tvTitle;
    private ChromeWebView webView;
    private LoadingDialog loadingDialog;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onLoad() {


        try {
            // 开辟app接口
            webView.addUA(" xly/android");

            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            // The two lists are read as pairs by index, so paramValue needs at least as many
            // entries as paramKey; otherwise get(i) throws and the catch below skips the rest of
            // onLoad, including loading the URL.
            ArrayList<String> paramKey = getIntent().getStringArrayListExtra("paramKey");
            ArrayList<String> paramValue = getIntent().getStringArrayListExtra("paramValue");
            tvTitle.setText(title);


            if (!BaseUtil.isEmpty(paramKey)) {
                for (int i = 0; i < paramKey.size(); i++) {
                    webView.addParams(paramKey.get(i), paramValue.get(i));
                }
            }
            webView.loadUrlOrHtml(url);
            webView.addJavascriptInterface(new HtmlInterface(this), "xlywebmsg");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public ChromeWebView getWebView() {
        return webView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

    @Override
    protected ChromeWebView initView() {
        TextView tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        webView = (ChromeWebView) findViewById(R.id.cwv_web);

        // The back arrow behaves like the system back key.
        tvLeft.setOnClickListener((v) -> onBackPressed());
        return webView;
    }

    @Override
    protected void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        showLoadingDialog();
    }

    @Override
    protected void onPageFinished(WebView webView, String url) {
        closeLoadingDialog();

        try {
            // The colour is sampled from the rendered WebView; if sampling or tinting throws, the
            // status bar keeps its previous tint.
            int color = BitmapUtil.getColor(webView);
            StatusBarUtil.setStatusBarTint(this, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressChanged(int newProgress) {

    }

    @Override
    protected void onUrlLoadFail(WebView view, int description, CharSequence failingUrl) {

    }

    /**
     * The dialog is built once and reused until closeLoadingDialog clears it; nothing is shown
     * when the activity is finishing or already destroyed.
     */
    protected void showLoadingDialog() {
        if (!isDestroyed() && !isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createDialog(this);
                loadingDialog.setMessage("正在加载..");
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();


        }
    }

    protected void closeLoadingDialog() {
        if (!isDestroyed() && !isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // Clearing the reference makes the next page start build a fresh dialog.
                loadingDialog = null;
            }
        }
    }
}
