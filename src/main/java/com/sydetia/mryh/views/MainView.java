/*
 * Hosts four tab pages in one container and switches between them when a radio button is clicked.
 * init builds every page once and keeps the instances, so a switch only detaches one page and
 * attaches another, and each page keeps its state. mCurrentViewId holds the shown tab's button id
 * and drives both changeSubView and onBackPressed. Showing the settings tab also resets it and,
 * for a logged-in user, starts a background user info request whose success updates that page on
 * the main thread.
 */
package com.sydetia.mryh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.views.pagehome.YouxuanPage;
import com.sydetia.mryh.views.pagesettings.ViewSettingsPage;

public class MainView extends RelativeLayout implements IOnBackPressed {
    /**
     * Id of the button whose page is shown; 0 matches no resource id, so the first switch in
     * initViews is never skipped.
     */
    private int mCurrentViewId = 0;

    private ViewGroup mViewPageContainer;

    private ViewHomePage mViewHomePage;
    private ViewSettingsPage mViewSettingsPage;

    private ViewSortPage mSortPage;
    private ViewProductCategorySingle mGoodSallPage;

    private RadioButton mtvHomePage;
    private RadioButton mtvSettingPage;
    private RadioButton mtvSpecSellPage;
    private RadioButton mtvGoodChoicePage;

    public MainView(Context context) {
        this(context, null);
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called once after construction; until then the container is null and changeSubView
     * does nothing.
     */
    public void init() {
        inflate(getContext(), R.layout.main_view, this);
        initViews();
    }

    public void changeSubView(int viewId) {
        // Returns before init, and on a click on the tab already shown, so that page is not
        // removed and re-added.
        if (mViewPageContainer == null || mCurrentViewId == viewId) {
            return;
        }

        // Only one page is attached at a time, so the old one is cleared before the new one is
        // added.
        if (mViewPageContainer.getChildCount() != 0) {
            mViewPageContainer.removeAllViews();
        }

        switch (viewId) {
            case R.id.tv_home_page:
                mViewPageContainer.addView(mViewHomePage);
                mtvHomePage.setChecked(true);
                break;
            case R.id.tv_spec_sell_page:
                mViewPageContainer.addView(mSortPage);
                mtvSpecSellPage.setChecked(true);
                break;
            case R.id.tv_good_choice_page:
                mViewPageContainer.addView(mGoodSallPage);
                mtvGoodChoicePage.setChecked(true);
                break;
            case R.id.tv_settings_page:
                mViewPageContainer.addView(mViewSettingsPage);
                mtvSettingPage.setChecked(true);
                mViewSettingsPage.resetViews();
                // Only a logged-in user triggers the request, which runs off the main thread; the
                // view update is posted back to the main thread because views must be touched
                // there.
                if (UserManager.getInstance().userInfo.success) {
                    ThreadHelper.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            if (SAPI.updateUserInfo(UserManager.getInstance().userInfo.username, "0")) {
                                ThreadHelper.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mViewSettingsPage.resetNadouView();
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            // An unknown id leaves the container empty, yet it still becomes mCurrentViewId below.
            default:
                break;
        }

        mCurrentViewId = viewId;
    }

    void initViews() {
        mViewPageContainer = (ViewGroup) findViewById(R.id.main_view_container);
        // Inflating with a null root returns the layout's root view itself, which is cast to the
        // page class and then initialised; each page is built once here and reused on every
        // switch.
        mViewHomePage = (ViewHomePage) inflate(getContext(), R.layout.view_home_page, null);
        mViewHomePage.init();
        mViewSettingsPage = (ViewSettingsPage) inflate(getContext(), R.layout.view_settings_page, null);
        mViewSettingsPage.init();
        mSortPage = (ViewSortPage) inflate(getContext(), R.layout.view_sort_page, null);
        mSortPage.init();
        mGoodSallPage = new ViewProductCategorySingle(getContext());
        mGoodSallPage.init(YouxuanPage.getInstance().getItem());

        mtvHomePage = (RadioButton) findViewById(R.id.tv_home_page);
        mtvSettingPage = (RadioButton) findViewById(R.id.tv_settings_page);
        mtvSpecSellPage = (RadioButton) findViewById(R.id.tv_spec_sell_page);
        mtvGoodChoicePage = (RadioButton) findViewById(R.id.tv_good_choice_page);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSubView(view.getId());
            }
        };

        mtvHomePage.setOnClickListener(listener);
        mtvSettingPage.setOnClickListener(listener);
        mtvSpecSellPage.setOnClickListener(listener);
        mtvGoodChoicePage.setOnClickListener(listener);

        changeSubView(R.id.tv_home_page);
    }

    public void resetView() {
        if (mViewSettingsPage != null) {
            mViewSettingsPage.resetViews();
        }
    }

    public void refreshViewData() {
        if (mViewHomePage != null) {
            mViewHomePage.refreshViewData();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;

        // On the home tab the home page decides; on any other tab back returns to home and always
        // counts as handled.
        if (mCurrentViewId == R.id.tv_home_page) {
            result = mViewHomePage.onBackPressed();
        } else {
            changeSubView(R.id.tv_home_page);
            mtvHomePage.setChecked(true);
            result = true;
        }

        return result;
    }
}
