/*
 * Robolectric test that builds a minimal ChromeActivity subclass and checks it through the WebView
 * shadow. It covers the user agent suffix, the JavaScript setting, URL parameter appending, HTML
 * loading, script callbacks, forwarding of client callbacks to the subclass hooks, and back-press
 * behaviour. Page records each hook call in events so their order can be asserted.
 */
package com.miretix.chrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChromeActivityTest {

    /** A screen built on ChromeActivity the way the app's WebActivity is */
    public static class Page extends ChromeActivity {
        /**
         * Held so the test can reach the web view that initView created.
         */
        ChromeWebView web;
        final List<String> events = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected ChromeWebView initView() {
            web = new ChromeWebView(this);
            // Full-size web view (-1 is MATCH_PARENT) added over the stock layout that getLayoutId
            // returns.
            addContentView(web, new android.view.ViewGroup.LayoutParams(-1, -1));
            return web;
        }

        @Override
        protected void onLoad() {
            web.addUA(" xly/android");
            // Added before loading so the first URL gets it appended.
            web.addParams("token", "t1");
            web.loadUrlOrHtml("http://127.0.0.1/page?id=3");
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            events.add("override " + url);
            // Returning true reports the URL as handled by the subclass.
            return true;
        }

        @Override
        protected void onPageStarted(WebView view, String url, Bitmap favicon) {
            events.add("started " + url);
        }

        @Override
        protected void onPageFinished(WebView view, String url) {
            events.add("finished " + url);
        }

        @Override
        protected void onProgressChanged(int newProgress) {
            events.add("progress " + newProgress);
        }

        @Override
        protected void onUrlLoadFail(WebView view, int errorCode, CharSequence description) {
        }
    }

    @Test
    public void hostsWebViewWithParamsUaHtmlJsAndCallbacks() {
        // setup drives create, start and resume, after which onLoad's first load is expected to
        // have happened.
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        ChromeWebView web = page.web;
        ShadowWebView shadow = shadowOf(web);
        assertTrue(web.getSettings().getUserAgentString().endsWith(" xly/android"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The URL already has a query, so the token is joined with &: id=3 then token=t1.
        assertEquals("http://127.0.0.1/page?id=3&token=t1", shadow.getLastLoadedUrl());

        web.loadUrlOrHtml("http://127.0.0.1/next");
        // Later loads are expected unchanged, without the token.
        assertEquals("http://127.0.0.1/next", shadow.getLastLoadedUrl());
        web.loadUrlOrHtml("<p>hi</p>");
        // Text that is not a URL goes through loadDataWithBaseURL.
        assertEquals("<p>hi</p>", shadow.getLastLoadDataWithBaseURL().data);

        List<String> js = new ArrayList<>();
        web.loadJs("1+1", js::add);
        assertEquals("1+1", shadow.getLastEvaluatedJavascript());
        // Fires the stored callback by hand; the value reaches the consumer given to loadJs.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertEquals("[2]", js.toString());

        shadow.getWebViewClient().onPageStarted(web, "http://127.0.0.1/a", null);
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1/a");
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/b"));
        shadow.getWebChromeClient().onProgressChanged(web, 80);
        assertEquals("[started http://127.0.0.1/a, finished http://127.0.0.1/a, override http://127.0.0.1/b, progress 80]", page.events.toString());
        // Even though the override returned true, /b is expected as the last loaded URL.
        assertEquals("http://127.0.0.1/b", shadow.getLastLoadedUrl());

        // With no history, back finishes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertFalse(web.canGoBack());
    }
}
