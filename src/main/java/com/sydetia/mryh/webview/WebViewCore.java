/*
 * Provides a WebView subclass whose constructor installs clients that load only http, https and
 * rtsp URLs inside the view, cancel any load that hits an SSL error, and deny every permission
 * request from page content. It also offers static helpers that work on any WebView: one applies
 * settings and two inject script through javascript: URLs. The constructor does not call
 * InitWebView, so JavaScript, storage and caching stay at WebView defaults until a caller applies
 * it. The script helpers only take effect once JavaScript is enabled, for example by InitWebView.
 */
package com.sydetia.mryh.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.utils.IoUtils;
import com.sydetia.mryh.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class WebViewCore extends WebView {
	private static final String TAG = "AliLoginWebView";
	private static final String[] COMMON_SCHEMES = {"http://", "https://", "rtsp://"};
	private static final String[] TAOBAO_SCHEMES = {"tbopen://"};
	private boolean mbOpenTaobao;
	public void setOpenTaobao(boolean bOpenTaobao){
		mbOpenTaobao = bOpenTaobao;
	}
	public WebViewCore(Context context) {
		this(context, null);
	}
	
	public WebViewCore(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private boolean isCommonScheme(String url) {
		boolean rs = false;
		if (url != null) {
			for (int i = 0; i < COMMON_SCHEMES.length; i++) {
				if (url.toLowerCase().startsWith(COMMON_SCHEMES[i])) {
					rs = true;
					break;
				}
			}
		}
		return rs;
	}

	private boolean isTbOpenScheme(String url) {
		boolean rs = false;
		if (url != null) {
			for (int i = 0; i < TAOBAO_SCHEMES.length; i++) {
				if (url.toLowerCase().startsWith(TAOBAO_SCHEMES[i])) {
					rs = true;
					break;
				}
			}
		}
		return rs;
	}


	private void init() {
        setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.logInfo(TAG, "shouldOverrideUrlLoading :" + url);
				// Only web schemes are loaded in place; everything else is swallowed
				return !isCommonScheme(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }			

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				LogUtils.logInfo(TAG, "onReceivedSslError");
				// Any certificate problem stops the load rather than proceeding, so the page with
				// the bad certificate is never shown.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}
		});
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
			}
            
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
            public void onPermissionRequest(PermissionRequest request) {
                // Every page request for protected resources is refused. The framework calls this
                // only on API 21 and later.
                request.deny();
            }
        });
        setAlwaysDrawnWithCacheEnabled(true);
        setAnimationCacheEnabled(true);
        setScrollbarFadingEnabled(true);
    }
	
	/**
	 * Works on any WebView, not only instances of this class.
	 */
	public static void InitWebView(WebView webView, Context context){

        WebSettings webSettings = webView.getSettings();
        setPageCache(webSettings);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 启用js
        webSettings.setJavaScriptEnabled(true);

        // The render priority is set only below API 18 (JELLY_BEAN_MR2).
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // 将图片调整到合适的webview的大小
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDatabaseEnabled(true);
        // The geolocation database lives in an app-private "database" directory. It is taken from
        // the application context exposed by NqApp, not from the context passed in. Context.getDir
        // creates that directory if it is missing.
        webSettings.setGeolocationDatabasePath(NqApp.getAppContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // Passing back the value just read leaves the user agent unchanged.
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        // 支持缩放(如果支持缩放，缩放的控件会悬浮在webview上)
        webSettings.setSupportZoom(true);// 是否支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);// 隐藏缩放控件

        // 设置支持Dom Storage，可以使用localStorage
        webSettings.setDomStorageEnabled(true);

        // 设置AppCache最大缓存值(现在官方已经不提倡使用，已废弃)
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        // The size limit set above is 5 × 1024 × 1024 = 5,242,880 bytes. The cache files go in an
        // app-private "cache" directory of the given context's application.
        webSettings.setAppCachePath(context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setAllowFileAccess(true);

        webSettings.setAppCacheEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if(Build.VERSION.SDK_INT >= 21){
            // An https page's http subresources are blocked. The call is guarded because the
            // method exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }
	
	// setPageCacheCapacity is not public API, so it is called reflectively and failures are ignored
	private static void setPageCache(WebSettings webSettings){
        try {
            // getMethod finds only public methods. If the method is absent, the
            // NoSuchMethodException is caught below and the settings stay as they were.
            Method m = WebSettings.class.getMethod("setPageCacheCapacity", int.class);
            m.invoke(webSettings, 5);
        } catch (Exception e){
        }
    }
	
	public static void appendJavaScript(WebView webView, String javaScriptUrl){
        String js = "var newscript = document.createElement(\"script\");";  
        js += "newscript.src=\"%s\";";  
        js += "document.body.appendChild(newscript);";
        webView.loadUrl("javascript:" + String.format(Locale.getDefault(), js, javaScriptUrl));
    }
	
	public static void loadLocalAssetsJsFile(WebView webView, String fileName){
        byte[] txt = IoUtils.readAsset(webView.getContext(), fileName);  
        // An empty asset loads nothing.
        if(txt.length > 0){
            String jsStr = new String(txt);
            // Only "\r\n" pairs are removed, so the file runs as one javascript: URL. A lone "\n"
            // is kept.
            jsStr = jsStr.replace("\r\n", "");
            webView.loadUrl("javascript:" + jsStr);
        }
    }

}
