/*
 * Custom settings panel that inflates one layout with three sub-page frames (about, feedback,
 * share app) and shows one at a time. A caller picks the sub-page by passing that frame's id to
 * resetView, which sets the title, hides the other two frames and adjusts the layout of the shown
 * one. The back controls return through PageNavigator. All four share buttons go through
 * getShareUrl, which fetches the share link on a background thread and hands it to a callback on
 * the main thread, where each button tracks events and starts its share target.
 */
package com.sydetia.mryh.views.pagesettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.RecommendContactsActivity;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.share.ShareLauncher;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.DeviceUtils;
import com.sydetia.mryh.utils.ValidateUtils;
import com.sydetia.mryh.views.IOnBackPressed;

public class ViewSettingsTemplate extends RelativeLayout implements View.OnClickListener, IOnBackPressed {
    private static final String TEACH_URL = "http://m.courses.example/onlinecourse.html";

    /**
     * Views looked up once in the constructor and read later by resetView and the delayed
     * runnable, so the layout must contain each of these ids.
     */
    private TextView mTitle;
    private RelativeLayout mFrameAboutUs;
    private RelativeLayout mFrameFeedBack;
    private RelativeLayout mFrameShareApp;
    private TextView mInviteCode;

    public ViewSettingsTemplate(Context context) {
        this(context, null);
    }

    public ViewSettingsTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children directly here, so the
        // findViewById calls below search that tree; the one-argument constructor also reaches
        // this line through delegation.
        LayoutInflater.from(getContext()).inflate(R.layout.view_settings_template_view, this);
        findViewById(R.id.btn_settings_template_back).setOnClickListener(this);
        findViewById(R.id.img_settings_template_back).setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.txt_settings_title);
        mFrameAboutUs = (RelativeLayout) findViewById(R.id.settings_t_aboutus);
        mFrameFeedBack = (RelativeLayout) findViewById(R.id.settings_t_feedback);
        mFrameShareApp = (RelativeLayout) findViewById(R.id.settings_t_shareapp);
        mInviteCode = (TextView) findViewById(R.id.settings_t_teamname_txt);
        ((TextView) findViewById(R.id.settings_t_abouts_txt2)).setText("v." + DeviceUtils.getVersionName());

        // All four share buttons route to onClick, and each tap starts its own share-link lookup.
        findViewById(R.id.btn_settings_share_wechat).setOnClickListener(this);
        findViewById(R.id.btn_settings_share_qq).setOnClickListener(this);
        findViewById(R.id.btn_settings_share_circle).setOnClickListener(this);
        findViewById(R.id.btn_settings_share_contacts).setOnClickListener(this);

    }

    /**
     * Any linkId other than the three frame ids changes nothing. Each case hides the other two
     * frames before showing its own, so after a matching call exactly one frame is visible.
     */
    public void resetView(int linkId) {
        switch (linkId) {
            case R.id.settings_t_aboutus:
                mTitle.setText("关于我们");
                mFrameFeedBack.setVisibility(GONE);
                mFrameShareApp.setVisibility(GONE);
                mFrameAboutUs.setVisibility(VISIBLE);

                break;
            case R.id.settings_t_feedback:
                mTitle.setText("意见反馈");
                mFrameAboutUs.setVisibility(GONE);
                mFrameShareApp.setVisibility(GONE);
                mFrameFeedBack.setVisibility(VISIBLE);

                // The result is used only when it holds two entries, with index 1 taken as the
                // height of the feedback image.
                int[] sizes = ValidateUtils.measureView(findViewById(R.id.settings_t_feedback_img1));
                if (sizes.length == 2) {
                    int backHeight = sizes[1];
                    // Integer division runs first: a height of 300 gives 300 / 3 * 2 = 200, and
                    // 301 also gives 200, so the text sits about two thirds of the way down the
                    // image.
                    int topMargin = backHeight / 3 * 2;
                    TextView view = (TextView) findViewById(R.id.settings_t_feedback_txt1);
                    RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
                    params.topMargin = topMargin;
                    // Setting the params back makes the view request a new layout with the changed
                    // margin.
                    view.setLayoutParams(params);
                }
                break;
            case R.id.settings_t_shareapp:
                mTitle.setText("分享APP");
                mFrameAboutUs.setVisibility(GONE);
                mFrameFeedBack.setVisibility(GONE);
                mFrameShareApp.setVisibility(VISIBLE);

                // With no invite code, the code view is hidden at once and no delayed work is
                // posted.
                if (TextUtils.isEmpty(UserManager.getInstance().userInfo.getCode())) {
                    mInviteCode.setVisibility(GONE);
                } else {
                    // The update runs 500 ms later, after the frame has just been made visible, so
                    // getHeight has had time to return a laid-out height rather than 0. The code
                    // is read again inside the runnable instead of being captured now.
                    ThreadHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mInviteCode.setText(UserManager.getInstance().userInfo.getCode());
                            // A quarter of the frame's height becomes the code view's bottom
                            // margin; for example, a height of 800 gives 200.
                            int top = mFrameShareApp.getHeight() / 4;
                            RelativeLayout.LayoutParams params = (LayoutParams) mInviteCode.getLayoutParams();
                            params.setMargins(0,0,0,top);

                            mInviteCode.setVisibility(VISIBLE);
                        }
                    }, 500);

                }
                break;
        }
    }

    /**
     * Both back controls share one case. Each share button passes an anonymous callback that
     * getShareUrl calls on the main thread, and only with a non-empty link.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_settings_template_back:
            case R.id.btn_settings_template_back:
                PageNavigator.getInstance().goBack();
                break;
            case R.id.btn_settings_share_wechat:
                getShareUrl(new GetUrlCallBack() {
                    @Override
                    public void getUrlSuccess(String url) {
                        if (url != null) {
                            EventTracker.trackEvent("EVENT_SETTINGS_PAGE", "EVENT_SHARE_WECHAT");
                            EventTracker.trackAction("share");
                            ShareLauncher.shareTextToWeChat(getContext(), UserManager.getInstance().buildShareText(url));
                        }
                    }
                });
                break;
            case R.id.btn_settings_share_qq:
                getShareUrl(new GetUrlCallBack() {
                    @Override
                    public void getUrlSuccess(String url) {
                        if (url != null) {
                            EventTracker.trackEvent("EVENT_SETTINGS_PAGE", "EVENT_SHARE_QQ");
                            EventTracker.trackAction("share");
                            ShareLauncher.shareTextToQQ(getContext(), UserManager.getInstance().buildShareText(url));
                        }
                    }
                });
                break;
            case R.id.btn_settings_share_circle:
                getShareUrl(new GetUrlCallBack() {
                    @Override
                    public void getUrlSuccess(String url) {
                        if (url != null) {
                            EventTracker.trackEvent("EVENT_SETTINGS_PAGE", "EVENT_SHARE_CIRCLE");
                            EventTracker.trackAction("share");
                            // The banner is decoded from resources on every tap and sent to the
                            // timeline together with the share text.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_share_banner);

                            ShareLauncher.shareBitmapToTimeline(getContext(), bitmap, UserManager.getInstance().buildShareText(url));
                        }
                    }
                });
                break;
            case R.id.btn_settings_share_contacts:
                getShareUrl(new GetUrlCallBack() {
                    @Override
                    public void getUrlSuccess(String url) {
                        // No null check is needed here because getShareUrl never calls back with a
                        // null or empty link. The cast requires this view to sit in an Activity
                        // context.
                        RecommendContactsActivity.actionShow((Activity) getContext(), url, UserManager.getInstance().buildShareText(url));
                    }
                });
                break;
        }
    }

    /**
     * Always returns false and does no work of its own on a back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    interface GetUrlCallBack {
        void getUrlSuccess(String url);
    }

    /**
     * getShareLink runs off the main thread. If it yields null or an empty string, or callback is
     * null, nothing happens: callers get no call at all, not an error. Otherwise the result is
     * posted to the main thread before the callback runs, so callbacks may touch views and start
     * sharing.
     */
    private void getShareUrl(final GetUrlCallBack callback) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                final String url = UserManager.getInstance().getShareLink();
                if (url != null && !TextUtils.isEmpty(url) && callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.getUrlSuccess(url);
                        }
                    });
                }

            }
        });
    }
}
