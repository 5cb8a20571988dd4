/*
 * Routes navigation requests from anywhere in the app to one registered IChangeViewDelegate,
 * reached through a shared instance created on first use. A view layer registers itself with
 * setDelegate; each method then forwards its arguments unchanged to a single delegate callback.
 * While no delegate is set, every call does nothing.
 */
package com.sydetia.mryh.core;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.R;
import com.sydetia.mryh.i.IChangeViewDelegate;
import com.sydetia.mryh.views.ViewShareLink;

public class PageNavigator {

    /**
     * Stays null until getInstance is first called.
     */
    private static PageNavigator instance = null;
    private IChangeViewDelegate delegate = null;

    public static PageNavigator getInstance() {
        if (instance == null) {
            instance = new PageNavigator();
        }
        return instance;
    }

    /**
     * Replaces any earlier delegate; passing null turns all navigation off.
     */
    public void setDelegate(IChangeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void navigate(final ViewShareLink.ShareData params) {
        if (delegate != null)
            delegate.onShowShareLinkView(params);
    }

    public void showView(int viewIndex) {
        if (delegate != null)
            delegate.onChangeView(viewIndex);
    }

    public void goBack() {
        if (delegate != null)
            delegate.onShowLastView();
    }

    public void navigateToProduct(AliDef.ProductInfo item) {
        if (delegate != null)
            delegate.onShowDetailsView(item);
    }

    public void navigate(Object page) {
        if (delegate != null)
            delegate.onShowProductCategorySingle(page);
    }

    /**
     * Forwards tabs to the multi-tab category callback.
     */
    public void navigateTo(Object tabs) {
        if (delegate != null)
            delegate.onShowProductCategoryMult(tabs);
    }

    public void showResetPassword(String mobile) {
        if (delegate != null)
            delegate.onShowResetPassword(mobile);
    }

    public void showLoginSucceed() {
        if (delegate != null)
            delegate.onShowLoginSucceed();
    }

    /**
     * 自动登录结束：“我的”页显示登录结果，正在看的页面不关闭
     */
    public void onAutoLoginFinished() {
        if (delegate != null)
            delegate.onAutoLoginFinished();
    }

    public void showLoginView() {
        if (delegate != null)
            delegate.onShowLoginView();
    }

    public void showSettingsSubView(int linkId) {
        if (delegate != null)
            delegate.onShowSettingsSubView(linkId);
    }

    /**
     * 打开今日特惠：首页标签页（含今日必逛列表）
     */
    public void openIndulgence() {
        // Switches the main view to the home tab by its R.id rather than by a view index as
        // showView uses.
        if (delegate != null)
            delegate.onChangeMainViewSubView(R.id.tv_home_page);
    }

    /**
     * The flag is only passed on; the delegate decides whether a loading view appears.
     */
    public void refreshHomePageView(boolean showLoadingView) {
        if (delegate != null) {
            delegate.onRefreshHomePageView(showLoadingView);
        }
    }

    public void searchGoods(String type, String key) {
        if (delegate != null) {
            delegate.onSearchGoods(type, key);
        }
    }
}
