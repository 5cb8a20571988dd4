/*
 * Scrollable account page that caches its child views once, sends every tap through one click
 * handler, and redraws itself from the shared user record. init must run after the children exist,
 * since it stores them in fields and registers this object as their listener. resetViews and
 * resetNadouView then read flags and amounts from UserManager's userInfo to choose which header
 * and panels are visible. Most taps log an event and then open an activity, a web page built from
 * the user's name, code and token, or a sub view.
 */
package com.sydetia.mryh.views.pagesettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.ContactServiceActivity;
import com.sydetia.mryh.activity.MyAccountActivity;
import com.sydetia.mryh.activity.MyOrderActivity;
import com.sydetia.mryh.activity.SettingActivity;
import com.sydetia.mryh.activity.UpdateInviteCodeActivity;
import com.sydetia.mryh.activity.WebViewCommonActivity;
import com.sydetia.mryh.activity.WithdrawRecordActivity;
import com.sydetia.mryh.baichuan.BaiChuanManager;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.ui.circleimageview.CircleImageView;
import com.sydetia.mryh.utils.CacheUtils;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.DeviceUtils;

import java.util.Locale;

public class ViewSettingsPage extends ScrollView implements View.OnClickListener {
    private static String TAG = "SettingsPageView";

    /**
     * Every view field below is null until init looks it up; the reset methods dereference them
     * without checks, so calling either before init throws a NullPointerException.
     */
    private TextView mAccountName;
    private TextView mCacheSize;
    private TextView mInviteCode;
    private TextView mTextInviteCode;
    private TextView mTextCanUpdate;
    private RelativeLayout mWithdrawRecord;

    private Button mBtnLogin;
    private RelativeLayout mUnLoginHeader;
    private RelativeLayout mLoginHeader;

    private CircleImageView mCircleHead;
    private Context mContext;
    private RelativeLayout mMyTaobao;
    private RelativeLayout mRelativeNadou;
    private LinearLayout mLinearNadou;
    private TextView mTextNadouReminder;
    private LinearLayout mLinearMoney;
    private LinearLayout mLinearOrder;
    private LinearLayout mLinearApply;
    private LinearLayout mLinearIncome;
    private LinearLayout mLinearGetMoney;
    private RelativeLayout mRelativeHelpCenter;

    /**
     * Two alternative panels, mLinearLiebian with its money, income and team figures and
     * mLinearNoLiebian otherwise; every reset branch that touches them makes one visible and the
     * other gone.
     */
    private LinearLayout mLinearNoLiebian;
    private LinearLayout mLinearLiebian;
    private RelativeLayout mRelativeLiebianOrder;
    private RelativeLayout mRelativeLiebianTaobao;
    private TextView mTextLiebianMoney;
    private TextView mTextLiebianTodayIncome;
    private TextView mTextLiebianMonthIncome;
    private TextView mTextLiebianTeamNum;

    /**
     * Delegates to the two-argument constructor with no attributes, for creating the view from
     * code rather than from XML.
     */
    public ViewSettingsPage(Context context) {
        this(context, null);
        mContext = context;
    }

    public ViewSettingsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Looks up every child and wires the listeners, so call it once the layout holding this view
     * is inflated, because findViewById only finds existing descendants. Every click target
     * registers this object, so a new target needs a case in onClick or its tap reaches the
     * default case and does nothing.
     */
    public void init() {
        mAccountName = (TextView) findViewById(R.id.txt_settings_page_username);
        mCacheSize = (TextView) findViewById(R.id.txt_settings_page_cachesize);
        mInviteCode = (TextView) findViewById(R.id.txt_settings_page_invitecode);
        mBtnLogin = (Button) findViewById(R.id.btn_settings_page_login);
        mCircleHead = (CircleImageView) findViewById(R.id.circle_head);
        mBtnLogin.setOnClickListener(this);
        mInviteCode.setOnClickListener(this);

        TextView contactService = (TextView) findViewById(R.id.text_contact_service);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be turned back on afterwards.
        contactService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactService.getPaint().setAntiAlias(true);
        contactService.setOnClickListener(this);

        mUnLoginHeader = (RelativeLayout) findViewById(R.id.frame_settings_page_header);
        // Both headers get the same sizing call, so they take equal height when resetViews swaps
        // one for the other; every ScreenAdapter call here passes 375 as its reference value.
        ScreenAdapter.setHeight(165, 375, mUnLoginHeader, mContext.getApplicationContext());
        mLoginHeader = (RelativeLayout) findViewById(R.id.frame_settings_page_header_have_login);
        ScreenAdapter.setHeight(165, 375, mLoginHeader, mContext.getApplicationContext());
        ScreenAdapter.setViewSizeByRatio(93, 375, mCircleHead, mContext.getApplicationContext());

        mMyTaobao = (RelativeLayout) findViewById(R.id.btn_settings_my_taobao);
        mMyTaobao.setOnClickListener(this);
        mWithdrawRecord = (RelativeLayout) findViewById(R.id.btn_settings_withdraw_record);
        mWithdrawRecord.setOnClickListener(this);
        mLinearMoney = (LinearLayout) findViewById(R.id.linear_money);
        // Lookups start from the included container, so these ids resolve inside layout_nadou even
        // if another part of the page reuses them.
        mRelativeNadou = (RelativeLayout) findViewById(R.id.layout_nadou).findViewById(R.id.relative_nadou);
        mLinearNadou = (LinearLayout) findViewById(R.id.layout_nadou);
        ScreenAdapter.setViewWidthByRatio(345, 375, mRelativeNadou, mContext.getApplicationContext());
        ScreenAdapter.setHeight(120, 375, mRelativeNadou, mContext.getApplicationContext());
        mTextNadouReminder = (TextView) findViewById(R.id.layout_nadou).findViewById(R.id.text_nadou_num);
        // No field is kept for this withdraw button, since only its click is needed.
        findViewById(R.id.layout_nadou).findViewById(R.id.btn_withdraw).setOnClickListener(this);

        mLinearOrder = (LinearLayout) findViewById(R.id.layout_order).findViewById(R.id.linear_order);

        mLinearApply = (LinearLayout) findViewById(R.id.layout_apply);
        ImageView imageApply = (ImageView) findViewById(R.id.layout_apply).findViewById(R.id.image_apply);
        ScreenAdapter.adaptSize(346, 78, 375, imageApply, mContext.getApplicationContext());

        mLinearGetMoney = (LinearLayout) findViewById(R.id.layout_get_money);

        mLinearIncome = (LinearLayout) findViewById(R.id.layout_income);

        mTextInviteCode = (TextView) findViewById(R.id.text_invite_code);
        mTextCanUpdate = (TextView) findViewById(R.id.text_can_update);

        mRelativeHelpCenter = (RelativeLayout) findViewById(R.id.btn_help_center);

        mLinearNoLiebian = (LinearLayout) findViewById(R.id.linear_no_liebian);
        mLinearLiebian = (LinearLayout) findViewById(R.id.linear_liebian);
        mRelativeLiebianOrder = (RelativeLayout) findViewById(R.id.relative_liebian_order);
        mRelativeLiebianTaobao = (RelativeLayout) findViewById(R.id.relative_liebian_taobao);
        mTextLiebianMoney = (TextView) findViewById(R.id.text_can_withdraw_num);
        mTextLiebianTodayIncome = (TextView) findViewById(R.id.text_liebian_today_income);
        mTextLiebianMonthIncome = (TextView) findViewById(R.id.text_liebian_month_income);
        mTextLiebianTeamNum = (TextView) findViewById(R.id.text_liebian_team_num);

        // All order entries open MyOrderActivity; onClick passes tab index 1, 2, 3 or 0 for the
        // four status entries and uses the overload without an index for the title button.
        findViewById(R.id.layout_order).findViewById(R.id.btn_settings_my_order).setOnClickListener(this);
        findViewById(R.id.layout_order).findViewById(R.id.linear_order_wait).setOnClickListener(this);
        findViewById(R.id.layout_order).findViewById(R.id.linear_order_finish).setOnClickListener(this);
        findViewById(R.id.layout_order).findViewById(R.id.linear_order_no_use).setOnClickListener(this);
        findViewById(R.id.layout_order).findViewById(R.id.linear_order_all).setOnClickListener(this);
        findViewById(R.id.btn_settings_page_shareapp).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        findViewById(R.id.layout_income).findViewById(R.id.btn_settings_my_income).setOnClickListener(this);
        mLinearApply.setOnClickListener(this);
        mLinearGetMoney.setOnClickListener(this);
        mRelativeHelpCenter.setOnClickListener(this);

        // Most of these liebian panel rows share a case in onClick with a row of the other panel;
        // profit and team have cases of their own.
        findViewById(R.id.btn_liebian_withdraw).setOnClickListener(this);
        findViewById(R.id.relative_liebian_profit).setOnClickListener(this);
        findViewById(R.id.relative_liebian_team).setOnClickListener(this);
        mRelativeLiebianOrder.setOnClickListener(this);
        findViewById(R.id.relative_liebian_invite).setOnClickListener(this);
        mRelativeLiebianTaobao.setOnClickListener(this);
        findViewById(R.id.relative_liebian_help).setOnClickListener(this);
        findViewById(R.id.relative_liebian_service).setOnClickListener(this);
        findViewById(R.id.relative_liebian_setting).setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Most cases cast mContext to Activity, so the page must
     * be built with an Activity context; an application context would throw ClassCastException on
     * the first such tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_settings_page_login:
                PageNavigator.getInstance().showLoginView();
                break;
            case R.id.txt_settings_page_invitecode:
                // Passes the current invite code from userInfo; resetViews shows this text only
                // when logged in with a non-empty code.
                UpdateInviteCodeActivity.actionShow((Activity) mContext, UserManager.getInstance().userInfo.getCode());
                break;
            case R.id.btn_settings_my_taobao:
            case R.id.relative_liebian_taobao:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_MYTAOBAO_C");
                BaiChuanManager.getInstance().openMyTaobao(mContext);
                break;
            case R.id.btn_settings:
            case R.id.relative_liebian_setting:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_SET_C");
                SettingActivity.actionShow((Activity) mContext);
                break;
            case R.id.btn_settings_my_income:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_INCOME_CENTER_C");
                // No login check comes first; the values come straight from userInfo, and the
                // reset methods show this row only for agentFlag 1, or in resetNadouView also for
                // liebianFlag 1.
                String sessionKey = UserManager.getInstance().userInfo.token;

                String urlIncome = String.format(Locale.getDefault(), "http://agent.m.shop.example/index.php?/welcome/nqLogin?username=%s&code=%s&tkss=%s&ver=%s&from=android", UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), Uri.encode(sessionKey), DeviceUtils.getVersionName());
                WebViewCommonActivity.actionShow((Activity) mContext, urlIncome, "收入中心");
                break;
            case R.id.btn_withdraw:
            case R.id.btn_liebian_withdraw:
                MyAccountActivity.actionShow((Activity) mContext);
                break;
            case R.id.btn_settings_withdraw_record:
                WithdrawRecordActivity.actionShow((Activity) mContext);
                break;
            case R.id.btn_settings_my_order:
            case R.id.relative_liebian_order:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_ORDER_C");
                MyOrderActivity.actionShow((Activity) mContext);
                break;
            // Each status entry logs the same event as the title button; only the tab index handed
            // to MyOrderActivity differs.
            case R.id.linear_order_wait:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_ORDER_C");
                MyOrderActivity.actionShow((Activity) mContext, 1);
                break;
            case R.id.linear_order_finish:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_ORDER_C");
                MyOrderActivity.actionShow((Activity) mContext, 2);
                break;
            case R.id.linear_order_no_use:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_ORDER_C");
                MyOrderActivity.actionShow((Activity) mContext, 3);
                break;
            case R.id.linear_order_all:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_ORDER_C");
                MyOrderActivity.actionShow((Activity) mContext, 0);
                break;
            case R.id.layout_apply:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_APPLY_VIP");
                // Only this web case gates on checkLogin; get-money, profit and team build their
                // address from userInfo without that check.
                if (UserManager.getInstance().checkLogin()) {
                    String urlApply = String.format(Locale.getDefault(), "http://tkapp.m.shop.example/index.php?/ApplyAppAgent/ApplyAppAgent?username=%s&code=%s&tkss=%s&ver=%s&from=android", UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), Uri.encode(UserManager.getInstance().userInfo.token), DeviceUtils.getVersionName());
                    // Opened with actionShowForResult, as are the next three pages, while the
                    // income-center and help pages use actionShow.
                    WebViewCommonActivity.actionShowForResult((Activity) mContext, urlApply, "申请成为合伙人");
                }
                break;
            case R.id.layout_get_money:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_TGZQ_C");
                String urlProspect = String.format(Locale.getDefault(), "http://tkapp.m.shop.example/index.php?/ApplyAppAgent/app_detail?username=%s&code=%s&tkss=%s&ver=%s&from=android", UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), Uri.encode(UserManager.getInstance().userInfo.token), DeviceUtils.getVersionName());
                WebViewCommonActivity.actionShowForResult((Activity) mContext, urlProspect, "推广赚钱");
                break;
            case R.id.relative_liebian_profit:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_INCOME_C");
                String urlProfit = String.format(Locale.getDefault(), "http://tkapp.m.shop.example/index.php?/ApplyAppAgent/app_summary?username=%s&code=%s&tkss=%s&ver=%s&from=android", UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), Uri.encode(UserManager.getInstance().userInfo.token), DeviceUtils.getVersionName());
                WebViewCommonActivity.actionShowForResult((Activity) mContext, urlProfit, "收入中心");
                break;
            case R.id.relative_liebian_team:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_TEAM_C");
                String urlTeam = String.format(Locale.getDefault(), "http://tkapp.m.shop.example/index.php?/ApplyAppAgent/partner_list?username=%s&code=%s&tkss=%s&ver=%s&from=android", UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), Uri.encode(UserManager.getInstance().userInfo.token), DeviceUtils.getVersionName());
                WebViewCommonActivity.actionShowForResult((Activity) mContext, urlTeam, "我的合伙人");
                break;
            case R.id.btn_settings_page_shareapp:
            case R.id.relative_liebian_invite:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_INVITE");
                // The invite event is logged on every tap, the share event only after checkLogin
                // passes, and only then does PageNavigator open the share sub view.
                if (UserManager.getInstance().checkLogin()) {
                    EventTracker.trackEvent("EVENT_SETTINGS_PAGE", "EVENT_SHARE_APP");
                    PageNavigator.getInstance().showSettingsSubView(R.id.settings_t_shareapp);
                }
                break;
            case R.id.btn_help_center:
            case R.id.relative_liebian_help:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_MYHELP_C");
                // The help address carries no user parameters, unlike the other web pages here.
                WebViewCommonActivity.actionShow((Activity) mContext, "http://app.m.shop.example/g_help.php", "帮助中心");
                break;
            case R.id.relative_liebian_service:
            case R.id.text_contact_service:
                EventTracker.trackEvent("_SETTINGS", "_SETTINGS_SUPPORT_C");
                ContactServiceActivity.actionShow((Activity) mContext);
                break;
            default:
                break;

        }
    }

    /**
     * Redraws the page from userInfo after init, and the page shows userInfo only as of the last
     * call. The success flag picks the header, then the flag checks below pick the panels, and the
     * cache size is refreshed last.
     */
    public void resetViews() {
        // Set before the login check, so this text is filled from getCode even for a logged-out
        // user.
        mTextInviteCode.setText(UserManager.getInstance().userInfo.getCode());
        // 检查版本更新.
        int updateVersion = NqApp.getInstance().getUpdateVersion();
        // The badge shows only for a positive update version newer than the installed one: 0 hides
        // it, and 12 against an installed 10 shows it.
        if (updateVersion > 0 && updateVersion > DeviceUtils.getVersionCode()) {
            mTextCanUpdate.setVisibility(View.VISIBLE);
        } else {
            mTextCanUpdate.setVisibility(View.GONE);
        }
        if (UserManager.getInstance().userInfo.success) {
            // The leading space is part of the format, so username user1 is shown as " user1".
            String accountName = String.format(Locale.getDefault(), " %s", UserManager.getInstance().userInfo.username);
            mAccountName.setText(accountName);
            mUnLoginHeader.setVisibility(GONE);
            mLoginHeader.setVisibility(VISIBLE);
            mMyTaobao.setVisibility(VISIBLE);

            String inviteCode = UserManager.getInstance().userInfo.code;
            if (!TextUtils.isEmpty(inviteCode)) {
                String inviteCodeTitle = String.format(Locale.getDefault(), " %s", UserManager.getInstance().userInfo.code);
                mInviteCode.setText(inviteCodeTitle);
                mInviteCode.setVisibility(VISIBLE);
            } else {
                mInviteCode.setVisibility(GONE);
            }
            // Liebian users get their own panel; the others see apply, income or nothing.
            if (UserManager.getInstance().userInfo.applyFlag == 1 && UserManager.getInstance().userInfo.liebianFlag == 0 && UserManager.getInstance().userInfo.agentFlag == 0) {
                mLinearApply.setVisibility(VISIBLE);
                mLinearGetMoney.setVisibility(GONE);
                mLinearIncome.setVisibility(GONE);
                mLinearNoLiebian.setVisibility(VISIBLE);
                mLinearLiebian.setVisibility(GONE);
            } else if (UserManager.getInstance().userInfo.agentFlag == 1) {
                // agentFlag is tested before liebianFlag, so a user with both set lands here; the
                // isOpenFx block below checks liebianFlag again and switches panels. Example:
                // agentFlag 1, liebianFlag 1, isOpenFx 0 ends with mLinearLiebian visible,
                // mLinearNoLiebian gone and the liebian order row gone.
                mLinearApply.setVisibility(GONE);
                mLinearGetMoney.setVisibility(GONE);
                mLinearIncome.setVisibility(VISIBLE);
                mLinearNoLiebian.setVisibility(VISIBLE);
                mLinearLiebian.setVisibility(GONE);
            } else if (UserManager.getInstance().userInfo.liebianFlag == 1) {
                // This branch leaves apply, get-money and income visibility as an earlier call set
                // them, and fills the three liebian figures with their unit suffixes.
                mLinearNoLiebian.setVisibility(GONE);
                mLinearLiebian.setVisibility(VISIBLE);
                mTextLiebianTodayIncome.setText(UserManager.getInstance().userInfo.todayIncome + "元");
                mTextLiebianMonthIncome.setText(UserManager.getInstance().userInfo.tmIncome + "元");
                mTextLiebianTeamNum.setText(UserManager.getInstance().userInfo.memberCount + "人");
            } else {
                // No flag matched, so all three optional rows are hidden and the non-liebian panel
                // stays in view.
                mLinearApply.setVisibility(GONE);
                mLinearGetMoney.setVisibility(GONE);
                mLinearIncome.setVisibility(GONE);
                mLinearNoLiebian.setVisibility(VISIBLE);
                mLinearLiebian.setVisibility(GONE);
            }

            // Both balance texts are written whatever branch ran above.
            mTextNadouReminder.setText(UserManager.getInstance().userInfo.realMoney);
            mTextLiebianMoney.setText(UserManager.getInstance().userInfo.realMoney + "元");

            // Runs after the panel chain and overrides its panel choice: with liebianFlag 1 both
            // paths show mLinearLiebian, and with liebianFlag 0 isOpenFx decides whether the
            // money, withdraw-record and nadou rows are shown or hidden.
            if (UserManager.getInstance().userInfo.isOpenFx == 1) {
                if (UserManager.getInstance().userInfo.liebianFlag == 1) {
                    mRelativeLiebianOrder.setVisibility(VISIBLE);
                    mLinearLiebian.setVisibility(VISIBLE);
                    mLinearNoLiebian.setVisibility(GONE);
                } else {
                    mLinearLiebian.setVisibility(GONE);
                    mLinearNoLiebian.setVisibility(VISIBLE);
                    mLinearMoney.setVisibility(VISIBLE);
                    mWithdrawRecord.setVisibility(VISIBLE);
                    mLinearNadou.setVisibility(VISIBLE);
                }
            } else {
                if (UserManager.getInstance().userInfo.liebianFlag == 1) {
                    mLinearLiebian.setVisibility(VISIBLE);
                    mLinearNoLiebian.setVisibility(GONE);
                    // Without isOpenFx the liebian order row is hidden; only the isOpenFx 1 path
                    // shows it again.
                    mRelativeLiebianOrder.setVisibility(GONE);
                } else {
                    mLinearMoney.setVisibility(GONE);
                    mWithdrawRecord.setVisibility(GONE);
                    mLinearNadou.setVisibility(GONE);
                }
            }
        } else {
            // Logged out: of the rows this branch sets, only the apply row can stay visible,
            // decided by applyFlag alone.
            mUnLoginHeader.setVisibility(VISIBLE);
            mLoginHeader.setVisibility(GONE);
            mLinearNoLiebian.setVisibility(VISIBLE);
            mLinearLiebian.setVisibility(GONE);
            mLinearNadou.setVisibility(GONE);
            mWithdrawRecord.setVisibility(GONE);
            mLinearMoney.setVisibility(GONE);
            mMyTaobao.setVisibility(GONE);
            mLinearIncome.setVisibility(GONE);
            mLinearGetMoney.setVisibility(GONE);
            if (UserManager.getInstance().userInfo.applyFlag == 1) {
                mLinearApply.setVisibility(VISIBLE);
            } else {
                mLinearApply.setVisibility(GONE);
            }
        }
        // Runs for both login states, after all visibility changes.
        resetCacheSize();
    }

    /**
     * Lighter refresh of the money texts and panel flags that leaves headers, invite code and
     * cache size alone and does not check userInfo.success. Its liebianFlag branch differs from
     * resetViews: it shows get-money and income, hides apply, and leaves the two panels to the
     * isOpenFx block.
     */
    public void resetNadouView() {
        mTextNadouReminder.setText(UserManager.getInstance().userInfo.realMoney);
        mTextLiebianMoney.setText(UserManager.getInstance().userInfo.realMoney + "元");

        if (UserManager.getInstance().userInfo.applyFlag == 1 && UserManager.getInstance().userInfo.liebianFlag == 0 && UserManager.getInstance().userInfo.agentFlag == 0) {
            mLinearApply.setVisibility(VISIBLE);
            mLinearGetMoney.setVisibility(GONE);
            mLinearIncome.setVisibility(GONE);
        } else if (UserManager.getInstance().userInfo.agentFlag == 1) {
            mLinearApply.setVisibility(GONE);
            mLinearGetMoney.setVisibility(GONE);
            mLinearIncome.setVisibility(VISIBLE);
        } else if (UserManager.getInstance().userInfo.liebianFlag == 1) {
            mLinearApply.setVisibility(GONE);
            mLinearGetMoney.setVisibility(VISIBLE);
            mLinearIncome.setVisibility(VISIBLE);
            mTextLiebianTodayIncome.setText(UserManager.getInstance().userInfo.todayIncome + "元");
            mTextLiebianMonthIncome.setText(UserManager.getInstance().userInfo.tmIncome + "元");
            mTextLiebianTeamNum.setText(UserManager.getInstance().userInfo.memberCount + "人");
        } else {
            mLinearApply.setVisibility(GONE);
            mLinearGetMoney.setVisibility(GONE);
            mLinearIncome.setVisibility(GONE);
        }

        if (UserManager.getInstance().userInfo.isOpenFx == 1) {
            if (UserManager.getInstance().userInfo.liebianFlag == 1) {
                mRelativeLiebianOrder.setVisibility(VISIBLE);
                mLinearLiebian.setVisibility(VISIBLE);
                mLinearNoLiebian.setVisibility(GONE);
            } else {
                mLinearLiebian.setVisibility(GONE);
                mLinearNoLiebian.setVisibility(VISIBLE);
                mLinearMoney.setVisibility(VISIBLE);
                mWithdrawRecord.setVisibility(VISIBLE);
                mLinearNadou.setVisibility(VISIBLE);
            }
        } else {
            if (UserManager.getInstance().userInfo.liebianFlag == 1) {
                mLinearLiebian.setVisibility(VISIBLE);
                mLinearNoLiebian.setVisibility(GONE);
                mRelativeLiebianOrder.setVisibility(GONE);
            } else {
                mLinearMoney.setVisibility(GONE);
                mWithdrawRecord.setVisibility(GONE);
                mLinearNadou.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows "0KB" when CacheUtils throws, after logging the exception. The size is read through
     * the NqApp instance, not this view's context, and the null check skips the update when init
     * has not yet set mCacheSize.
     */
    private void resetCacheSize() {
        String size = "0KB";
        try {
            size = CacheUtils.getCacheSize(NqApp.getInstance());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        if (mCacheSize != null) {
            mCacheSize.setText(size);
        }
    }
}
