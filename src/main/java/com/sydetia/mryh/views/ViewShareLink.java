/*
 * Shows a web page inside the app with a title bar and an optional share panel, driven by a
 * ShareData passed to resetView. init must run before resetView, since it inflates the layout and
 * finds the views that resetView uses. The share buttons build share text on a background thread
 * from shareUrl, falling back to the page url. Page JavaScript reaches the app through JsBridge,
 * registered as "APP". It can open pages, product details, login or the share panel, and it reads
 * the user's contact fields only when the current page is on the site that ShareData points at.
 */
package com.sydetia.mryh.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.API.ProductApi;
import com.sydetia.mryh.R;
import com.sydetia.mryh.baichuan.BaiChuanManager;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.share.ShareLauncher;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.views.mod.ViewCropShareMod;
import com.sydetia.mryh.webview.WebViewCore;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Implements the back-press interface so back first closes an open share panel.
 */
public class ViewShareLink extends RelativeLayout implements View.OnClickListener, IOnBackPressed {
    private String TAG = "ViewShareLink";
    private WebViewCore mWebView;
    private TextView mtxtTitle;
    private RelativeLayout mShare;
    private ViewCropShareMod mShareMod;
    private ShareData mData;
    /**
     * Makes init run its setup only once, however many times it is called.
     */
    private boolean mInit;

    public ViewShareLink(Context context) {
        super(context);
    }

    public ViewShareLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        if (!mInit) {
            mInit = true;
            inflate(getContext(), R.layout.view_share_link, this);
            mWebView = (WebViewCore) findViewById(R.id.view_share_link_web);

            WebViewCore.InitWebView(mWebView, getContext());

            // Exposes JsBridge's @JavascriptInterface methods to page script as the global APP
            // object.
            mWebView.addJavascriptInterface(new JsBridge(), "APP");

            mtxtTitle = (TextView) findViewById(R.id.txt_header_share_title);

            mShareMod = (ViewCropShareMod) findViewById(R.id.crop_share_view);
            // Hands this view to the share panel. onClick handles the panel's share-button and
            // background ids alongside the header ids.
            mShareMod.init(this);

            findViewById(R.id.frame_header_share_back).setOnClickListener(this);
            findViewById(R.id.btn_header_share_back).setOnClickListener(this);

            mShare = (RelativeLayout) findViewById(R.id.frame_header_share_share);
            mShare.setOnClickListener(this);
            findViewById(R.id.img_header_share_share).setOnClickListener(this);
        }

    }

    /**
     * Null data is ignored. Passing the same object again only reloads its url. A new object also
     * updates the title and shows the share button only when shareUrl is non-empty.
     */
    public void resetView(ShareData data) {
        if (data != null) {
            if (mData == data) {
                mWebView.loadUrl(data.url);
            } else {
                mData = data;
                if (mData.shareUrl != null && !TextUtils.isEmpty(mData.shareUrl)) {
                    mShare.setVisibility(VISIBLE);
                } else {
                    mShare.setVisibility(GONE);
                }
                mtxtTitle.setText(mData.title);
                mWebView.loadUrl(data.url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_share_back:
            case R.id.frame_header_share_back: {
                // Closes the share panel before leaving the page.
                hideShareView();
                PageNavigator.getInstance().goBack();
                break;
            }
            case R.id.btn_share_qq: {
                EventTracker.trackEvent("EVENT_BANNER_SHARE_PAGE", "EVENT_SHARE_QQ");
                // The share text is built off the main thread and reads mData there. The panel is
                // closed at once, without waiting for the task.
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (mData.shareUrl != null && !TextUtils.isEmpty(mData.shareUrl)) {
                            String shareText = UserManager.getInstance().buildShareText(mData.shareTitle, mData.shareUrl);
                            ShareLauncher.shareTextToQQ(getContext(), shareText);
                        } else {
                            String shareText = UserManager.getInstance().buildShareText(mData.shareTitle, mData.url);
                            ShareLauncher.shareTextToQQ(getContext(), shareText);
                        }
                    }
                });
                hideShareView();
                break;
            }
            case R.id.btn_share_wechat: {
                EventTracker.trackEvent("EVENT_BANNER_SHARE_PAGE", "EVENT_SHARE_WECHAT");
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (mData.shareUrl != null && !TextUtils.isEmpty(mData.shareUrl)) {
                            String shareText = UserManager.getInstance().buildShareText(mData.shareTitle, mData.shareUrl);
                            ShareLauncher.shareTextToWeChat(getContext(), shareText);
                        } else {
                            String shareText = UserManager.getInstance().buildShareText(mData.shareTitle, mData.url);
                            ShareLauncher.shareTextToWeChat(getContext(), shareText);
                        }
                    }
                });
                hideShareView();
                break;
            }
            case R.id.btn_share_wechat_moments: {
                EventTracker.trackEvent("EVENT_BANNER_SHARE_PAGE", "EVENT_SHARE_CIRCLE");
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (mData.shareUrl != null && !TextUtils.isEmpty(mData.shareUrl)) {
                            String shareText = UserManager.getInstance().buildShareText(mData.shareTitle, mData.shareUrl);
                            // Unlike the other two targets, this share also passes imageUrl along
                            // with the text.
                            ShareLauncher.shareImageToTimeline(getContext(), mData.imageUrl, shareText);
                        } else {
                            String shareText = UserManager.getInstance().buildShareText(mData.shareTitle, mData.url);
                            ShareLauncher.shareImageToTimeline(getContext(), mData.imageUrl, shareText);
                        }
                    }
                });
                hideShareView();
                break;
            }
            case R.id.frame_header_share_share:
            case R.id.img_header_share_share: {
                showShareWindow();
                break;
            }
            // A tap on the panel's background closes the panel.
            case R.id.menu_background: {
                if (mShareMod != null) {
                    mShareMod.hide();
                }
                break;
            }
        }
    }

    private void showShareWindow() {
        if (mShareMod != null) {
            mShareMod.show();
        }
    }

    /**
     * Hides the panel only while it is visible, so the back and share paths can call this freely.
     */
    private void hideShareView() {
        if (mShareMod != null && mShareMod.getVisibility() == View.VISIBLE) {
            mShareMod.hide();
        }
    }

    /**
     * Back is consumed only to close a visible share panel; otherwise it returns false so the
     * caller handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (mShareMod != null && mShareMod.getVisibility() == View.VISIBLE) {
            mShareMod.hide();
            return true;
        }
        return false;
    }

    /**
     * Fetches products for goodsId off the main thread and opens the first parsed item on the main
     * thread. An empty id, an empty list or a null first item shows the failure toast instead.
     */
    private void openGoodsDetail(final String goodsId) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean open = false;
                if (!TextUtils.isEmpty(goodsId)) {
                    List<Object> list = ProductRepository.parseProductList(ProductApi.fetchProductsByIds(goodsId));
                    if (list.size() != 0) {
                        final AliDef.ProductInfo info = (AliDef.ProductInfo) list.get(0);
                        if (info != null) {
                            open = true;
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    PageNavigator.getInstance().navigateToProduct(info);
                                }
                            });
                        }
                    }
                }

                if (!open) {
                    ToastUtils.getInstance().showText("数据获取失败");
                }
            }
        });

    }

    /**
     * Page data: url is loaded and title is shown. shareTitle, shareUrl and imageUrl feed the
     * share text and image.
     */
    public static class ShareData {
        public boolean enabled;
        public String url;
        public String title;
        public String shareTitle;
        public String shareUrl;
        public String imageUrl;
    }

    /**
     * Page script calls these methods on a thread other than the main thread. That is why the
     * methods that change the UI post their work with runOnMainThread.
     */
    class JsBridge {
        /**
         * Version number reported to page script through getVersionCode.
         */
        private int versionCode = 1;

        @JavascriptInterface
        public int getVersionCode() {
            return versionCode;
        }

        @JavascriptInterface
        public void setUrlToOpenBaichuanH5(String pid, String isv_code, String name, String url, String extra) {
            // Only url and name are passed on. This method and the next differ only in calling
            // openWebPage versus openWebPageFull.
            BaiChuanManager.getInstance().openWebPage(getContext(), url, name, null, null, null);
        }

        @JavascriptInterface
        public void setUrlToOpenBaichuanH5Jump(String pid, String isv_code, String name, String url, String extra) {
            BaiChuanManager.getInstance().openWebPageFull(getContext(), url, name, null, null, null);
        }

        @JavascriptInterface
        public void setUrlToOpenBaichuanNative(String url) {
            BaiChuanManager.getInstance().openNativePage(getContext(), url);
        }

        @JavascriptInterface
        public void setGoodsIdToOpenDetail(String goodsId) {
            openGoodsDetail(goodsId);
        }

        @JavascriptInterface
        public void goToRegister() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PageNavigator.getInstance().showLoginView();
                }
            });
        }

        @JavascriptInterface
        public void goToShare() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showShareWindow();
                }
            });
        }

        @JavascriptInterface
        public String getWeiXin() {
            // Returns the contact field only when the current page is on the shared site;
            // otherwise it returns an empty string.
            return fromSharedSite() ? UserManager.getInstance().userInfo.weixin : "";
        }

        @JavascriptInterface
        public String getQQ() {
            return fromSharedSite() ? UserManager.getInstance().userInfo.qq : "";
        }

        // 联系方式只给打开的分享页所在的网站；WebView只能在主线程读取当前页面
        private boolean fromSharedSite() {
            // The current url is read on the main thread through a FutureTask, and page.get()
            // blocks the bridge thread until that task has run.
            FutureTask<String> page = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() {
                    return mWebView.getUrl();
                }
            });
            ThreadHelper.runOnMainThread(page);
            try {
                String host = Uri.parse(page.get()).getHost();
                // Compares hosts only, so any path on the same host passes. A null current host
                // fails, and any exception, such as mData not being set, returns false.
                return host != null && host.equals(Uri.parse(mData.url).getHost());
            } catch (Exception e) {
                return false;
            }
        }
    }
}
