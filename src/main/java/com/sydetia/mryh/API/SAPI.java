/*
 * Static client for the app's HTTP backend: each call builds an SRequestParam map, lets it add
 * session and device defaults, encodes it and posts it or sends a GET, then turns the JSON reply
 * into UserInfo fields, plain return values or ResultCallback calls. The account calls (user
 * check, password change, login, auto-login, registration, recharge, SMS code) go through
 * requestWithServerTime. That path first fetches a server time, then sends a checksummed body and
 * keeps the reply only if its ck field matches. Other calls post unsigned bodies or use GET query
 * strings. Failures surface as toasts through showError, as callback methods, or as empty and null
 * returns. Many calls read or write the shared UserManager user record, so their requests carry
 * whatever that record holds at call time.
 */
package com.sydetia.mryh.API;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.activity.CreateShareActivity;
import com.sydetia.mryh.model.SettingEntry;
import com.sydetia.mryh.share.ShareImageSaver;
import com.sydetia.mryh.core.AppConfig;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.http.HttpProxy;
import com.sydetia.mryh.utils.CryptoUtils;
import com.sydetia.mryh.utils.DeviceUtils;
import com.sydetia.mryh.utils.DrawBitmapUtils;
import com.sydetia.mryh.utils.ImageUrlHelper;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and keep no state of their own; shared state lives in UserManager's user
 * record, and every call builds a fresh SRequestParam.
 */
public class SAPI {

    /**
     * Every method is an empty default, so a caller subclasses this and overrides only the results
     * it waits for; the methods here that take one invoke it directly on the thread that called
     * them.
     */
    public static class ResultCallback {
        public void onBindResult(int i) {
        }

        public void onWithdrawSuccess() {
        }

        public void onWithdrawFailed() {
        }

        public void onHaiBaoFailed(String str) {
        }

        public void onBindCheckFailed(String str) {
        }

        public void onApplyInfoLoaded(String str) {
        }

        public void onHaiBaoReady(String str, List<String> list, String str2) {
        }

        public void onBindCheckSuccess(String str, String str2) {
        }

        public void onAliAccountLoaded(String str, String str2) {
        }

        public void onAliAccountFailed(String str) {
        }

        public void onFeedbackFailed(String str) {
        }

        public void onAliAccountBound() {
        }

        public void onAliAccountBindFailed() {
        }

        public void onFeedbackSent() {
        }
    }

    /**
     * Filled by requestSmsCode only after the reply holds a non-empty checkcode and a non-zero
     * codetime; on any failure it keeps its earlier values.
     */
    public static class SmsCodeInfo {
        public String checkCode;
        public int codeTime;
        public String mobile;
    }

    /**
     * Return values of checkUserExist: exists when the reply's exist field is non-zero, notExists
     * when it is zero, unknown when no usable reply was obtained.
     */
    public static class CheckResult {
        public static int exists = 1;
        public static int notExists = 0;
        public static int unknown = -1;
    }

    /**
     * Input to register, which copies every field except activeType and activeDesc into the
     * request; those two are outputs written from the reply, and inviteCode goes out under the
     * code key.
     */
    public static class RegisterParams {
        public String activeDesc;
        public int activeType;
        public String checkCode;
        public String codeTime;
        public String email;
        public String inviteCode;
        public String password;
        public String userCode;
        public String username;
    }

    /**
     * Parameter map serialized by getStringParam into key=value pairs joined by &, in HashMap
     * iteration order; the checksum is therefore tied to the exact string built from this
     * instance, which is why mCk is recomputed from the same map when a reply is checked.
     */
    public static class SRequestParam extends HashMap<String, String> {
        private static final String KEY_WORD = "mryh";
        private static final String LOACL_TAG = "android";
        private static final String TAG = "SRequestParam";
        /**
         * Checksum of the last serialized body, set by getByteEncodePostData and refreshed by
         * checkCkValue; it is null until one of them runs.
         */
        private String mCk;

        /**
         * With z true the checksum is recomputed from the current map, which still lacks ck
         * because getByteEncodePostData appends it only to the string; if the map is unchanged
         * this equals the value that was sent, and the result is whether the reply echoed it.
         */
        boolean checkCkValue(String str, boolean z) {
            if (z) {
                this.mCk = makeCk(getStringParam());
            }
            return this.mCk.equals(str);
        }

        /**
         * Overwrites from, nqname, v, code and mid unconditionally with the platform tag and
         * session and device values, unlike AppendDefaultParam, which keeps values the caller
         * already set.
         */
        public void appendNqStatisDefaultParams() {
            put("from", LOACL_TAG);
            put("nqname", UserManager.getInstance().userInfo.username);
            put("v", DeviceUtils.getVersionName());
            put("", "");
            put("code", UserManager.getInstance().userInfo.getCode());
            put("mid", DeviceUtils.getUniqueId(NqApp.getAppContext()));
        }

        /**
         * Runs the reply bytes through the same xorEncrypt call and key word that encode request
         * bodies, then builds a String with the platform default charset; a null transform result
         * gives an empty string, and each decoded reply is written to the info log.
         */
        public static String getDecodeByteDataToString(byte[] bArr) {
            String str = "";
            bArr = CryptoUtils.xorEncrypt(bArr, bArr.length, KEY_WORD);
            if (bArr != null) {
                str = new String(bArr);
                LogUtils.logInfo(TAG, "getDecodeByteDataToString" + str);
            }
            return str;
        }

        /**
         * Both the ck sent with a signed body and the ck expected back in a reply come from this
         * MD5 of the serialized parameter string.
         */
        public static String makeCk(String str) {
            return CryptoUtils.md5String(str + "");
        }

        /**
         * Returns the given string followed directly by its own makeCk checksum.
         */
        public static String AppendUrlCkParam(String str) {
            String makeCk = makeCk(str);
            return str + "" + makeCk;
        }

        /**
         * Signed body: fills missing defaults, serializes, stores the checksum in mCk and appends
         * it as a final ck pair before the xor step. If the parameters serialize to s, the body is
         * s followed by &ck= and md5 of s.
         */
        public byte[] getByteEncodePostData() {
            AppendDefaultParam();
            String stringParam = getStringParam();
            this.mCk = makeCk(stringParam);
            // ck is appended to the string only and never put into the map, so later
            // getStringParam or checkCkValue calls still see the unsigned parameters.
            stringParam = stringParam + "&ck=" + this.mCk;
            return CryptoUtils.xorEncrypt(stringParam.getBytes(), stringParam.getBytes().length, KEY_WORD);
        }

        /**
         * Unsigned body with defaults, used by most account, record and callback calls; their
         * replies are parsed without any ck check.
         */
        public byte[] getByteEncodePostDataNoCk() {
            AppendDefaultParam();
            String stringParam = getStringParam();
            return CryptoUtils.xorEncrypt(stringParam.getBytes(), stringParam.getBytes().length, KEY_WORD);
        }

        /**
         * Sends only the keys the caller put in, with neither defaults nor ck, so requests built
         * this way carry no time, token, version or device id.
         */
        public byte[] getByteEncodePostDataNoCk2() {
            String stringParam = getStringParam();
            return CryptoUtils.xorEncrypt(stringParam.getBytes(), stringParam.getBytes().length, KEY_WORD);
        }

        /**
         * Adds session and device values only for keys the caller has not set, so explicit values
         * win; register, for example, puts code as the invite code, so the session code from
         * getCode is not added. UserManager is read at call time, so the values belong to whoever
         * is logged in at that moment.
         */
        public void AppendDefaultParam() {
            if (!containsKey("from")) {
                put("from", LOACL_TAG);
            }
            if (!containsKey("time")) {
                put("time", ImageUrlHelper.currentTime());
            }
            if (!containsKey("username")) {
                put("username", UserManager.getInstance().userInfo.username);
            }
            if (!containsKey("code")) {
                put("code", UserManager.getInstance().userInfo.getCode());
            }
            if (!containsKey("tkss")) {
                put("tkss", UserManager.getInstance().userInfo.token);
            }
            if (!containsKey("v")) {
                put("v", DeviceUtils.getVersionName());
            }
            if (!containsKey("mid")) {
                put("mid", DeviceUtils.getUniqueId(NqApp.getAppContext()));
            }
        }

        /**
         * Each value goes through Uri.encode while keys are left as they are, and pairs are joined
         * by & with none after the last; an empty map gives an empty string. Example: a single
         * entry a with value x y gives a=x%20y.
         */
        public String getStringParam() {
            String str = new String("");
            Iterator<Map.Entry<String, String>> iterator = entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                str = str + String.format(Locale.getDefault(), "%s=%s", key, Uri.encode(value));
                if (iterator.hasNext()) {
                    str = str + "&";
                }
            }
            return str;
        }
    }

    /**
     * Session record for the logged-in user, filled from login, autoLogin and updateUserInfo
     * replies and read by request builders through UserManager; money and count fields keep the
     * server's strings.
     */
    public static class UserInfo {
        public String code;
        public String deepCode;
        public String extra;
        public int flag;
        public String frozenRealMoney;
        public int isAgent;
        public int isAgentApp;
        public int isOpenFx;
        public String memberCount;
        public String model;
        public String shareLink;
        public String password;
        public String qq;
        public String realMoney;
        public String shareAppUrl;
        public String shareText;
        public boolean success;
        public String state;
        public String teamName;
        public String todayIncome;
        public String tmIncome;
        public String token;
        public String totalRealMoney;
        public String userKey;
        public int userType;
        public String username;
        public int agentFlag;
        public int agentIdFailFlag;
        public String agentId;
        public int agentState;
        public int applyFlag;
        public int commissionFlag;
        public int incomeFlag;
        public int incomeSwitch;
        public int liebianFlag;
        public int nadouLevel;
        public int rebateLevel;
        public int versionFlag;
        public int vipLevel;
        public int isVip;
        public int isPartner;
        public boolean teamInfoEnabled;
        public String teamWeixin;
        public String weixin;
        public String orderStatus;

        /**
         * Clears identity, token, money and share fields and the saved auto-login name; deepCode,
         * isOpenFx, the income and member counts, model and every field written by readPartnerInfo
         * keep their values.
         */
        public void reset() {
            this.username = "";
            this.shareLink = "";
            this.shareAppUrl = "";
            this.teamName = "";
            this.password = "";
            this.token = "";
            this.extra = "";
            this.code = "";
            this.userType = 0;
            this.flag = 0;
            this.success = false;
            this.userKey = "";
            this.qq = "";
            this.realMoney = "";
            this.totalRealMoney = "";
            this.frozenRealMoney = "";
            this.state = "";
            this.isAgent = 0;
            this.isAgentApp = 0;
            this.shareText = null;
            AppConfig.getInstance().saveAutoLoginUserName("");
        }

        /**
         * Prefers code, falls back to deepCode, and returns an empty string when both are null or
         * empty; with code empty and deepCode set, the result is deepCode.
         */
        public String getCode() {
            return (this.code == null || TextUtils.isEmpty(this.code)) ? (this.deepCode == null || TextUtils.isEmpty(this.deepCode)) ? "" : this.deepCode : this.code;
        }
    }

    /**
     * Uses requestWithServerTime, so it costs two signed round trips; a missing, unverified or
     * unparsable reply, or an error other than 0 and 7, gives CheckResult.unknown. With error 7
     * and no exist field, getInt throws and the result is also unknown.
     */
    public static int checkUserExist(String str) {
        int i = CheckResult.unknown;
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("username", str);
        str = requestWithServerTime("http://api.m.fuwqx.cn/checkuser.php", sRequestParam);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (isResponseOk(jSONObject)) {
                    if (jSONObject.getInt("exist") != 0) {
                        i = CheckResult.exists;
                    } else {
                        i = CheckResult.notExists;
                    }
                }
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return i;
    }

    /**
     * Returns true only for a verified reply whose error is 0 or 7; other codes show their toast
     * through isResponseOk.
     */
    public static boolean changePassword(String str, String str2, String str3, String str4, String str5) {
        boolean z = false;
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("username", str);
        sRequestParam.put("newpassword", str2);
        sRequestParam.put("usercode", str3);
        sRequestParam.put("checkcode", str4);
        sRequestParam.put("codetime", str5);
        str = requestWithServerTime("http://api.m.fuwqx.cn/changepwd.php", sRequestParam);
        if (!TextUtils.isEmpty(str)) {
            try {
                if (isResponseOk(new JSONObject(str))) {
                    z = true;
                }
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return z;
    }

    /**
     * Signs in again with the saved token and deepcode and writes the reply into the given record.
     * Returns true when the reply passes isResponseOk and names the same username, even for error
     * 7, which sets success false; a parse failure returns false.
     */
    public static boolean autoLogin(UserInfo userInfo) {
        boolean z = true;
        boolean z2 = false;
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("username", userInfo.username);
        sRequestParam.put("tkss", userInfo.token);
        sRequestParam.put("deepcode", userInfo.deepCode);
        String requestWithServerTime = requestWithServerTime("http://api.m.fuwqx.cn/autologin.php", sRequestParam);
        LogUtils.logWarning("SAPI", "" + requestWithServerTime);
        if (!TextUtils.isEmpty(requestWithServerTime)) {
            try {
                JSONObject jSONObject = new JSONObject(requestWithServerTime);
                if (isResponseOk(jSONObject)) {
                    // error is read again because isResponseOk lets both 0 and 7 through, and only
                    // 0 marks the session successful.
                    int optInt = jSONObject.optInt("error");
                    requestWithServerTime = jSONObject.optString("username");
                    // A reply naming a different username is rejected and the record is left
                    // untouched.
                    if (requestWithServerTime.equals(userInfo.username)) {
                        userInfo.token = jSONObject.optString("tkss");
                        userInfo.code = jSONObject.optString("code");
                        userInfo.isAgent = jSONObject.optInt("is_agent");
                        userInfo.isAgentApp = jSONObject.optInt("is_agent_app");
                        userInfo.isOpenFx = jSONObject.optInt("is_open_fx");
                        userInfo.shareAppUrl = jSONObject.optString("share_app_url");
                        if (userInfo.shareAppUrl == null || TextUtils.isEmpty(userInfo.shareAppUrl)) {
                            userInfo.shareAppUrl = "";
                        }
                        userInfo.shareText = jSONObject.optString("share_text");
                        if (optInt == 0) {
                            userInfo.success = true;
                        } else {
                            userInfo.success = false;
                        }
                        // Profile fields are refreshed only when the reply nests a userinfo
                        // object; without it the record keeps its earlier profile, and a toast is
                        // shown unless error is 7.
                        if (jSONObject.has("userinfo")) {
                            // The local reply variable now points at the nested object, so every
                            // later read in this branch comes from userinfo, not the top level.
                            jSONObject = jSONObject.optJSONObject("userinfo");
                            if (jSONObject.has("teamname")) {
                                userInfo.teamName = jSONObject.optString("teamname");
                            }
                            userInfo.userKey = jSONObject.optString("userkey");
                            userInfo.qq = jSONObject.optString("qq");
                            userInfo.realMoney = jSONObject.optString("real_money");
                            userInfo.state = jSONObject.optString("state");
                            userInfo.totalRealMoney = jSONObject.optString("total_real_money");
                            userInfo.frozenRealMoney = jSONObject.optString("frozen_real_money");
                            userInfo.todayIncome = jSONObject.optString("today_income");
                            userInfo.tmIncome = jSONObject.optString("tm_income");
                            userInfo.memberCount = jSONObject.optString("member_count");
                            readPartnerInfo(userInfo, jSONObject);
                        } else if (optInt != 7) {
                            ToastUtils.getInstance().showText("用户信息获取失败");
                        }
                    } else {
                        z = false;
                    }
                } else {
                    z = false;
                }
                z2 = z;
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return z2;
    }

    /**
     * Password sign-in: unlike autoLogin it reads username, tkss and code with getString, so a
     * reply missing any of them throws and returns false, and it sets success true for both error
     * 0 and 7. A reply that has tkss but lacks code leaves the new token already written even
     * though the call returns false.
     */
    public static boolean login(UserInfo userInfo) {
        boolean z = true;
        boolean z2 = false;
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("username", userInfo.username);
        sRequestParam.put("password", userInfo.password);
        String requestWithServerTime = requestWithServerTime("http://api.m.fuwqx.cn/login.php", sRequestParam);
        LogUtils.logWarning("SAPI", "" + requestWithServerTime);
        if (!TextUtils.isEmpty(requestWithServerTime)) {
            try {
                JSONObject jSONObject = new JSONObject(requestWithServerTime);
                if (isResponseOk(jSONObject)) {
                    requestWithServerTime = jSONObject.getString("username");
                    if (requestWithServerTime.equals(userInfo.username)) {
                        userInfo.token = jSONObject.getString("tkss");
                        userInfo.code = jSONObject.getString("code");
                        userInfo.isAgent = jSONObject.optInt("is_agent");
                        userInfo.isAgentApp = jSONObject.optInt("is_agent_app");
                        userInfo.isOpenFx = jSONObject.optInt("is_open_fx");
                        userInfo.shareAppUrl = jSONObject.optString("share_app_url");
                        userInfo.shareText = jSONObject.optString("share_text");
                        if (userInfo.shareAppUrl == null || TextUtils.isEmpty(userInfo.shareAppUrl)) {
                            userInfo.shareAppUrl = "";
                        }
                        userInfo.success = true;
                        // The toast fires whenever userinfo is missing, with no exception for
                        // error 7 as in autoLogin.
                        if (jSONObject.has("userinfo")) {
                            JSONObject userInfoObject = jSONObject.optJSONObject("userinfo");
                            if (userInfoObject.has("teamname")) {
                                userInfo.teamName = userInfoObject.optString("teamname");
                            }
                            userInfo.userKey = userInfoObject.optString("userkey");
                            userInfo.qq = userInfoObject.optString("qq");
                            userInfo.realMoney = userInfoObject.optString("real_money");
                            userInfo.totalRealMoney = userInfoObject.optString("total_real_money");
                            userInfo.frozenRealMoney = userInfoObject.optString("frozen_real_money");
                            userInfo.todayIncome = userInfoObject.optString("today_income");
                            userInfo.tmIncome = userInfoObject.optString("tm_income");
                            userInfo.memberCount = userInfoObject.optString("member_count");
                            userInfo.state = userInfoObject.optString("state");
                            readPartnerInfo(userInfo, userInfoObject);
                        } else {
                            ToastUtils.getInstance().showText("用户信息获取失败");
                        }
                    } else {
                        z = false;
                    }
                } else {
                    z = false;
                }
                z2 = z;
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return z2;
    }

    /**
     * 合伙人、裂变、VIP与团队信息（登录、自动登录和用户信息的回应共用）
     */
    private static void readPartnerInfo(UserInfo userInfo, JSONObject jSONObject) {
        // Missing integer keys read as 0 and missing strings as empty, so a reply without this
        // block resets every partner field instead of keeping older values; team_info counts as
        // enabled only when it is exactly 1.
        userInfo.agentFlag = jSONObject.optInt("agent_flag");
        userInfo.agentIdFailFlag = jSONObject.optInt("agent_id_fail_flag");
        userInfo.agentId = jSONObject.optString("agent_id");
        userInfo.applyFlag = jSONObject.optInt("apply_flag");
        userInfo.commissionFlag = jSONObject.optInt("commission_flag");
        userInfo.incomeFlag = jSONObject.optInt("income_flag");
        userInfo.incomeSwitch = jSONObject.optInt("income_switch");
        userInfo.liebianFlag = jSONObject.optInt("liebian_flag");
        userInfo.nadouLevel = jSONObject.optInt("nadou_level");
        userInfo.rebateLevel = jSONObject.optInt("rebate_level");
        userInfo.versionFlag = jSONObject.optInt("version_flag");
        userInfo.vipLevel = jSONObject.optInt("vip_level");
        userInfo.isVip = jSONObject.optInt("is_vip");
        userInfo.isPartner = jSONObject.optInt("is_partner");
        userInfo.teamInfoEnabled = jSONObject.optInt("team_info") == 1;
        userInfo.teamWeixin = jSONObject.optString("team_weixin");
        userInfo.weixin = jSONObject.optString("weixin");
        userInfo.orderStatus = jSONObject.optString("order_status");
    }

    /**
     * The invite code is sent under code, which keeps AppendDefaultParam from adding the session
     * code. Success needs an accepted reply with an integer activetype; activeDesc is written only
     * when present and otherwise keeps its earlier value.
     */
    public static boolean register(RegisterParams registerParams) {
        boolean z = false;
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("username", registerParams.username);
        sRequestParam.put("password", registerParams.password);
        sRequestParam.put("email", registerParams.email);
        sRequestParam.put("usercode", registerParams.userCode);
        sRequestParam.put("checkcode", registerParams.checkCode);
        sRequestParam.put("codetime", registerParams.codeTime);
        sRequestParam.put("code", registerParams.inviteCode);
        String response = requestWithServerTime("http://api.m.fuwqx.cn/register.php", sRequestParam);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                if (isResponseOk(jSONObject)) {
                    registerParams.activeType = jSONObject.getInt("activetype");
                    if (jSONObject.has("activedesc")) {
                        registerParams.activeDesc = jSONObject.getString("activedesc");
                    }
                    z = true;
                }
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return z;
    }

    /**
     * An accepted reply with error 0 or 7 gives true; a missing error field makes isResponseOk
     * fail, which gives false.
     */
    public static boolean recharge(String str, String str2) {
        boolean z = false;
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("username", str);
        sRequestParam.put("usercode", str2);
        String response = requestWithServerTime("http://api.m.fuwqx.cn/recharge.php", sRequestParam);
        if (!TextUtils.isEmpty(response)) {
            try {
                if (isResponseOk(new JSONObject(response))) {
                    z = true;
                }
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return z;
    }

    /**
     * The reply must carry a non-empty checkcode and a non-zero codetime; only then are both, with
     * the mobile number, copied into smsCodeInfo. Example: a checkcode with codetime 0 returns
     * false and leaves smsCodeInfo unchanged; missing keys throw and also return false.
     */
    public static boolean requestSmsCode(String str, SmsCodeInfo smsCodeInfo) {
        boolean z = false;
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("mobile", str);
        String response = requestWithServerTime("http://api.m.fuwqx.cn/smscode.php", sRequestParam);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                if (isResponseOk(jSONObject)) {
                    String checkCode = jSONObject.getString("checkcode");
                    int i = jSONObject.getInt("codetime");
                    if (!(TextUtils.isEmpty(checkCode) || i == 0)) {
                        z = true;
                    }
                    if (z) {
                        smsCodeInfo.checkCode = checkCode;
                        smsCodeInfo.codeTime = i;
                        smsCodeInfo.mobile = str;
                    }
                }
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return z;
    }

    /**
     * Each string is added only when non-empty, so an empty str3 lets AppendDefaultParam send the
     * session code instead; multgoods is always sent as 1 or 0. Success reads error with optInt,
     * so a JSON reply without error counts as success, while an empty or unparsable reply returns
     * false.
     */
    public static boolean reportTrade(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, boolean z) {
        boolean z2 = false;
        SRequestParam sRequestParam = new SRequestParam();
        if (!TextUtils.isEmpty(str)) {
            sRequestParam.put("tradeid", str);
        }
        if (!TextUtils.isEmpty(str2)) {
            sRequestParam.put("nqname", str2);
        }
        if (!TextUtils.isEmpty(str4)) {
            sRequestParam.put("pdtid", str4);
        }
        if (!TextUtils.isEmpty(str3)) {
            sRequestParam.put("code", str3);
        }
        if (!TextUtils.isEmpty(str5)) {
            sRequestParam.put("pdttitle", str5);
        }
        if (!TextUtils.isEmpty(str6)) {
            sRequestParam.put("", Uri.encode(str6));
        }
        if (!TextUtils.isEmpty(str7)) {
            // picurl is encoded here and again by getStringParam, so the body carries it encoded
            // twice.
            sRequestParam.put("picurl", Uri.encode(str7));
        }
        if (!TextUtils.isEmpty(str8)) {
            sRequestParam.put("payprice", str8);
        }
        if (z) {
            sRequestParam.put("multgoods", "1");
        } else {
            sRequestParam.put("multgoods", "0");
        }
        str = postBytes("", sRequestParam.getByteEncodePostDataNoCk());
        try {
            if (new JSONObject(str).optInt("error") == 0) {
                LogUtils.logWarning("SAPI", "");
                z2 = true;
            }
        } catch (Exception e) {
            LogUtils.logDebug("SAPI", "" + e.getMessage());
        }
        return z2;
    }

    /**
     * Tries Weibo, then Sina, then the app server, stopping at the first non-null result;
     * shortenByServer falls back to its input, so a non-null link comes back either shortened or
     * unchanged. Each step waits for its reply, so the worst case waits on three services.
     */
    public static String shortenUrl(String str) {
        String shortenByWeibo = shortenByWeibo(str);
        if (shortenByWeibo == null) {
            shortenByWeibo = shortenBySina(str);
            if (shortenByWeibo == null) {
                shortenByWeibo = shortenByServer(str);
            }
        }
        return shortenByWeibo;
    }

    /**
     * Posts one parameter with neither defaults nor checksum and returns the reply's url field; a
     * missing field gives an empty string, and any exception, including an unparsable reply, also
     * gives an empty string.
     */
    public static String fetchShareUrl(String str) {
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("", str);
        str = String.format(Locale.getDefault(), "", new Object[]{ImageUrlHelper.currentTime()});
        String postBytes = postBytes(str, sRequestParam.getByteEncodePostDataNoCk2());
        LogUtils.logWarning("SAPI", "" + postBytes);
        try {
            postBytes = new JSONObject(postBytes).optString("url");
            if (str == null) {
                postBytes = "";
            }
        } catch (Exception e) {
            postBytes = "";
        }
        return postBytes;
    }

    /**
     * Refreshes the shared UserManager record, not a passed-in one, from a flat reply with no
     * nested userinfo. Only error 0 counts here, a reply without error reads as 0, and any
     * exception returns false. teamname is overwritten even when absent, which leaves it empty.
     */
    public static boolean updateUserInfo(String str, String str2) {
        boolean z = true;
        try {
            SRequestParam sRequestParam = new SRequestParam();
            sRequestParam.put("username", str);
            sRequestParam.put("type", str2);
            str = postBytes("http://api.m.fuwqx.cn/userinfo.php", sRequestParam.getByteEncodePostDataNoCk());
            LogUtils.logWarning("SAPI", "" + str);
            if (TextUtils.isEmpty(str)) {
                z = false;
            } else {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.optInt("error") == 0) {
                    UserManager.getInstance().userInfo.teamName = jSONObject.optString("teamname");
                    UserManager.getInstance().userInfo.userKey = jSONObject.optString("userkey");
                    UserManager.getInstance().userInfo.qq = jSONObject.optString("qq");
                    UserManager.getInstance().userInfo.realMoney = jSONObject.optString("real_money");
                    UserManager.getInstance().userInfo.isAgent = jSONObject.optInt("is_agent");
                    UserManager.getInstance().userInfo.isAgentApp = jSONObject.optInt("is_agent_app");
                    UserManager.getInstance().userInfo.isOpenFx = jSONObject.optInt("is_open_fx");
                    UserManager.getInstance().userInfo.state = jSONObject.optString("state");
                    UserManager.getInstance().userInfo.totalRealMoney = jSONObject.optString("total_real_money");
                    UserManager.getInstance().userInfo.frozenRealMoney = jSONObject.optString("frozen_real_money");
                    UserManager.getInstance().userInfo.todayIncome = jSONObject.optString("today_income");
                    UserManager.getInstance().userInfo.tmIncome = jSONObject.optString("tm_income");
                    UserManager.getInstance().userInfo.memberCount = jSONObject.optString("member_count");
                    readPartnerInfo(UserManager.getInstance().userInfo, jSONObject);
                } else {
                    LogUtils.logDebug("SAPI", "" + jSONObject.optInt("error"));
                    z = false;
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("SAPI", "" + e.getMessage());
            e.printStackTrace();
            z = false;
        }
        return z;
    }

    /**
     * Error 0 passes account and nick to onAliAccountLoaded, and an empty reply calls
     * onAliAccountFailed with null. A non-zero error only shows its toast and logs, so the
     * callback gets neither method; an exception sends its message to a non-null callback.
     */
    public static void loadAliAccount(String str, ResultCallback resultCallback) {
        try {
            SRequestParam sRequestParam = new SRequestParam();
            sRequestParam.put("username", str);
            str = postBytes("http://api.m.fuwqx.cn/r_aliaccount.php", sRequestParam.getByteEncodePostDataNoCk());
            LogUtils.logWarning("SAPI", "" + str);
            if (TextUtils.isEmpty(str)) {
                resultCallback.onAliAccountFailed(null);
            } else {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.optInt("error") == 0) {
                    resultCallback.onAliAccountLoaded(jSONObject.optString("aliaccount"), jSONObject.optString("alinick"));
                } else {
                    showError(jSONObject.optInt("error"));
                    LogUtils.logDebug("SAPI", "" + jSONObject.optInt("error"));
                }
            }
        } catch (Exception e) {
            if (resultCallback != null) {
                resultCallback.onAliAccountFailed(e.getMessage());
            }
        }
    }

    /**
     * GET with username, code and version in the query; the callback receives the info field,
     * empty if missing, only when a non-empty reply parses, and nothing on failure.
     */
    public static void loadApplyInfo(ResultCallback resultCallback) {
        try {
            String sendJsonRequest = HttpProxy.sendJsonRequest(Request.Method.GET, String.format(Locale.getDefault(), "http://api.m.fuwqx.cn/r_applyinfo.php?username=%s&code=%s&v=%s&from=android", UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), DeviceUtils.getVersionName()), null, null, null);
            LogUtils.logWarning("SAPI", "" + sendJsonRequest);
            if (!TextUtils.isEmpty(sendJsonRequest)) {
                resultCallback.onApplyInfoLoaded(new JSONObject(sendJsonRequest).optString("info"));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Account and nick are encoded here and again by getStringParam. Error 0 calls
     * onAliAccountBound and any other code onAliAccountBindFailed; an empty or unparsable reply
     * throws and reaches the failure callback through the catch.
     */
    public static void bindAliAccount(String str, String str2, String str3, ResultCallback resultCallback) {
        try {
            SRequestParam sRequestParam = new SRequestParam();
            sRequestParam.put("username", str);
            sRequestParam.put("account", Uri.encode(str2));
            sRequestParam.put("nick", Uri.encode(str3));
            str3 = postBytes("http://api.m.fuwqx.cn/bindali.php", sRequestParam.getByteEncodePostDataNoCk());
            LogUtils.logWarning("SAPI", "" + str3);
            if (new JSONObject(str3).optInt("error") == 0) {
                resultCallback.onAliAccountBound();
            } else {
                resultCallback.onAliAccountBindFailed();
            }
        } catch (Exception e) {
            LogUtils.logDebug("SAPI", "" + e.getMessage());
            if (resultCallback != null) {
                resultCallback.onAliAccountBindFailed();
            }
        }
    }

    /**
     * Each non-empty reply is cached under key_haibao, and when the request returns nothing the
     * last cached reply is used instead, so posters can still be built from stale data without a
     * connection.
     */
    public static void loadHaiBao(ResultCallback resultCallback) {
        String sendJsonRequest = HttpProxy.sendJsonRequest(Request.Method.GET, String.format(Locale.getDefault(), "http://api.m.fuwqx.cn/getshareinfo.php?username=%s&code=%s&v=%s&from=android", UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), DeviceUtils.getVersionName()), null, null, null);
        if (!TextUtils.isEmpty(sendJsonRequest)) {
            NqApp.getInstance().saveObject(sendJsonRequest, "key_haibao");
        } else {
            sendJsonRequest = (String) NqApp.getInstance().readObject("key_haibao");
        }
        parseHaiBao(resultCallback, sendJsonRequest);
    }

    /**
     * Turns the reply into SettingEntry items, each with an image URL and a type, then either
     * reports poster files that are already cached or asks DrawBitmapUtils to draw them with a QR
     * code of the share link. A reply rejected by isResponseOk ends with no callback; an empty
     * reply, a missing share link or an exception calls onHaiBaoFailed.
     */
    private static void parseHaiBao(final ResultCallback resultCallback, String str) {
        if (TextUtils.isEmpty(str)) {
            resultCallback.onHaiBaoFailed("");
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (isResponseOk(jSONObject)) {
                List arrayList = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("imgs");
                // A missing imgs array makes optJSONArray return null, which throws here and ends
                // in onHaiBaoFailed through the catch; entries that are not objects are skipped.
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        SettingEntry settingEntry = new SettingEntry();
                        settingEntry.setImageUrl(optJSONObject.optString("img"));
                        settingEntry.setType(optJSONObject.optInt("type"));
                        arrayList.add(settingEntry);
                    }
                }
                final String optString = jSONObject.optString("message");
                str = UserManager.getInstance().getShareLink();
                if (TextUtils.isEmpty(str)) {
                    resultCallback.onHaiBaoFailed("");
                    return;
                }
                // Cache keys join the user code, the share link and each image URL, so a new code
                // or link misses the cache and forces fresh drawing.
                final String str2 = UserManager.getInstance().userInfo.getCode() + str;
                // Reuse images that are already cached for this code and link
                List cachedList = new ArrayList();
                for (int i = 0; i < arrayList.size(); i++) {
                    if (ShareImageSaver.getInstance().hasCachedImage(str2 + ((SettingEntry) arrayList.get(i)).getImageUrl())) {
                        cachedList.add(ShareImageSaver.getInstance().getImagePath(str2 + ((SettingEntry) arrayList.get(i)).getImageUrl()));
                    }
                }
                // Cached paths are used only when every image hit the cache. Three images with two
                // cached still redraws all three, and an empty imgs list also goes to drawing
                // because zero cached paths fail the size check.
                if (cachedList.size() > 0 && cachedList.size() == arrayList.size()) {
                    resultCallback.onHaiBaoReady(str, cachedList, optString);
                } else {
                    // Passes the entries, a 200 by 200 QR bitmap of the share link, the
                    // code-plus-link prefix used for the cache keys above, the link, the callback
                    // and the server message.
                    DrawBitmapUtils.drawPosterBitmaps(arrayList, ScreenAdapter.createQrCode(str, 200, 200), str2, str, resultCallback, optString);
                }
            }
        } catch (final Exception e) {
            LogUtils.logException(e);
            if (resultCallback != null) {
                resultCallback.onHaiBaoFailed("");
            }
        }
    }

    /**
     * Only when i is 2 are keywords sent, URL-encoded; otherwise str is ignored. Locale.US keeps
     * %d as ASCII digits, sort and order go in unencoded, and the raw reply text is returned.
     */
    public static String getGoodsList(int i, String str, String str2, String str3, int i2, int i3) {
        String format;
        if (i == 2) {
            str = ImageUrlHelper.urlEncode(str);
            format = String.format(Locale.US, "http://api.m.fuwqx.cn/t_goods.php?q=%d&keywords=%s&sort=%s&order=%s&start=%d&limit=%d&username=%s", new Object[]{Integer.valueOf(i), str, str2, str3, Integer.valueOf(i2), Integer.valueOf(i3), UserManager.getInstance().userInfo.username});
        } else {
            format = String.format(Locale.US, "http://api.m.fuwqx.cn/t_goods.php?q=%d&sort=%s&order=%s&start=%d&limit=%d&username=%s", new Object[]{Integer.valueOf(i), str2, str3, Integer.valueOf(i2), Integer.valueOf(i3), UserManager.getInstance().userInfo.username});
        }
        return HttpProxy.sendJsonRequest(Request.Method.GET, format, null, null, null);
    }

    /**
     * type is always 1 and reason is added only when non-null. Error 0 calls onWithdrawSuccess;
     * any other code shows the mapped toast, then the server's errormsg if present, with no
     * callback. onWithdrawFailed is reached only through an exception, such as an empty reply that
     * cannot be parsed.
     */
    public static void withdraw(String str, String str2, String str3, ResultCallback resultCallback) {
        try {
            SRequestParam sRequestParam = new SRequestParam();
            sRequestParam.put("username", str);
            sRequestParam.put("money", str2);
            if (str3 != null) {
                sRequestParam.put("reason", str3);
            }
            sRequestParam.put("type", "1");
            str = postBytes("http://api.m.fuwqx.cn/withdraw.php", sRequestParam.getByteEncodePostDataNoCk());
            LogUtils.logWarning("SAPI", "" + str);
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt("error");
            if (optInt == 0) {
                resultCallback.onWithdrawSuccess();
            } else {
                showError(optInt);
                str = jSONObject.optString("errormsg");
                if (!TextUtils.isEmpty(str)) {
                    ToastUtils.getInstance().showText(str);
                }
                LogUtils.logDebug("SAPI", "" + jSONObject.optInt("error"));
            }
        } catch (Exception e) {
            LogUtils.logDebug("SAPI", "" + e.getMessage());
            if (resultCallback != null) {
                resultCallback.onWithdrawFailed();
            }
        }
    }

    /**
     * Pages by start and limit and returns the decoded reply unparsed, or an empty string when the
     * request returned nothing.
     */
    public static String fetchWithdrawRecords(String str, int i, int i2) {
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("username", str);
        sRequestParam.put("start", String.valueOf(i));
        sRequestParam.put("limit", String.valueOf(i2));
        str = postBytes("http://api.m.fuwqx.cn/r_withdraw.php", sRequestParam.getByteEncodePostDataNoCk());
        LogUtils.logWarning("SAPI", "" + str);
        return str;
    }

    /**
     * Same paging as fetchWithdrawRecords, plus a numeric type filter and an explicit code, which
     * keeps AppendDefaultParam from adding the session code.
     */
    public static String fetchRecords(String str, String str2, int i, int i2, int i3) {
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("username", str);
        sRequestParam.put("code", str2);
        sRequestParam.put("start", String.valueOf(i));
        sRequestParam.put("limit", String.valueOf(i2));
        sRequestParam.put("type", String.valueOf(i3));
        str = postBytes("http://api.m.fuwqx.cn/r_orders.php", sRequestParam.getByteEncodePostDataNoCk());
        LogUtils.logWarning("SAPI", "" + str);
        return str;
    }

    /**
     * contact is optional. On a non-zero error the failure callback gets the whole decoded reply,
     * while an exception passes its message instead.
     */
    public static void sendFeedback(String str, String str2, String str3, ResultCallback resultCallback) {
        try {
            SRequestParam sRequestParam = new SRequestParam();
            sRequestParam.put("username", str);
            if (str3 != null) {
                sRequestParam.put("contact", str3);
            }
            sRequestParam.put("feedback", str2);
            str = postBytes("http://api.m.fuwqx.cn/feedback.php", sRequestParam.getByteEncodePostDataNoCk());
            LogUtils.logWarning("SAPI", "" + str);
            if (new JSONObject(str).optInt("error") == 0) {
                resultCallback.onFeedbackSent();
            } else {
                resultCallback.onFeedbackFailed(str);
            }
        } catch (Exception e) {
            if (resultCallback != null) {
                resultCallback.onFeedbackFailed(e.getMessage());
            }
        }
    }

    /**
     * Does nothing unless both the product and the image list are given. It runs in sequence on
     * the calling thread: shorten the click URL, post the signed share request, shorten the
     * returned url_short and draw a 182 by 182 QR code. Only the activity launch is handed to
     * ThreadHelper.runOnMainThread, and context must be an Activity because of the cast there.
     */
    public static void shareProduct(final Context context, final AliDef.ProductInfo productInfo, final String str, String str2, String str3, final List<String> list) {
        if (productInfo != null && list != null) {
            try {
                SRequestParam sRequestParam = new SRequestParam();
                sRequestParam.put("host", "");
                sRequestParam.put("pdtid", productInfo.itemId);
                sRequestParam.put("pdttitle", str);
                sRequestParam.put("extra", productInfo.extraInfo);
                sRequestParam.put("pdttmall", productInfo.shopType);
                // An empty description is replaced by a fixed promotional text and an empty coupon
                // price by 0, so both keys are always sent.
                if (TextUtils.isEmpty(str2)) {
                    sRequestParam.put("pdtdesc", "优质好货，活动促销，超划算！！！");
                } else {
                    sRequestParam.put("pdtdesc", str2);
                }
                sRequestParam.put("pdtprice", productInfo.originalPrice);
                sRequestParam.put("price", productInfo.price);
                sRequestParam.put("pdtsell", productInfo.monthSales);
                str2 = productInfo.couponPrice;
                if (TextUtils.isEmpty(str2)) {
                    sRequestParam.put("cpnprice", "0");
                } else {
                    sRequestParam.put("cpnprice", str2);
                }
                final String shortenUrl = shortenUrl(productInfo.clickUrl);
                sRequestParam.put("rstlink", shortenUrl);
                sRequestParam.put("shareurl", str3);
                sRequestParam.put("code", UserManager.getInstance().userInfo.getCode());
                // This body carries a ck pair, but the reply goes straight to JSON without the
                // checkCkValue step that requestWithChecksum performs.
                str2 = postBytes("http://api.m.fuwqx.cn/share.php", sRequestParam.getByteEncodePostData());
                LogUtils.logWarning("SAPI", "" + str2);
                JSONObject jSONObject = new JSONObject(str2);
                if (jSONObject.optInt("error") == 0) {
                    final String str4 = shortenUrl(jSONObject.optString("url_short"));
                    final Bitmap bitmap = ScreenAdapter.createQrCodeInto(str4, 182, 182, null);
                    // A null QR bitmap ends the flow silently, with no screen and no error
                    // callback.
                    if (bitmap != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                CreateShareActivity.actionShow((Activity) context, productInfo, str4, shortenUrl, bitmap, list);
                            }
                        });
                    }
                } else {
                    LogUtils.logWarning("SAPI", "" + jSONObject.optInt("error"));
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static boolean isAllowed(String str, String str2) {
        return false;
    }

    /**
     * Hands the raw error code, zero included, to onBindResult and leaves its meaning to the
     * callback; exceptions are only logged, so the callback may never run.
     */
    public static void bindCode(String str, String str2, ResultCallback resultCallback) {
        try {
            SRequestParam sRequestParam = new SRequestParam();
            sRequestParam.put("username", str);
            sRequestParam.put("code", str2);
            str = postBytes("", sRequestParam.getByteEncodePostDataNoCk());
            LogUtils.logWarning("SAPI", "" + str);
            resultCallback.onBindResult(new JSONObject(str).optInt("error"));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Sends only username and code, with no defaults. Error 0 passes the server msg and the
     * checked code to onBindCheckSuccess, and any other code passes msg to onBindCheckFailed;
     * exceptions are logged with no callback.
     */
    public static void checkBindCode(String str, String str2, ResultCallback resultCallback) {
        try {
            SRequestParam sRequestParam = new SRequestParam();
            sRequestParam.put("username", str);
            sRequestParam.put("code", str2);
            str = postBytes("http://api.m.fuwqx.cn/bindcode.php", sRequestParam.getByteEncodePostDataNoCk2());
            LogUtils.logWarning("SAPI", "" + str);
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("error") == 0) {
                resultCallback.onBindCheckSuccess(jSONObject.optString("msg"), str2);
            } else {
                resultCallback.onBindCheckFailed(jSONObject.optString("msg"));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * refresh is sent only when z is true. Defaults are appended explicitly because this map goes
     * to sendJsonRequest as POST parameters rather than through the byte encoders. Returns null
     * unless the reply passes isResponseOk and has a non-empty coupon_click_url; model, rebate
     * money and agent income fall back to empty strings when absent.
     */
    public static AliDef.CouponInfo getCouponInfo(AliDef.ProductInfo productInfo, boolean z) {
        SRequestParam sRequestParam = new SRequestParam();
        if (z) {
            sRequestParam.put("refresh", "1");
        }
        sRequestParam.put("item_id", productInfo.itemId);
        sRequestParam.put("code", UserManager.getInstance().userInfo.getCode());
        sRequestParam.put("xor_id", productInfo.xorId);
        sRequestParam.put("username", UserManager.getInstance().userInfo.username);
        sRequestParam.put("price", productInfo.price);
        sRequestParam.put("text", ImageUrlHelper.urlEncode(productInfo.text));
        sRequestParam.put("url", ImageUrlHelper.urlEncode(productInfo.url));
        sRequestParam.put("extra", productInfo.extraInfo);
        sRequestParam.AppendDefaultParam();
        String sendJsonRequest = HttpProxy.sendJsonRequest(Request.Method.POST, "http://api.m.fuwqx.cn/coupon.php", null, sRequestParam, null);
        if (!TextUtils.isEmpty(sendJsonRequest)) {
            String str;
            String str2;
            String str3;
            try {
                JSONObject jSONObject = new JSONObject(sendJsonRequest);
                if (isResponseOk(jSONObject)) {
                    if (jSONObject.has("coupon_click_url")) {
                        str = jSONObject.getString("coupon_click_url");
                    } else {
                        str = "";
                    }
                    if (jSONObject.has("model")) {
                        str2 = jSONObject.getString("model");
                    } else {
                        str2 = "";
                    }
                    if (jSONObject.has("rebate_money")) {
                        str3 = jSONObject.getString("rebate_money");
                    } else {
                        str3 = "";
                    }
                    if (jSONObject.has("agent_income")) {
                        sendJsonRequest = jSONObject.getString("agent_income");
                    } else {
                        sendJsonRequest = "";
                    }
                    if (!TextUtils.isEmpty(str)) {
                        AliDef.CouponInfo couponInfo = new AliDef.CouponInfo();
                        couponInfo.clickUrl = str;
                        couponInfo.model = str2;
                        couponInfo.rebateMoney = str3;
                        couponInfo.agentIncome = sendJsonRequest;
                        return couponInfo;
                    }
                }
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return null;
    }

    /**
     * Two round trips: getServerTime, then the real request with svrtime added, both signed and
     * verified. Without a server time it shows a toast and returns an empty string, which callers
     * treat as failure.
     */
    private static String requestWithServerTime(String str, SRequestParam sRequestParam) {
        LogUtils.logInfo("SAPI", "RequestByServerTime");
        String serverTime = getServerTime();
        if (TextUtils.isEmpty(serverTime)) {
            LogUtils.logInfo("SAPI", "RequestByServerTime + Error ");
            ToastUtils.getInstance().showText("");
            return "";
        }
        // svrtime joins the map before encoding, so it is covered by the checksum.
        sRequestParam.put("svrtime", serverTime);
        return requestWithChecksum(str, sRequestParam);
    }

    /**
     * Sends the client clock as clttime through requestWithChecksum and returns svrtime as a
     * decimal string; an unverified, empty or non-numeric reply gives an empty string.
     */
    private static String getServerTime() {
        LogUtils.logInfo("SAPI", "RequestByServerTime");
        String str = "";
        SRequestParam sRequestParam = new SRequestParam();
        sRequestParam.put("clttime", ImageUrlHelper.currentTime());
        String requestWithChecksum = requestWithChecksum("http://api.m.fuwqx.cn/svrtime.php", sRequestParam);
        if (!TextUtils.isEmpty(requestWithChecksum)) {
            try {
                str = Integer.toString(new JSONObject(requestWithChecksum).getInt("svrtime"));
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        return str;
    }

    /**
     * Public shortcut for an unsigned body with defaults that returns the decoded reply text.
     */
    public static String postParams(String str, SRequestParam sRequestParam) {
        return postBytes(str, sRequestParam.getByteEncodePostDataNoCk());
    }

    /**
     * Returns the decoded reply only when its ck field equals the checksum of this request's
     * parameters; an empty reply, a missing ck or a mismatch all give an empty string. The map
     * must stay unchanged between encoding and the check, because checkCkValue hashes it again.
     */
    private static String requestWithChecksum(String str, SRequestParam sRequestParam) {
        str = postBytes(str, sRequestParam.getByteEncodePostData());
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            if (sRequestParam.checkCkValue(new JSONObject(str).getString("ck"), true)) {
                return str;
            }
        } catch (JSONException e) {
            LogUtils.logInfo("RequestCheckCk", str);
            LogUtils.logException(e);
        }
        return "";
    }

    /**
     * A null result from HttpProxy.sendByteRequest becomes an empty string, which callers either
     * test for or fail to parse as JSON.
     */
    public static String postBytes(String str, byte[] bArr) {
        bArr = HttpProxy.sendByteRequest(str, bArr);
        if (bArr != null) {
            return SRequestParam.getDecodeByteDataToString(bArr);
        }
        return "";
    }

    /**
     * Accepts error 0 and 7; any other value shows its toast and returns false, and a missing or
     * non-integer error also returns false. This is stricter than the optInt checks elsewhere,
     * which read a missing error as 0.
     */
    private static boolean isResponseOk(JSONObject jSONObject) {
        try {
            int i = jSONObject.getInt("error");
            if (i != 0 && i != 7) {
                showError(i);
                return false;
            }
        } catch (JSONException e) {
            LogUtils.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Maps server error codes to toasts, for example 1 for an unknown user, 3 for a wrong
     * password, 9 and 10 for a wrong or expired verification code, and 16 for an expired server
     * time; unlisted codes such as 2 and 6 show nothing.
     */
    private static void showError(int i) {
        switch (i) {
            case 1:
                ToastUtils.getInstance().showText("用户不存在");
                return;
            case 3:
                ToastUtils.getInstance().showText("密码错误");
                return;
            case 4:
                ToastUtils.getInstance().showText("阿里百川错误");
                return;
            case 5:
                ToastUtils.getInstance().showText("该手机号已注册");
                return;
            case 7:
                ToastUtils.getInstance().showText("");
                return;
            case 8:
                ToastUtils.getInstance().showText("您还未绑定支付宝账号");
                return;
            case 9:
                ToastUtils.getInstance().showText("验证码错误");
                return;
            case 10:
                ToastUtils.getInstance().showText("验证码已过期");
                return;
            case 11:
                ToastUtils.getInstance().showText("可提现余额不足");
                return;
            case 12:
                ToastUtils.getInstance().showText("提现金额错误");
                return;
            case 13:
                ToastUtils.getInstance().showText("邀请码不存在");
                return;
            case 14:
                ToastUtils.getInstance().showText("商品不存在");
                return;
            case 15:
                ToastUtils.getInstance().showText("缺少参数");
                return;
            case 16:
                ToastUtils.getInstance().showText("服务器时间已过期");
                return;
            case 17:
                ToastUtils.getInstance().showText("激活码不存在");
                return;
            case 18:
                ToastUtils.getInstance().showText("不能绑定自己的邀请码");
                return;
            case 19:
                ToastUtils.getInstance().showText("自动登录超时");
                return;
            case 20:
                ToastUtils.getInstance().showText("自动登录错误");
                return;
            case 21:
                ToastUtils.getInstance().showText("校验失败");
                return;
            default:
                return;
        }
    }

    /**
     * Posts the long URL as a plain parameter map with no defaults or checksum. Error 0 returns
     * url_short, which is empty if that field is missing; any other code or an exception returns
     * the input unchanged.
     */
    private static String shortenByServer(String str) {
        try {
            SRequestParam sRequestParam = new SRequestParam();
            sRequestParam.put("url", str);
            String sendJsonRequest = HttpProxy.sendJsonRequest(Request.Method.POST, "http://api.m.fuwqx.cn/shorturl.php", null, sRequestParam, null);
            LogUtils.logWarning("SAPI", "shortLink:" + sendJsonRequest);
            JSONObject jSONObject = new JSONObject(sendJsonRequest);
            if (jSONObject.optInt("error") == 0) {
                str = jSONObject.optString("url_short");
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * URL-encodes the long link into the query and returns url_short from the first entry of the
     * urls array; any missing piece or parse failure gives null, so shortenUrl moves on to the
     * next service.
     */
    private static String shortenByWeibo(String str) {
        String str2 = null;
        str = ImageUrlHelper.urlEncode(str);
        String sendJsonRequestWithRetry = HttpProxy.sendJsonRequestWithRetry(Request.Method.GET, String.format(Locale.getDefault(), "http://api.weibo.com/2/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long=%s", str), null, null, null);
        LogUtils.logWarning("SAPI", "weibo:" + sendJsonRequestWithRetry);
        if (!TextUtils.isEmpty(sendJsonRequestWithRetry)) {
            try {
                JSONArray optJSONArray = new JSONObject(sendJsonRequestWithRetry).optJSONArray("urls");
                if (!(optJSONArray == null || optJSONArray.length() == 0)) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(0);
                    if (!(optJSONObject == null || optJSONObject.isNull("url_short"))) {
                        str2 = optJSONObject.getString("url_short");
                    }
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return str2;
    }

    /**
     * This service answers with a top-level JSON array instead of an object holding urls, so its
     * first element is read directly; any miss gives null.
     */
    private static String shortenBySina(String str) {
        String str2 = null;
        str = ImageUrlHelper.urlEncode(str);
        String sendJsonRequestWithRetry = HttpProxy.sendJsonRequestWithRetry(Request.Method.GET, String.format(Locale.getDefault(), "http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long=%s", str), null, null, null);
        LogUtils.logWarning("SAPI", "sina:" + sendJsonRequestWithRetry);
        if (!TextUtils.isEmpty(sendJsonRequestWithRetry)) {
            try {
                JSONArray jSONArray = new JSONArray(sendJsonRequestWithRetry);
                if (!(jSONArray == null || jSONArray.length() == 0)) {
                    JSONObject jSONObject = jSONArray.getJSONObject(0);
                    if (!(jSONObject == null || jSONObject.isNull("url_short"))) {
                        str2 = jSONObject.getString("url_short");
                    }
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return str2;
    }

    /**
     * Stores data.code from the reply through AppConfig.setOfficial; a reply without a data object
     * throws, is logged, and leaves the stored value unchanged.
     */
    public static void fetchOfficialCode() {
        String sendJsonRequest = HttpProxy.sendJsonRequest(Request.Method.GET, "", null, null, null);
        LogUtils.logWarning("SAPI", "officialCode:" + sendJsonRequest);
        if (!TextUtils.isEmpty(sendJsonRequest)) {
            try {
                String optString = new JSONObject(sendJsonRequest).optJSONObject("data").optString("code");
                AppConfig.getInstance().setOfficial(optString);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Returns the raw reply; the query values are inserted without URL encoding.
     */
    public static String fetchActivityUrl() {
        return HttpProxy.sendJsonRequest(Request.Method.GET, String.format(Locale.getDefault(), "http://api.m.fuwqx.cn/t_gact.php?v=%s&code=%s&username=%s&from=android", DeviceUtils.getVersionName(), UserManager.getInstance().userInfo.getCode(), UserManager.getInstance().userInfo.username), null, null, null);
    }

    /**
     * This endpoint and the next two name the version parameter ver rather than v and return or
     * use the raw reply text.
     */
    public static String fetchPopupDialog() {
        String sendJsonRequest = HttpProxy.sendJsonRequest(Request.Method.GET, String.format(Locale.getDefault(), "http://api.m.fuwqx.cn/t_popup.php?from=android&ver=%s&username=%s&code=%s", DeviceUtils.getVersionName(), UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode()), null, null, null);
        LogUtils.logWarning("SAPI", "resultDialog:" + sendJsonRequest);
        return sendJsonRequest;
    }

    public static String getCloudItems() {
        String sendJsonRequest = HttpProxy.sendJsonRequest(Request.Method.GET, String.format(Locale.getDefault(), "http://api.m.fuwqx.cn/t_cloud.php?from=android&ver=%s&username=%s&code=%s", DeviceUtils.getVersionName(), UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode()), null, null, null);
        LogUtils.logWarning("SAPI", "cloudItems:" + sendJsonRequest);
        return sendJsonRequest;
    }

    /**
     * Writes data.model into the shared user record; a missing data object throws and is only
     * logged, so the earlier model stays.
     */
    public static void fetchTemplateModel() {
        String sendJsonRequest = HttpProxy.sendJsonRequest(Request.Method.GET, String.format(Locale.getDefault(), "http://api.m.fuwqx.cn/t_template.php?from=android&ver=%s&username=%s&code=%s", DeviceUtils.getVersionName(), UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode()), null, null, null);
        if (!TextUtils.isEmpty(sendJsonRequest)) {
            try {
                UserManager.getInstance().userInfo.model = new JSONObject(sendJsonRequest).optJSONObject("data").optString("model");
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }
}
