/*
 * Shows a web page named by URL and title extras, with a progress bar, an error layout with a
 * reload button, and a share panel. Page script talks to the app through JavaScriptBridge,
 * registered as "APP". Bridge calls that change account state (applyResult, intentToIncomeCenter)
 * only act when the current page's host is one this screen opened itself, which is tracked in
 * mOpenedHosts. The screen returns APPLY_AGENT_RESULT in two cases: with "apply_state" after a
 * successful agent application, or with "is_withdraw" when the user leaves by Back. A withdrawal
 * finished in WithdrawActivity is subtracted from the cached balances.
 */
package com.sydetia.mryh.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.share.ShareLauncher;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.DeviceUtils;
import com.sydetia.mryh.utils.DialogUtils;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.views.mod.ViewCropShareMod;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class WebViewCommonActivity extends WebViewBaseActivity implements View.OnClickListener {
    private static final String TAG = "WebViewCommonActivity";
    protected static final String EXTRA_TITLE = "extra_title";
    protected static final String EXTRA_URL = "extra_url";

    private View mErrorLayout;
    private ProgressBar mProgressBar;
    /**
     * This activity keeps its own reference to the WebView. It is the same view the base class
     * stores through setupWebView.
     */
    private WebView mWebView;
    private TextView mTextTitle;

    private Animator mAnim;
    private ViewCropShareMod mShareMod;

    private String mUrl;
    private String mTitle;

    /**
     * Becomes true once a withdrawal result arrives, and is reported as "is_withdraw" when
     * setFinish closes the screen.
     */
    private boolean mIsWithdraw;
    /**
     * Holds hosts, not full URLs, so any page on an opened host passes isOpenedSite.
     */
    private final Set<String> mOpenedHosts = new HashSet<>();

    public static final int APPLY_AGENT_REQUEST = 1002;
    public static final int APPLY_AGENT_RESULT = 1003;

    public static void actionShow(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewCommonActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void actionShowForResult(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewCommonActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Uses APPLY_AGENT_REQUEST, so the caller can read "apply_state" or "is_withdraw" from the
        // result.
        activity.startActivityForResult(intent, APPLY_AGENT_REQUEST);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_more);
        // receiveData must come first, because initView puts mTitle in the header. initView must
        // precede initData, which hands mWebView to setupWebView.
        receiveData();
        initView();
        initData();
    }

    private void receiveData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(EXTRA_URL);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
        }
    }

    @Override
    protected void onDestroy() {
        resetAnim();
        mIsWithdraw = false;
        super.onDestroy();
    }


    private void initView() {
        View toolBar = findViewById(R.id.tool_bar_header);

        mTextTitle = (TextView) toolBar.findViewById(R.id.txt_header_category_title);
        mTextTitle.setText(mTitle);

        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progres_bar);
        mErrorLayout = findViewById(R.id.error_layout);
        mShareMod = (ViewCropShareMod) findViewById(R.id.crop_share_view);
        mShareMod.init(this);

        findViewById(R.id.reload).setOnClickListener(this);
        toolBar.findViewById(R.id.btn_header_category_back).setOnClickListener(this);
        findViewById(R.id.text_close).setVisibility(View.VISIBLE);
        findViewById(R.id.text_close).setOnClickListener(this);
    }

    private void initData() {
        setupWebView(mWebView);
        // The bridge object is exposed to page script as window.APP.
        mWebView.addJavascriptInterface(new JavaScriptBridge(), "APP");
        if (mUrl != null) {
            // The starting host is recorded before loading, so bridge calls from the first page
            // already pass isOpenedSite.
            mOpenedHosts.add(Uri.parse(mUrl).getHost());
        }
        loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload:
                reload();
                break;
            case R.id.btn_header_category_back:
                onBackPressed();
                break;
            case R.id.btn_share_qq:
                // The share link is fetched in the background. If it comes back null or empty,
                // nothing is shared and no message is shown.
                getShareUrl(new GetUrlCallBack() {
                    @Override
                    public void getUrlSuccess(String url) {
                        if (url != null) {
                            EventTracker.trackEvent("EVENT_SETTINGS_PAGE", "EVENT_SHARE_QQ");
                            EventTracker.trackAction("share");
                            ShareLauncher.shareTextToQQ(WebViewCommonActivity.this.getApplicationContext(), UserManager.getInstance().buildShareText(url));
                        }
                    }
                });
                break;
            case R.id.btn_share_wechat:
                getShareUrl(new GetUrlCallBack() {
                    @Override
                    public void getUrlSuccess(String url) {
                        if (url != null) {
                            EventTracker.trackEvent("EVENT_SETTINGS_PAGE", "EVENT_SHARE_WECHAT");
                            EventTracker.trackAction("share");
                            ShareLauncher.shareTextToWeChat(WebViewCommonActivity.this.getApplicationContext(), UserManager.getInstance().buildShareText(url));
                        }
                    }
                });
                break;
            case R.id.btn_share_wechat_moments:
                getShareUrl(new GetUrlCallBack() {
                    @Override
                    public void getUrlSuccess(String url) {
                        if (url != null) {
                            EventTracker.trackEvent("EVENT_SETTINGS_PAGE", "EVENT_SHARE_CIRCLE");
                            EventTracker.trackAction("share");
                            // The moments share carries a banner image decoded from resources
                            // along with the text built from the link.
                            Bitmap bitmap = BitmapFactory.decodeResource(WebViewCommonActivity.this.getResources(), R.mipmap.img_share_banner);
                            ShareLauncher.shareBitmapToTimeline(WebViewCommonActivity.this.getApplicationContext(), bitmap, UserManager.getInstance().buildShareText(url));
                        }
                    }
                });
                break;
            case R.id.menu_background:
                if (mShareMod != null) {
                    mShareMod.hide();
                }
                break;
            case R.id.text_close:
                // Closes without setting a result, unlike Back, which goes through setFinish.
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
        }
    }

    @Override
    protected void onLoadStarted(WebView view, String url, Bitmap favicon) {
        // Progress is reset to 0 before animating, so each page start runs the full 0 to 80 climb
        // over 3000 ms.
        mProgressBar.setProgress(0);
        fullAnim(80, 3000);
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadFinished(WebView view, String url) {
        // The bar is taken from wherever it is to 100. When the update listener sees 100, it hides
        // the bar.
        fullAnim(100, 500);
        mWebView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadError() {
        mProgressBar.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Animates the bar from its current value to progress. Any running animation is cancelled
     * first, so two animators never write to the bar at once.
     */
    private void fullAnim(int progress, int duration) {
        resetAnim();
        int currentProgress = mProgressBar.getProgress();
        ValueAnimator anim = ValueAnimator.ofInt(currentProgress, progress);

        // If the bar is already at or past the target, the old animation has been cancelled and
        // the bar simply stays where it is.
        if (progress > currentProgress) {
            // Scale the duration by the part of the way still left to go
            float scaled = (float) (progress - currentProgress) * duration;
            // For example, finishing from 40 gives (100 - 40) * 500 / 100 = 300 ms. The divisor is
            // never zero, because progress is greater than a current value of at least 0.
            int realDuration = (int) (scaled / progress);
            anim.setDuration(realDuration);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int position = (int) animation.getAnimatedValue();
                    mProgressBar.setProgress(position);
                    if (position >= 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
            mAnim = anim;
            mAnim.start();
        }
    }

    /**
     * Also called from onDestroy, so no update reaches the progress bar after the screen is torn
     * down.
     */
    private void resetAnim() {
        if (mAnim != null) {
            mAnim.cancel();
            mAnim = null;
        }
    }

    /**
     * WebView calls these methods on a background thread. Each one that touches views or the
     * activity posts its work to the main thread.
     */
    class JavaScriptBridge {
        @JavascriptInterface
        public void goInvite() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showShareWindow();
                }
            });
        }

        @JavascriptInterface
        public void closeWeb() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public boolean isWebView() {
            // Returns synchronously, so page script can tell it is running inside the app.
            return true;
        }

        @JavascriptInterface
        public void showToast(final String message) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showText(message);
                }
            });
        }

        @JavascriptInterface
        public void setViewTitle(final String title) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Guards against a title update arriving after the screen has started closing.
                    if (!isFinishing()) {
                        mTextTitle.setText(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void applyResult(final int state, final String newCode) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only state 1 counts as success. The host check keeps a page reached through
                    // a link from changing the stored code or agent state.
                    if (!isFinishing() && state == 1 && isOpenedSite()) {
                        UserManager.getInstance().userInfo.code = newCode;
                        UserManager.getInstance().userInfo.agentState = 1;
                        Intent intent = new Intent();
                        // The caller reads this extra to tell a successful application apart from
                        // an ordinary Back, which uses the same result code.
                        intent.putExtra("apply_state", state);
                        setResult(APPLY_AGENT_RESULT, intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    }
                }
            });
        }

        @JavascriptInterface
        public void intentToIncomeCenter() {
            String token = UserManager.getInstance().userInfo.token;
            // The token is URL-encoded, but username and code are inserted as they are. The URL is
            // built on the bridge thread, before the host check.
            final String url = String.format(Locale.getDefault(), "http://agent.example/index.php?/welcome/nqLogin?username=%s&code=%s&tkss=%s&ver=%s&from=android", UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), Uri.encode(token), DeviceUtils.getVersionName());
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The current page is checked first. Only then is the income center's host
                    // added, so the next page's bridge calls will pass isOpenedSite.
                    if (isOpenedSite()) {
                        mOpenedHosts.add(Uri.parse(url).getHost());
                        mWebView.loadUrl(url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void intentToWithdraw() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        }
    }

    /** Whether the page shown is of a site this screen itself opened, not of one a link led to. */
    private boolean isOpenedSite() {
        // A null URL, as before anything has loaded, counts as not opened.
        String url = mWebView.getUrl();
        return url != null && mOpenedHosts.contains(Uri.parse(url).getHost());
    }

    private void showShareWindow() {
        if (mShareMod != null) {
            mShareMod.show();
        }
    }

    private void hideShareView() {
        if (mShareMod != null && mShareMod.getVisibility() == View.VISIBLE) {
            mShareMod.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the share panel first, then walks the page history, and only then leaves
        // with a result.
        if (mShareMod != null && mShareMod.getVisibility() == View.VISIBLE) {
            mShareMod.hide();
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            setFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a matching request, result code and non-null data count as a completed withdrawal.
        if (requestCode == WithdrawActivity.WITHDRAW_REQUEST && resultCode == WithdrawActivity.WITHDRAW_RESULT && data != null) {
            String money = data.getStringExtra("money");
            mIsWithdraw = true;
            // Deduct the withdrawn amount from the cached balances
            UserManager.getInstance().userInfo.realMoney = String.valueOf(Double.parseDouble(UserManager.getInstance().userInfo.realMoney) - Double.parseDouble(money));
            UserManager.getInstance().userInfo.totalRealMoney = String.valueOf(Double.parseDouble(UserManager.getInstance().userInfo.totalRealMoney) - Double.parseDouble(money));
        }
    }

    private void showDialog() {
        DialogUtils.createTwoButtonDialog(this, null, "是否跳转至提现页面", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming opens the withdrawal screen, whose result comes back through
                // onActivityResult. Cancelling only closes the dialog.
                WithdrawActivity.actionShow(WebViewCommonActivity.this);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, -1, false).show();
    }

    private void getShareUrl(final GetUrlCallBack callback) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // getShareLink runs on the background thread. The callback runs on the main
                // thread, and only for a non-empty link.
                final String url = UserManager.getInstance().getShareLink();
                if (url != null && !TextUtils.isEmpty(url)) {
                    if (callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.getUrlSuccess(url);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Receives a share link that has already been checked as non-empty, on the main thread.
     */
    interface GetUrlCallBack {
        void getUrlSuccess(String url);
    }

    /**
     * Uses APPLY_AGENT_RESULT just as applyResult does. The caller tells them apart by the
     * "is_withdraw" and "apply_state" extras.
     */
    private void setFinish() {
        Intent intent = new Intent();
        intent.putExtra("is_withdraw", mIsWithdraw);
        setResult(APPLY_AGENT_RESULT, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
