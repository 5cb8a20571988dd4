/*
 * Holds the signed-in user's state in one shared instance and runs the account flows:
 * registration, login, automatic login from cached credentials, password reset, recharge, SMS code
 * requests and logout. Most flows check their inputs first, show a toast on the first failed check
 * and return false, then call the matching SAPI server method. On success they replace or update
 * userInfo and persist the username and token through AppConfig. autoLogin sets the ready flag
 * once it has run, whatever its outcome. Navigation and toasts after login or reset are posted to
 * the main thread through ThreadHelper, while share-link shortening after login runs on a
 * background thread.
 */
package com.sydetia.mryh.core;

import android.app.Activity;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.R;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.utils.ValidateUtils;

import java.util.Locale;

public class UserManager {

    /**
     * Lazily created by getInstance; every caller shares this instance and its userInfo.
     */
    static UserManager instance = null;
    /**
     * Starts as an empty UserInfo and is replaced wholesale by login and autoLogin on success, so
     * callers should re-read the field rather than keep an old reference.
     */
    public SAPI.UserInfo userInfo = new SAPI.UserInfo();
    /**
     * volatile so that a thread polling isReady sees the write made at the end of autoLogin.
     */
    private volatile boolean ready = false;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Checks run in order: phone format, smsId present, password present, password format; only
     * the first failure is reported, and a failed isValidPassword shows no toast here. smsCode and
     * invitecode go to the server unchecked. On success, going back and the confirmation toast are
     * posted to the main thread, so they may run after true is returned.
     */
    public boolean resetPassword(String mobile, String password, String smsId, String smsCode, String invitecode) {

        boolean re = false;

        // do { } while (false) is a block that break can leave early, so every failed check skips
        // to return re with re still false.
        do {
            if (!ValidateUtils.isPhoneNumber(mobile)) {
                ToastUtils.getInstance().showText("请输入正确的手机号");
                break;
            }

            if (TextUtils.isEmpty(smsId)) {
                ToastUtils.getInstance().showText("请输入激活码");
                break;
            }

            if (TextUtils.isEmpty(password)) {
                ToastUtils.getInstance().showText("请输入密码");
                break;
            }

            if (!ValidateUtils.isValidPassword(password)) {
                break;
            }

            if (!SAPI.changePassword(mobile, password, smsId, smsCode, invitecode)) {
                break;
            }

            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PageNavigator.getInstance().goBack();
                    ToastUtils.getInstance().showText("密码重置成功");
                }
            });

            re = true;
        }
        while (false);
        ;

        return re;
    }

    /**
     * After a successful recharge it logs in again with the stored username and password so
     * userInfo is refreshed from the server; the outcome of that login does not change the
     * returned true.
     */
    public boolean recharge(String mobile, String code) {

        boolean re = false;

        do {
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.getInstance().showText("账号错误");
                break;
            }

            if (TextUtils.isEmpty(code)) {
                ToastUtils.getInstance().showText("请填写激活码");
                break;
            }

            if (!SAPI.recharge(mobile, code)) {
                break;
            }

            ToastUtils.getInstance().showText("充值成功");
            login(userInfo.username, userInfo.password);
            re = true;
        } while (false);
        ;

        return re;
    }

    /**
     * Logs in with a fresh UserInfo that SAPI.login fills in; userInfo is replaced only when the
     * call succeeds, so a failed attempt keeps the previous state.
     */
    public boolean login(String mobile, String password) {

        boolean re = false;

        do {
            if (TextUtils.isEmpty(mobile) || !ValidateUtils.isPhoneNumber(mobile)) {
                ToastUtils.getInstance().showText("请输入正确的手机号");
                break;
            }

            if (TextUtils.isEmpty(password)) {
                ToastUtils.getInstance().showText("请输入密码");
                break;
            }

            if (!ValidateUtils.isValidPassword(password)) {
                break;
            }

            SAPI.UserInfo info = new SAPI.UserInfo();
            info.username = mobile;
            info.password = password;

            if (!SAPI.login(info)) {
                break;
            }

            re = true;
            // Username and token are persisted for later autoLogin, statistics are uploaded, and
            // then onLoginSuccess reports the result from userInfo.success.
            userInfo = info;
            saveCredentials(info.username, info.token);
            EventTracker.uploadStatistics();
            onLoginSuccess();
        }
        while (false);

        return re;
    }

    /**
     * The first block fills a missing token or username from the AppConfig cache and, if the deep
     * code is empty, takes the stored invite code; the second block sends token, username and deep
     * code to the server.
     */
    public boolean autoLogin() {

        boolean loaded = false;

        do {
            if (TextUtils.isEmpty(userInfo.token) || TextUtils.isEmpty(userInfo.username)) {
                loadCachedCredentials();
                if (userInfo.deepCode == null || TextUtils.isEmpty(userInfo.deepCode)) {
                    userInfo.deepCode = AppConfig.getInstance().getInviteCode();
                }
            }
        } while (false);
        ;


        do {
            SAPI.UserInfo info = new SAPI.UserInfo();
            info.token = userInfo.token;
            info.username = userInfo.username;
            info.deepCode = userInfo.deepCode;

            // On failure userInfo keeps the cached values loaded above, and loaded stays false.
            if (!SAPI.autoLogin(info)) {
                break;
            }

            loaded = true;
            userInfo = info;
            saveCredentials(info.username, info.token);
            EventTracker.uploadStatistics();
        }
        while (false);

        // Set on both paths, so startup code waiting on isReady can continue after a failed
        // automatic login.
        ready = true;
        return loaded;
    }

    /**
     * 启动时的自动登录已经完成（无论成功与否）
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Runs on the main thread and branches on userInfo.success as filled from the server response.
     * On success it sets the username as the JPush alias, refreshes the home page, then fetches
     * the share link in the background because getShareLink may call the URL shortener.
     */
    private void onLoginSuccess() {

        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (userInfo.success) {
                    PageNavigator.getInstance().showLoginSucceed();
                    ToastUtils.getInstance().showText("登录成功");
                    JPushInterface.setAlias(NqApp.getAppContext(), 1, userInfo.username);
                    PageNavigator. getInstance().refreshHomePageView(false);
                    ThreadHelper.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // Writes to whichever userInfo object is current when the background
                            // task runs.
                            getInstance().userInfo.shareLink = getShareLink();
                        }
                    });
                } else {
                    ToastUtils.getInstance().showText("登录失败");
                }
            }
        });
    }

    /**
     * Unlike the other flows, this one also shows a toast when the server call fails.
     */
    public boolean requestVerifyCode(String mobile, SAPI.SmsCodeInfo info) {

        boolean re = false;

        do {
            if (!ValidateUtils.isPhoneNumber(mobile)) {
                ToastUtils.getInstance().showText("手机号输入错误");
                break;
            }

            if (!SAPI.requestSmsCode(mobile, info)) {
                ToastUtils.getInstance().showText("获取失败");
                break;
            }

            ToastUtils.getInstance().showText("获取验证码成功");
            re = true;
        } while (false);

        return re;
    }

    /**
     * sid becomes userCode and code becomes checkCode; no input is validated here. After
     * SAPI.register, activeDesc and activeType are read back from info into userInfo, and then
     * login is called; every activeType branch performs the same login.
     */
    public boolean register(String username, String password, String sid, String code, String codeTime, String inviteCode) {

        boolean re = false;
        final SAPI.RegisterParams info = new SAPI.RegisterParams();
        info.username = username;
        info.password = password;
        info.userCode = sid;
        info.checkCode = code;
        info.codeTime = codeTime;
        info.inviteCode = inviteCode;

        do {
            if (!SAPI.register(info)) {
                break;
            }

            ToastUtils.getInstance().showText("注册成功");

            userInfo.username = info.username;
            userInfo.password = info.password;
            userInfo.extra = info.activeDesc;
            userInfo.flag = info.activeType;

            switch (info.activeType) {
                case 0:
                    login(userInfo.username, userInfo.password);
                    break;
                case 2:
                    login(userInfo.username, userInfo.password);
                    break;
                default:
                    login(userInfo.username, userInfo.password);
                    break;
            }

            re = true;
        } while (false);

        return re;
    }

    /**
     * Only token and username are read from AppConfig; other userInfo fields are left as they are.
     */
    public void loadCachedCredentials() {
        userInfo.token = AppConfig.getInstance().getAutoLoginTkss();
        userInfo.username = AppConfig.getInstance().getAutoLoginUserName();
    }

    public void saveCredentials(String username, String token) {

        AppConfig.getInstance().saveAutoLoginTkss(token);
        AppConfig.getInstance().saveAutoLoginUserName(username);
    }

    /**
     * Opens the login view as a side effect when not logged in, then returns the same success
     * flag.
     */
    public boolean checkLogin() {

        if (!userInfo.success) {
            PageNavigator.getInstance().showLoginView();
        }

        return userInfo.success;
    }

    /**
     * Finishes the activity with a slide-to-the-right transition before showing the login view.
     */
    public boolean finishIfNotLoggedIn(Activity activity) {

        if (!userInfo.success) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            PageNavigator.getInstance().showLoginView();
        }

        return userInfo.success;
    }

    /**
     * Only the cached username is blanked; the cached token is left in AppConfig.
     */
    public void logout() {
        AppConfig.getInstance().saveAutoLoginUserName("");
        userInfo.reset();
    }

    /**
     * Reuses the cached short link only when it exists and was made for the current invite code,
     * which is tracked in AppConfig. Otherwise it builds shareAppUrl?code=<code>, for example base
     * u with code 123 gives u?code=123, and asks SAPI to shorten it. It caches the short link and
     * code, or returns the long link uncached if shortening gives an empty result.
     */
    public String getShareLink() {

        String re = "";
        String code = userInfo.getCode();

        if (!TextUtils.isEmpty(userInfo.shareLink) && TextUtils.equals(code, AppConfig.getInstance().getShareInviteCode())) {
            re = userInfo.shareLink;
        } else {
            String link = String.format(Locale.getDefault(), "%s?code=%s", userInfo.shareAppUrl, code);
            String url = SAPI.shortenUrl(link);
            if (!TextUtils.isEmpty(url)) {
                re = url;
                userInfo.shareLink = url;
                AppConfig.getInstance().setShareInviteCode(code);
            } else {
                re = link;
            }
        }

        return re;
    }

    /**
     * Uses the server-supplied share text or a built-in default, then replaces two placeholders:
     * the invite code, skipped when getCode is null, and the url passed in. String.replace
     * substitutes every occurrence.
     */
    public String buildShareText(String url) {

        String re = getInstance().userInfo.shareText;

        if (re == null || TextUtils.isEmpty(re)) {
            re = "免费领取大额优惠券，比淘宝购物更省钱！\n" +
                    "一键分享，轻松赚钱。快和我一起每日优惠吧~\n" +
                    "官方指定邀请码：#APP邀请码#\n" +
                    "立即注册：#APP分享链接#";
        }

        if (re.contains("#APP邀请码#") && null != getInstance().userInfo.getCode()) {
            re = re.replace("#APP邀请码#", getInstance().userInfo.getCode());
        }

        if (re.contains("#APP分享链接#")) {
            re = re.replace("#APP分享链接#", url);
        }

        return re;
    }


    /**
     * Plain concatenation with no separator.
     */
    public String buildShareText(String origin, String catText) {
        return origin + catText;
    }

    /**
     * Only state "1" counts as agent; null or any other value returns false.
     */
    public boolean isAgent() {
        if (userInfo.state == null) {
            return false;
        }
        if ("1".equals(userInfo.state)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts state "1" or "2"; null or any other value returns false.
     */
    public boolean isAgentOrAbove() {
        if (userInfo.state == null) {
            return false;
        }
        if ("1".equals(userInfo.state) || "2".equals(userInfo.state)) {
            return true;
        }
        return false;
    }
}
