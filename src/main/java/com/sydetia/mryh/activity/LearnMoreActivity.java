/*
 * Shows one fixed web page in a WebView under a title bar, with a simulated progress bar and an
 * error panel that offers a reload. It overrides the base activity's load hooks (start, finish,
 * error) to switch which of the three views is visible. The progress bar is driven by a single
 * animator held in mAnim, which is replaced on every step and cancelled when the activity is
 * destroyed.
 */
package com.sydetia.mryh.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydetia.mryh.R;

public class LearnMoreActivity extends WebViewBaseActivity implements View.OnClickListener {
    private static final String TAG = "LearnMoreActivity";
    private static final String URL = "http://apps.shop.example/jfb/index.html";
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private View mErrorLayout;
    private Animator mAnim;

    /**
     * Starts this screen from another activity with a right-to-left slide transition.
     */
    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, LearnMoreActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_more);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the animator before teardown so its listener stops touching the progress bar.
        resetAnim();
        super.onDestroy();
    }

    private void initView() {
        /** 标题栏 */
        TextView txt_title = (TextView) findViewById(R.id.tool_bar_header).findViewById(R.id
                .txt_header_category_title);
        txt_title.setText("集分宝");

        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progres_bar);
        mErrorLayout = findViewById(R.id.error_layout);
        findViewById(R.id.reload).setOnClickListener(this);
        findViewById(R.id.tool_bar_header).findViewById(R.id.btn_header_category_back)
                .setOnClickListener(this);
    }

    private void initData() {
        setupWebView(mWebView);
        loadUrl(URL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_category_back:
                finish();
                // Plays the opposite slide to the one used in actionShow.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case R.id.reload:
                reload();
                break;
        }
    }

    @Override
    protected void onLoadStarted(WebView webView, String url, Bitmap favIcon) {
        // Resetting to 0 makes a reload start from zero; the bar then crawls to 80 over about 3
        // seconds.
        mProgressBar.setProgress(0);
        fullAnim(80, 3000);
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadFinished(WebView webView, String url) {
        // Finishes from wherever the crawl reached, e.g. from 40 the remaining 60 points take
        // 60*500/100 = 300 ms.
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

    /** 将进度条从当前进度动画到 value，时长按剩余比例缩放 */
    private void fullAnim(int value, int duration) {
        // Cancelling first keeps two animators from fighting over the bar, and reading the
        // progress afterwards makes the new run start where the old one stopped.
        resetAnim();
        final int from = mProgressBar.getProgress();
        final int to = value;
        // Nothing is animated when the target is not above the current progress. Because to
        // exceeds from, to is positive whenever progress is non-negative, so the division is safe.
        if (to > from) {
            ValueAnimator anim = ValueAnimator.ofInt(from, to);
            // The duration is scaled by the share of the target still left, e.g. 0 to 80 with 3000
            // ms gives the full 3000 ms.
            int realDuration = (int) ((float) (to - from) * duration / to);
            anim.setDuration(realDuration);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    mProgressBar.setProgress(value);

                    // The bar hides itself only once it reaches 100, at the end of the finish
                    // animation.
                    if(value>=100){

                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
            mAnim = anim;
            mAnim.start();
        }
    }

    private void resetAnim() {
        if (mAnim != null) {
            mAnim.cancel();
            mAnim = null;
        }
    }
}
