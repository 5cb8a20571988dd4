package com.sydetia.mryh.core;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.i.IChangeViewDelegate;
import com.sydetia.mryh.views.ViewShareLink;

public class PageNavigator {

    private static PageNavigator instance = null;
    private IChangeViewDelegate delegate = null;

    public static PageNavigator getInstance() {
        if (instance == null) {
            instance = new PageNavigator();
        }
        return instance;
    }

    public void setDelegate(IChangeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void showShareLinkView(final ViewShareLink.ShareData params) {
        if (delegate != null)
            delegate.onShowShareLinkView(params);
    }

    public void changeView(int viewIndex) {
        if (delegate != null)
            delegate.onChangeView(viewIndex);
    }

    public void showLastView() {
        if (delegate != null)
            delegate.onShowLastView();
    }

    public void showDetailsView(AliDef.ProductInfo item) {
        if (delegate != null)
            delegate.onShowDetailsView(item);
    }

    public void showProductCategorySingle(Object page) {
        if (delegate != null)
            delegate.onShowProductCategorySingle(page);
    }

    public void showProductCategoryMult(Object tabs) {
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

    public void showLoginView() {
        if (delegate != null)
            delegate.onShowLoginView();
    }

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
