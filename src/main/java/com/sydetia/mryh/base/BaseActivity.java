/*
 * Base class for this app's activities that tracks whether the app went to the background and
 * reacts when it returns. onStop asks the ActivityManager whether this app's process is still in
 * the foreground and stores the answer. The next onStart reads that flag and, if the app had been
 * in the background, checks the clipboard. onResume and onPause bracket the analytics session
 * timing, and every resume also requests storage permission. Back navigation plays a slide
 * animation, and failures while restoring saved state are logged instead of being thrown.
 */
package com.sydetia.mryh.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.utils.ClipboardUtils;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends Activity {

    protected String mClassName = this.getClass().getSimpleName();
    /**
     * Starts true, so the first onStart after creation never checks the clipboard; only onStop can
     * set it to false.
     */
    private boolean isCurrentRunningForeground = true;
    private String TAG = "BaseActivity";

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 检查剪切板
        if (!isCurrentRunningForeground) {
            LogUtils.logWarning(TAG, "切到前台 activity process");
            ClipboardUtils.checkClipboard(this);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume(){
        super.onResume();
        //resume后开始统计时长
        MobclickAgent.onResume(this);
        // Runs on every resume, not just the first, so the permission request is repeated each
        // time the activity comes back.
        PermissionHelper.requestStoragePermission(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the slide-in-from-left / slide-out-to-right pair replaces the
        // default transition of the back navigation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Both catch branches only log, so a failed restore leaves the views in their freshly
        // created state instead of crashing the activity.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (IllegalArgumentException e) {
            LogUtils.logException(e);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause(){
        super.onPause();

        //pause后结束计时
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 检查程序是否处于后台
        isCurrentRunningForeground = isRunningForeground();

        if (!isCurrentRunningForeground) {
            LogUtils.logWarning(TAG, "切到后台 activity process");
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * A null context yields an empty string instead of a NullPointerException; the three overloads
     * below follow the same rule.
     */
    public String getString(Activity context, int resId) {
        return context != null ? context.getString(resId) : "";
    }

    public String getString(FragmentActivity context, int resId) {
        return context != null ? context.getString(resId) : "";
    }

    public String getString(Activity context, int resId, Object object) {
        return context != null ? context.getString(resId, object) : "";
    }

    public String getString(FragmentActivity context, int resId, Object object) {
        return context != null ? context.getString(resId, object) : "";
    }

    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // Returns true on the first process that is both foreground-important and named like this
        // app's process; an empty list falls through to false.
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(getApplicationInfo().processName)) {
                LogUtils.logWarning(TAG, "EntryActivity isRunningForeGround");
                return true;
            }
        }
        LogUtils.logWarning(TAG, "EntryActivity isRunningBackGround");
        return false;
    }
}
