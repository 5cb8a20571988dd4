package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.utils.CacheUtils;

/**
 * 设置：关于我们、意见反馈、清除缓存、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextCacheSize;

    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        View toolBar = findViewById(R.id.tool_bar_header);
        ((TextView) toolBar.findViewById(R.id.txt_header_category_title)).setText("设置");
        toolBar.findViewById(R.id.btn_header_category_back).setOnClickListener(this);
        findViewById(R.id.setting_about_us).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        mTextCacheSize = (TextView) findViewById(R.id.setting_cache_size);
        mTextCacheSize.setText(CacheUtils.getCacheSize(this));
        View logout = findViewById(R.id.btn_setting_logout);
        logout.setOnClickListener(this);
        logout.setVisibility(UserManager.getInstance().userInfo.success ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_category_back:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case R.id.setting_about_us:
                AboutUsActivity.actionShow(this);
                break;
            case R.id.setting_feedback:
                FeedbackActivity.actionShow(this);
                break;
            case R.id.setting_clear_cache:
                CacheUtils.clearCacheIfExceeds(this, 0);
                mTextCacheSize.setText(CacheUtils.getCacheSize(this));
                break;
            case R.id.btn_setting_logout:
                UserManager.getInstance().logout();
                PageNavigator.getInstance().showLoginView();
                finish();
                break;
        }
    }
}
