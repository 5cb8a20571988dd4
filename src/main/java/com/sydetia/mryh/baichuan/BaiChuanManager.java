package com.sydetia.mryh.baichuan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.sydetia.mryh.activity.WebViewCommonActivity;

/**
 * 阿里百川：淘宝授权登录、打开商品和交易页面。
 * 百川SDK在这里只有stubs/里的替身，页面都在应用自己的WebView里打开。
 */
public class BaiChuanManager {
    private static final String MY_TAOBAO_URL = "https://h5.m.taobao.com/mlapp/mytaobao.html";

    private static BaiChuanManager sInstance;

    public static synchronized BaiChuanManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaiChuanManager();
        }
        return sInstance;
    }

    /**
     * 百川SDK初始化；替身SDK无需初始化
     */
    public void init(Application app) {
    }

    /**
     * 淘宝授权登录，登录成功后回调
     */
    public void login(final AuthCallback callback) {
        AlibcLogin.getInstance().showLogin(new AlibcLogin.LoginCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        });
    }

    public void openMyTaobao(Context context) {
        AliSdkWebViewTradeActivity.actionShow((Activity) context, MY_TAOBAO_URL);
    }

    /**
     * 以淘宝客户端方式打开；没有客户端时在交易页面里打开
     */
    public void openNativePage(Context context, String url) {
        AliSdkWebViewTradeActivity.actionShow((Activity) context, url);
    }

    public void openWebPage(Context context, String url, String title, String shareUrl, String shareTitle, String imageUrl) {
        WebViewCommonActivity.actionShow((Activity) context, url, title);
    }

    public void openWebPageFull(Context context, String url, String title, String shareUrl, String shareTitle, String imageUrl) {
        WebViewCommonActivity.actionShow((Activity) context, url, title);
    }

    public static class AuthCallback {
        public void onLoginSuccess() {
        }
    }
}
