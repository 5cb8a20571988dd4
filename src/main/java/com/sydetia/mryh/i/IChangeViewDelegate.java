/*
 * Callback contract through which views ask their host to switch screens or sub-views, open
 * product details, sharing, login, password reset and settings, run searches, show categories,
 * refresh the home page, report login outcomes and return to the previous view.
 */
package com.sydetia.mryh.i;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.views.ViewShareLink;

public interface IChangeViewDelegate {
    void onChangeView(int viewId);

    void onChangeMainViewSubView(int viewId);

    void onShowDetailsView(AliDef.ProductInfo data);

    void onShowShareLinkView(ViewShareLink.ShareData shareData);

    void onShowLoginView();

    void onShowSettingsSubView(int viewId);

    void onSearchGoods(String keyword, String type);

    void onShowProductCategorySingle(Object data);

    void onShowProductCategoryMult(Object data);

    void onRefreshHomePageView(boolean manual);

    void onShowResetPassword(String phone);

    void onShowLoginSucceed();

    void onAutoLoginFinished();

    void onShowLastView();

}
