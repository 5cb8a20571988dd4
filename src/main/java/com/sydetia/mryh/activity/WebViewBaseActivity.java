/*
 * Base class for screens that show a single WebView and get told when a page starts, finishes or
 * fails to load. A subclass passes its WebView to setupWebView, which must happen before loadUrl
 * or reload. The WebClient callbacks then check the shared mError flag and route each event either
 * to onLoadError or to the subclass's start and finish hooks. The base also handles the WebView's
 * lifecycle and lets Back step through the page history.
 */
package com.sydetia.mryh.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.webview.WebViewCore;

public abstract class WebViewBaseActivity extends BaseActivity {
    private static final String TAG = "WebViewBaseActivity";

    private WebView mWebView;
    /**
     * Set by onReceivedError. Only reload() and onDestroy clear it, and while it is set both page
     * callbacks report onLoadError.
     */
    private boolean mError = false;

    protected void setupWebView(WebView webView) {
        this.mWebView = webView;
        // WebViewCore applies the shared settings first. The clients are set afterwards, so they
        // replace any clients that call may have installed.
        WebViewCore.InitWebView(mWebView, getApplicationContext());
        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    protected abstract void onLoadError();

    protected abstract void onLoadFinished(WebView view, String url);

    protected abstract void onLoadStarted(WebView view, String url, Bitmap favicon);

    protected void reload() {
        // The flag is cleared before reloading so that the new attempt reports start and finish
        // normally unless it fails again.
        mError = false;
        this.mWebView.reload();
    }

    protected void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and detached here, before super.onDestroy, and the field is
        // nulled so later callbacks skip it.
        if (mWebView != null) {
            mWebView.destroy();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView = null;
        }
        mError = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the in-page history first, and the activity closes only when there is nothing
        // to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    protected class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.logInfo(TAG, "onPageStarted " + url);
            if (mWebView != null) {
                // Network images are unblocked at both page start and page finish.
                mWebView.getSettings().setBlockNetworkImage(false);
            }
            if (mError) {
                onLoadError();
            } else {
                onLoadStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens inside this same WebView instead of handing off to an outside
            // browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.logInfo(TAG, "onPageFinished " + url);
            if (mWebView != null) {
                mWebView.getSettings().setBlockNetworkImage(false);
                if (mError) {
                    onLoadError();
                } else {
                    onLoadFinished(view, url);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.logInfo(TAG, "onReceivedError (" + errorCode + ") " + failingUrl);
            mError = true;
            onLoadError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.logInfo(TAG, "onReceivedSslError (" + error + ") ");
            // Cancelling stops loading of any page with a certificate error. This path does not
            // set mError or call onLoadError.
            handler.cancel();
        }
    }
}
