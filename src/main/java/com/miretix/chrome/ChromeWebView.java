/*
 * A WebView subclass that applies its settings in the constructor and sends each string it is
 * asked to load down one of three paths: a URL load that can carry queued query parameters, a
 * javascript: load, or an HTML text load. The parameter map and the last constructed view are
 * static, so they are shared by every instance. The static cookie and cache helpers act through
 * that stored view, so a view must be constructed before they are called. The installed client
 * blocks network images from page start to page finish and passes page and error events to an
 * optional listener.
 */
package com.miretix.chrome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miretix.util.BaseUtil;
import com.miretix.util.FileUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

/*加载网页通用webView */
public class ChromeWebView extends WebView {
	private WebSettings webSettings;
	/**
	 * Shared by all instances: addParams fills it, and the next loadHttp call appends its entries
	 * to the URL and then empties it.
	 */
	private static HashMap<String, String> paramMap;
	/**
	 * Reassigned in every constructor call, so it holds the most recently built view; the static
	 * helpers dereference it and throw NullPointerException if no view has been built yet.
	 */
	private static ChromeWebView chromeWebView;
	/**
	 * May be null; every client callback checks it before forwarding.
	 */
	private OnWebViewClientListener onWebViewClientListener;

	/** 代码初始化 */
	public ChromeWebView(final Context context) {
		this(context, null);
	}
	
	/** 自定义属性初始化 */
	public ChromeWebView(final Context context, AttributeSet attrs) {
		// The context is wrapped in a MutableContextWrapper before getFixedContext may replace it.
		super(getFixedContext(new MutableContextWrapper(context)), attrs);
		chromeWebView=this;
		initSetting();
		
	}
	
	/** Android 5.x 上使用新建配置的上下文 */
	private static Context getFixedContext(Context context) {
		// Only API levels 21 and 22 (LOLLIPOP up to but not including M) get a context built from
		// a fresh Configuration; all other levels get the wrapper back unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			return context;
		return context.createConfigurationContext(new Configuration());
	}
	
	/** 在UA字符串后面追加数据，例如: webView.addUA("Demo;Android"); */
	public void addUA(String ua) {
		WebSettings settings = webSettings;
		// The text is joined directly with no separator, so the caller must include any leading
		// space or semicolon.
		String UA = settings.getUserAgentString();
		settings.setUserAgentString(UA + ua);
	}
	
	/** 
	 * 加载网页或加载html文本数据 
	 * @param urlOrHtml 要加载的网页或html文本 
	 */
	public void loadUrlOrHtml(String urlOrHtml) {
		// Network images stay blocked from here until onPageFinished unblocks them.
		webSettings.setBlockNetworkImage(true);
		// The prefix checks are case-sensitive, and "http" also covers "https"; a string such as
		// "<p>hi</p>" matches neither branch and is loaded as HTML text.
		if (urlOrHtml.startsWith("http") || urlOrHtml.startsWith("https") || urlOrHtml.startsWith("www") || urlOrHtml.startsWith("file")) {
			loadHttp(urlOrHtml);
		} else if (urlOrHtml.startsWith("javascript")){
			this.loadUrl(urlOrHtml);
		} else {
			loadHtmlText(urlOrHtml);
		}
	}
	
	/** 
	 * 存入参数，加载网页时附加在地址后面
	 * @param key 参数key 
	 * @param v 参数值 
	 */
	public void addParams(String key, String v) {
		if (paramMap == null)
			paramMap = new HashMap<>();
		// Putting the same key again replaces the earlier value.
		paramMap.put(key, v);
	}
	
	/**
	 * 执行js脚本
	 * @param jsStr js脚本
	 */
	public void loadJs(String jsStr){
		// Runs the script as a javascript: URL, so no result comes back; the overload below
		// returns the result.
		this.loadUrl(String.format("javascript:%s", jsStr));
	}
	
	/**
	 * 执行js脚本，有回调
	 * @param jsStr js脚本
	 */
	public void loadJs(String jsStr, final ChromeWebJsCallback jsCallback){
		// evaluateJavascript hands the script's result to the callback as a JSON-encoded string.
		this.evaluateJavascript(jsStr,new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
					jsCallback.onReceiveValue(value);
				}
			}); 
	}

	/** 清除cookies */
	public static void clearCookies() {
		// Creates the sync manager from the stored view's context; the pre-Lollipop branch below
		// syncs through it.
		CookieSyncManager.createInstance(chromeWebView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 移除
		// API 21 and above use removeAllCookies followed by flush; older levels use
		// removeAllCookie followed by a sync.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			cookieManager.removeAllCookies(null);
			CookieManager.getInstance().flush();
		}
		else {
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}
		WebStorage.getInstance().deleteAllData(); // 清除H5本地存储数据
	}

	/**
	 * 同步Cookie
	 */
	public static boolean syncCookie(String URL) {
		CookieSyncManager.createInstance(chromeWebView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Returns false when no cookie is stored for the URL.
		String cookie = cookieManager.getCookie(URL);
		if(BaseUtil.isEmpty(cookie))
			return false;
		// Writes the same cookie string back and syncs, then reports whether the URL still has a
		// cookie.
		cookieManager.setCookie(URL, cookie);
		CookieSyncManager.getInstance().sync();
		return !BaseUtil.isEmpty(cookieManager.getCookie(URL)) ;
	}

	public static void clearCache(){
		// Posted to the view's message queue, so the clearing runs on the UI thread after the work
		// already queued.
		chromeWebView.post(new Runnable() {
			@Override
			public void run() {
				chromeWebView.clearCache(true);
				chromeWebView.getContext().deleteDatabase("WebView.db");
				chromeWebView.getContext().deleteDatabase("WebViewCache.db");
				File file = chromeWebView.getContext().getCacheDir();
				// Deletes each file or folder that FileUtil.getFiles returns for the app cache
				// directory with the "webview" argument.
				for (File item : FileUtil.getFiles(file, "webview", "")) {
					FileUtil.delFileOrFolder(item.getPath());
				}
			}
		});
	}

	/** 加载html文本数据 */
	private void loadHtmlText(String urlOrHtml) {
		// The text is loaded as text/html in UTF-8 with no base URL and no history URL.
		this.loadDataWithBaseURL(null, urlOrHtml, "text/html",
				"utf-8", null);
	}
	
	/** 加载网页数据，支持将参数附加在链接后面 */
	private void loadHttp(String urlOrHtml) {
		// With nothing queued, the URL is loaded unchanged.
		if (paramMap == null || paramMap.size() == 0) {
			this.loadUrl(urlOrHtml);
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(urlOrHtml);
		if (!urlOrHtml.contains("?"))
			sb.append("?");
		Iterator<String> iterator = paramMap.keySet().iterator();
		while (iterator.hasNext()) {
			if (!sb.toString().endsWith("?"))
				sb.append("&");
			
			String key = iterator.next();
			String v = paramMap.get(key);

			sb.append(key);
			sb.append("=");
			sb.append(v);
		}
		
		// Clearing the map means the parameters apply to this one load only, and because the map
		// is static it is emptied for every instance.
		paramMap.clear();
		this.loadUrl(sb.toString());
	}

	public void setWebViewClientListener(OnWebViewClientListener onWebViewClientListener){
		this.onWebViewClientListener = onWebViewClientListener;
	}

	private WebViewClient getClient() {
		return new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false with no listener lets the WebView load the URL itself.
				if (onWebViewClientListener == null)
					return false;
				// When the listener returns true and the URL starts with http, https or www, the
				// URL is loaded into the same view. Once a listener is set the method always
				// returns true, so the WebView never loads on its own.
				boolean jump=onWebViewClientListener.shouldOverrideUrlLoading(view, url);
				if (jump&&(url.startsWith("https") || url.startsWith("http") || url.startsWith("www")))
					view.loadUrl(url);
				return true;
			}
			
			/**
			 * 证书错误时取消加载
			 */
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error stops the load.
				handler.cancel();
			}

			/**
			 * onPageStarted()中先不加载网页中的网络图片，
			 * onPageFinished() 中再把网页中的图片都开启。
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				webSettings.setBlockNetworkImage(true);
				if (onWebViewClientListener != null)
					onWebViewClientListener.onPageStarted(view,url,favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				
				// Network images are unblocked again, and on API 21 and above mixed content is set
				// to never-allow again.
				webSettings.setBlockNetworkImage(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
				if (onWebViewClientListener != null)
					onWebViewClientListener.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Forwarding happens only on API 23 and above; below that the event is dropped.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (onWebViewClientListener!=null)
						onWebViewClientListener.onUrlLoadFail(view,error.getErrorCode(),error.getDescription());
				}
			}

			@Override
			public void onReceivedHttpError( WebView view,  WebResourceRequest request,  WebResourceResponse errorResponse){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (onWebViewClientListener!=null)
						onWebViewClientListener.onUrlLoadFail(view,errorResponse.getStatusCode(),"");
				}
			}
		};
	}
	
	/** 初始化WebSetting */
	@SuppressLint("SetJavaScriptEnabled")
	private void initSetting() {
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webSettings = this.getSettings();
		
		
		// Calls setAllowUniversalAccessFromFileURLs(false) through reflection on API 19 and above.
		// Any exception is printed and setup continues.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            Class<?> clazz = webSettings.getClass();
	            Method method = clazz.getMethod(
	                "setAllowUniversalAccessFromFileURLs", boolean.class);
	            method.invoke(webSettings, false);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		webSettings.setJavaScriptEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS弹窗

		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);

		webSettings.setDomStorageEnabled(true);

		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

		webSettings.setSupportZoom(true);

		this.requestFocusFromTouch();

		// The app cache is stored in the app's cache directory.
		webSettings.setAppCacheEnabled(true);
		String appCachePath = this.getContext().getCacheDir().getPath();
		webSettings.setAppCachePath(appCachePath);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			//禁止加载混合内容
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			//允许第三方cookie
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
		}
		// The client is installed last, after webSettings has been assigned, because its callbacks
		// use webSettings.
		this.setWebViewClient(getClient());
	}

	/*字体缩放*/
	public void setTextZoom(int zoom) {
		webSettings.setTextZoom(zoom);
	}

	public void setSupportZoom(boolean support) {
		webSettings.setSupportZoom(support);
	}

	/**
	 * true loads from the cache first and falls back to the network; false uses the default cache
	 * mode.
	 */
	public void setCachePolicy(boolean isCachePolicy) {
		if (isCachePolicy)
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		else
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}
	
}
