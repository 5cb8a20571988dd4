package com.fm.openinstall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.WakeUpListener;
import com.fm.openinstall.model.AppData;

public abstract class OpenInstallFragmentActivity extends FragmentActivity {
    WakeUpListener openinstallWakeUpAdapter;
    Intent openinstallIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openinstallWakeUpAdapter = new FragmentWakeUpAdapter(this);
        openinstallIntent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        openinstallIntent = null;
        openinstallWakeUpAdapter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openinstallIntent = intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        OpenInstall.getWakeUpYYB(openinstallIntent, openinstallWakeUpAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //移除跳转标记
        getIntent().removeExtra("openinstall_intent");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        //标记由本页面发起的跳转
        intent.putExtra("openinstall_intent", true);
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 实现本方法处理唤醒参数
     *
     * @param appData 唤醒数据
     */
    protected abstract void wakeup(AppData appData);
}
