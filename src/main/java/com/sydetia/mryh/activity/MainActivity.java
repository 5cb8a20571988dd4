/*
 * Hosts the app's single-window UI: it shows a welcome layout, waits for CloudDataManager to
 * initialise, then swaps in the main layout, binds its child views and tries an automatic login on
 * a background thread. Navigation between child views is a stack of view ids in mListViews.
 * onChangeView pushes onto it, and onShowLastView and onBackPressed pop from it, with the main
 * view at the bottom. Once init has run, PageNavigator holds this activity as its delegate, so
 * other code changes views through the IChangeViewDelegate methods here. OpenInstall callbacks
 * store an invite code in UserManager and AppConfig, and EmptyMarker events on EventBus trigger a
 * user-info refresh.
 */
package com.sydetia.mryh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.ali.auth.third.ui.context.CallbackContext;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;
import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.NetBroadcastReceiver;
import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.AdDisplayManager;
import com.sydetia.mryh.core.AppConfig;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.data.CloudDataManager;
import com.sydetia.mryh.i.IChangeViewDelegate;
import com.sydetia.mryh.model.EmptyMarker;
import com.sydetia.mryh.model.PromoInfo;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.ClipboardUtils;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.PermissionHelper;
import com.sydetia.mryh.utils.RefreshUtils;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.utils.ViewUtils;
import com.sydetia.mryh.views.IOnBackPressed;
import com.sydetia.mryh.views.MainView;
import com.sydetia.mryh.views.ViewProductCategoryMult;
import com.sydetia.mryh.views.ViewProductCategorySingle;
import com.sydetia.mryh.views.ViewProductSearch;
import com.sydetia.mryh.views.ViewProductSubDetails;
import com.sydetia.mryh.views.ViewShareLink;
import com.sydetia.mryh.views.login.ViewLogin;
import com.sydetia.mryh.views.login.ViewResetPassword;
import com.sydetia.mryh.views.pagehome.PageItem;
import com.sydetia.mryh.views.pagesettings.ViewSettingsTemplate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 主Activity
 */
public class MainActivity extends BaseActivity implements NetBroadcastReceiver.NetEvevt, IChangeViewDelegate {

    private static final String TAG = "MainActivity";

    /**
     * Points at the live instance so network-change code outside the activity can call
     * onNetChange; onDestroy clears it only while it still refers to this instance.
     */
    public static NetBroadcastReceiver.NetEvevt netWatchingEvent;

    /**
     * Stack of view ids holding boxed Integers that are cast back to int when read. The head is
     * the view on screen, and onCreate seeds it with main_view as the base entry.
     */
    LinkedList mListViews = new LinkedList();

    private MainView mMainView;

    private ViewLogin mViewLogin;

    private RelativeLayout mRoot;

    private ViewProductSubDetails mViewProductSubDetails;

    private ViewProductCategorySingle mProductCategory;

    private ViewProductCategoryMult mProductCategorySort;

    private ViewProductSearch mViewProductSearch;

    private ViewResetPassword mViewResetPassword;

    private ViewSettingsTemplate mSettingsTemplate;

    private ViewShareLink mShareLinkView;

    private DialogDataListener mListener;

    /**
     * Time in milliseconds of the back press that started the exit window; 0 means no press yet.
     */
    long mPreTime = 0;

    /**
     * Window in milliseconds within which a second back press at the base view exits.
     */
    public static final long TWO_SECOND = 2000L;

    //openinstall相关
    private com.fm.openinstall.listener.WakeUpListener wakeUpAdapter = new com.fm.openinstall.listener.WakeUpListener() {
        @Override
        public void onWakeUp(AppData appData) {
            // Wake-up data goes through the same parsing as first-install data in initOpenInstall.
            handleAppData(appData);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static is overwritten by each new instance.
        netWatchingEvent = this;
        EventBus.getDefault().register(this);
        // The welcome layout stays on screen until autoLogin's delayed runnable calls
        // setContentView(mRoot). Until then mRoot is inflated but not attached, and the view
        // fields stay null.
        setContentView(R.layout.layout_welcome);
        mListener = new DialogDataListener();
        // Inflated with no parent, so the layout can be built and searched with mRoot.findViewById
        // before it becomes the content view.
        mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_main, null, false);
        // Seeds the navigation stack so main_view is the entry onShowLastView never pops.
        mListViews.add(R.id.main_view);
        initOpenInstall();

        // 动态权限申请
        PermissionHelper.requestPermissions(this);
        EventTracker.trackAction("active");
        // Auto-login waits for cloud data init, so the data it refreshes is already loaded.
        CloudDataManager.getInstance().init(new CloudDataManager.IInitFinished() {
            @Override
            public void OnInitFinshed() {
                autoLogin();
            }
        });
    }

    /**
     * 获取官方渠道
     */
    private void getOfficialCode() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                SAPI.fetchOfficialCode();
            }
        });
    }

    /**
     * 启动时，自动登录逻辑
     */
    private void autoLogin() {
        // After 700 ms, binds the child views and shows mRoot before the login attempt starts.
        // This ensures the delegate methods and refreshes that follow find non-null views.
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
                setContentView(mRoot);
                // Login runs off the calling thread, and every view update is posted back with
                // runOnMainThread.
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // On success, the main data request also fetches promo dialog data. The
                        // failure branch calls requestDialogData itself, because requestMainData
                        // is not called there.
                        if (UserManager.getInstance().autoLogin()) {
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    autoLoginFinished();
                                    ClipboardUtils.checkClipboard(MainActivity.this);

                                    requestMainData(false);

                                    getShareAppUrl();
                                }
                            });
                        } else {
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ClipboardUtils.checkClipboard(MainActivity.this);
                                    mMainView.refreshViewData();
                                }
                            });
                            // Runs on the background thread, outside the posted runnable.
                            requestDialogData();
                        }
                    }
                });
            }
        }, 700);
    }

    /**
     * With isManual false (startup), it also fetches the template model and promo dialogs. With
     * true (a user refresh through onRefreshHomePageView), it only reloads cloud data and
     * refreshes the main view once the reload calls back.
     */
    private void requestMainData(final boolean isManual) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!isManual) {
                    SAPI.fetchTemplateModel();
                    requestDialogData();
                }
                CloudDataManager.getInstance().reloadAsync(new CloudDataManager.IReloadData() {
                    @Override
                    public void onReloadData() {
                        mMainView.refreshViewData();
                    }
                });

            }
        });
    }

    private void requestDialogData() {
        // No promo activities are fetched while the clipboard search dialog is showing.
        if (!ClipboardUtils.isSearchDialogShown()) {
            AdDisplayManager.getInstance().fetchActivities(mListener);
        }
    }

    /**
     * Receives the promo list from AdDisplayManager.fetchActivities; one instance is created in
     * onCreate and reused.
     */
    class DialogDataListener extends AdDisplayManager.ResultCallback {

        @Override
        public void onSuccess(final List<PromoInfo> activities) {
            // Waits 1000 ms, then shows the dialogs only if the activity is not finishing and the
            // list is non-null.
            ThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && activities!=null ) {
                        AdDisplayManager.getInstance().showDialogs(activities, MainActivity.this);
                    }
                }
            }, 1000);
        }

        @Override
        public void onError(final String msg) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A null error message is silently dropped.
                    if (msg != null) {
                        LogUtils.logWarning(TAG, "error:" + msg);
                    }
                }
            });
        }
    }

    /**
     * 自动登录结束
     */
    private void autoLoginFinished() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getInstance().userInfo != null) {
                    // The alias is the logged-in username and is set only when userInfo exists;
                    // runs in the background.
                    JPushInterface.setAlias(NqApp.getAppContext(), 2, UserManager.getInstance().userInfo.username);
                }
            }
        });

        // Runs immediately, without waiting for the alias call to finish.
        PageNavigator.getInstance().onAutoLoginFinished();
    }

    private void initOpenInstall() {
        //获取被拉起携带的参数
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        // Install parameters are requested only while the first-install flag is set. The flag is
        // cleared only on success, so an error leaves it set and the next launch tries again.
        if (AppConfig.getInstance().isFirstInstall()) {
            //获取安装是携带的参数，在程序首次运行时调用
            OpenInstall.getInstall(new AppInstallListener() {
                @Override
                public void onInstallFinish(AppData appData, com.fm.openinstall.model.ErrorType error) {
                    if (error == null) {
                        AppConfig.getInstance().setFirstInstall(false);
                        MainActivity.this.handleAppData(appData);
                    } else {
                        LogUtils.logDebug(TAG, "errorMsg : " + error.toString());
                        EventTracker.recordInviteCodeResult(error.getErrorCode());
                    }
                }
            });
        }
    }

    private void getShareAppUrl() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Called only on the successful auto-login path, where userInfo is expected to
                // exist.
                UserManager.getInstance().userInfo.shareAppUrl = UserManager.getInstance().getShareLink();
            }
        });
    }


    @Override
    public void onShowShareLinkView(ViewShareLink.ShareData shareData) {
        // The share view is initialised and filled before it is pushed, so it appears with the new
        // data.
        mShareLinkView.init();
        mShareLinkView.resetView(shareData);
        onChangeView(R.id.share_link_view);
    }


    @Override
    public void onShowLoginView() {
        onChangeView(R.id.login_view);
    }

    @Override
    public void onSearchGoods(String keyword, String source) {
        onChangeView(R.id.search_view);
        mViewProductSearch.searchAction(keyword, true, source);
    }

    @Override
    public void onChangeView(int id) {
        // When the requested id differs from the head, it is pushed and animated in from the
        // right; a repeat of the current view is ignored. Ids may still repeat further down, e.g.
        // main → search → main leaves [main, search, main].
        if (mListViews.size() != 0) {
            int current = (int) mListViews.getFirst();
            // Only the login, search and main views are reset on entry; the other views are
            // prepared by their onShow* callers before this call.
            if (id != current) {
                mListViews.addFirst(id);
                ViewUtils.switchView(this, findViewById(id), findViewById(current), R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                switch (id) {
                    case R.id.login_view:
                        mViewLogin.resetView();
                        break;
                    case R.id.search_view:
                        mViewProductSearch.resetView();
                        break;
                    case R.id.main_view:
                        mMainView.resetView();
                        break;
                    default:
                        break;
                }
            }
        } else {
            // With an empty stack, the view is only made visible and nothing is recorded for back
            // navigation.
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 通过id切换MainView子元素
     */
    @Override
    public void onChangeMainViewSubView(int id) {
        if (mMainView != null) {
            mMainView.changeSubView(id);
        }
    }

    @Override
    public void onShowDetailsView(AliDef.ProductInfo goodsItem) {
        // Switches only when the details view accepts the product.
        if (mViewProductSubDetails.ResetViewData(goodsItem)) {
            onChangeView(R.id.product_details_view);
        }
    }

    @Override
    public void onShowResetPassword(String phone) {
        if (mViewResetPassword != null) {
            mViewResetPassword.setUserName(phone);
            onChangeView(R.id.resetPassWordView);
        }
    }

    @Override
    public void onShowLoginSucceed() {
        // Pops one level; onShowLastView ignores the call unless at least two entries exist.
        if (mListViews.size() != 0) {
            onShowLastView();
        }
    }

    @Override
    public void onAutoLoginFinished() {
        mMainView.resetView();
    }

    @Override
    public void onShowProductCategorySingle(Object obj) {
        // The argument is cast to PageItem, so other types throw ClassCastException; switches only
        // when resetType returns true.
        if (mProductCategory.resetType((PageItem) obj)) {
            onChangeView(R.id.product_list_Imp_view);
        }
    }

    @Override
    public void onShowProductCategoryMult(Object obj) {
        if (mProductCategorySort != null) {
            // Here the argument must be a PageItem.TabInfo.
            mProductCategorySort.init((PageItem.TabInfo) obj);
            onChangeView(R.id.product_category_sort_view);
        }
    }

    @Override
    public void onShowSettingsSubView(int id) {
        mSettingsTemplate.resetView(id);
        onChangeView(R.id.settings_template);
    }


    @Override
    public void onRefreshHomePageView(boolean isManual) {
        requestMainData(isManual);
    }


    private void init() {
        // Of the views looked up here, only the main and details views get init(); the others are
        // just stored.
        mMainView = mRoot.findViewById(R.id.main_view);
        mMainView.init();
        mViewProductSubDetails = mRoot.findViewById(R.id.product_details_view);
        mViewProductSubDetails.init();
        mProductCategory = mRoot.findViewById(R.id.product_list_Imp_view);
        mProductCategorySort = mRoot.findViewById(R.id.product_category_sort_view);
        mViewProductSearch = mRoot.findViewById(R.id.search_view);
        mViewResetPassword = mRoot.findViewById(R.id.resetPassWordView);
        mViewLogin = mRoot.findViewById(R.id.login_view);
        mSettingsTemplate = mRoot.findViewById(R.id.settings_template);
        mShareLinkView = mRoot.findViewById(R.id.share_link_view);
        // The delegate is set last, after every field it needs has been assigned.
        PageNavigator.getInstance().setDelegate(this);

    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its window
     * bounds. For an EditText at left 100 and width 200, x=50 returns true and x=150 (with y
     * inside) returns false. A touch exactly on an edge counts as outside because the comparisons
     * are strict.
     */
    public boolean isShouldHideInput(View v, MotionEvent motionEvent) {
        if (v != null && (v instanceof EditText)) {
            // getLocationInWindow fills this with window coordinates, which are compared against
            // the event's coordinates.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Any view that is not an EditText, or a null one, falls through and returns false.
            return !(motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean onTouch;
        // The keyboard is checked only on ACTION_DOWN; the event is still dispatched normally
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            onTouch = super.dispatchTouchEvent(ev);
        } else if(getWindow().superDispatchTouchEvent(ev)){
            onTouch = true;
        } else {
            onTouch = onTouchEvent(ev);
        }
        return onTouch;
    }

    private boolean onPressbackFilter(int id) {
        try {
            // The found view is assigned to IOnBackPressed, so a view without that interface
            // throws. The exception is logged and the method returns false, which lets default
            // back handling run.
            IOnBackPressed view = mRoot.findViewById(id);
            if (view != null) {
                return view.onBackPressed();
            }
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
        return false;
    }

    @Override
    public void onShowLastView() {
        // At least two entries are required, so the base main_view is never popped.
        if (mListViews.size() > 1) {
            int last = (int) mListViews.getFirst();
            // Pops the head; the new head becomes the view shown next.
            mListViews.remove(0);
            int current = (int) mListViews.getFirst();
            // Only the main view is reset on return; other views come back as they were left.
            switch (current) {
                case R.id.main_view:
                    mMainView.resetView();
                    break;
                default:
                    break;
            }
            // Mirrors onChangeView's animation in reverse: the previous view slides in from the
            // left and the popped view slides out to the right.
            ViewUtils.switchView(this, mRoot.findViewById(current), mRoot.findViewById(last), R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    /**
     * 点击两次退出程序
     */
    @Override
    public void onBackPressed() {
        // With more than one entry, the top view may consume back; otherwise one level is popped.
        if (mListViews == null || mListViews.size() > 1) {
            if (mListViews != null && mListViews.size() > 1) {
                boolean isBack = onPressbackFilter((int) mListViews.getFirst());
                if (!isBack) {
                    onShowLastView();
                }
            }
        } else {
            if (mMainView != null) {
                // At the base, the main view gets first chance to consume back before the exit
                // logic runs. If mMainView is still null, back is ignored.
                boolean isBack = onPressbackFilter(R.id.main_view);
                if (!isBack) {
                    ToastUtils.getInstance().showText("再次点击退出程序");
                    long time = new Date().getTime();
                    // Two-press exit: presses at t=0 and t=1500 exit, but presses at t=0 and
                    // t=2500 just restart the window at 2500. The toast shows on each press,
                    // including the one that exits.
                    if (time - mPreTime > TWO_SECOND) {
                        mPreTime = time;
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the register call in onCreate.
        EventBus.getDefault().unregister(this);
        wakeUpAdapter = null;
        // A newer instance may already have replaced the static reference; clearing it only when
        // it still points here leaves that instance intact.
        if (netWatchingEvent == this) {
            netWatchingEvent = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    public void onNetChange(int netMobile) {
        // Stores the network type in a global config field.
        com.sydetia.mryh.config.NetConfig.NETWORK_TYPE = netMobile;
        LogUtils.logInfo(TAG, "onNetChange");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Ali auth CallbackContext first, before the app's own
        // request codes are checked.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        // A result from the account screen whose withdraw extra is true resets the main view.
        if (requestCode == MyAccountActivity.ACCOUNT_REQUEST && resultCode == MyAccountActivity.ACCOUNT_RESULT) {
            if (data != null) {
                if (data.getBooleanExtra("withdraw", false)) {
                    mMainView.resetView();
                }
            }
        }

        if (requestCode == WebViewCommonActivity.APPLY_AGENT_REQUEST && resultCode == WebViewCommonActivity.APPLY_AGENT_RESULT) {
            if (data != null) {
                final int applyState = data.getIntExtra("apply_state", 0);
                boolean isWithdraw = data.getBooleanExtra("is_withdraw", false);
                LogUtils.logWarning(TAG, "state=" + applyState + ",withdraw=" + isWithdraw);
                // An apply state of 1 posts an EmptyMarker from a background thread. onLoginEvent
                // receives it on the main thread and refreshes user info.
                if (applyState == 1) {
                    ThreadHelper.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EmptyMarker());
                        }
                    });
                }
                if (isWithdraw) {
                    mMainView.resetView();
                }
            }
        }
    }

    /**
     * 解析携带的数据
     */
    private void handleAppData(AppData appData) {
        // A null or empty AppData is only recorded as a NULL event.
        if (appData != null && !appData.isEmpty()) {
            String data = appData.getData();
            String invite = null;
            try {
                final JSONObject object = new JSONObject(data);
                // optString returns an empty string when "code" is missing, and that empty value
                // is still stored.
                invite = object.optString("code");
                // Invalid JSON, or userInfo being null, falls into the catch and is recorded as an
                // EXCEPTION event.
                UserManager.getInstance().userInfo.deepCode = invite;
                AppConfig.getInstance().setInviteCode(invite);
                EventTracker.trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_SUCCESS");

            } catch (Exception e) {
                EventTracker.trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_EXCEPTION");
                e.printStackTrace();
            }
        } else {
            EventTracker.trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_NULL");
        }
    }

    /**
     * Delivered on the main thread; the network call is moved to a background thread, and the main
     * view is reset only when the update returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EmptyMarker marker) {
        // 登录成功后强制刷新一次
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (SAPI.updateUserInfo(UserManager.getInstance().userInfo.username, "0")) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMainView != null) {
                                mMainView.resetView();
                            }
                        }
                    });
                }
            }
        });
    }
}
