package com.sydetia.mryh.baichuan;

import android.app.Activity;
import android.content.Intent;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.WebViewCommonActivity;

/**
 * 淘宝交易页面（订单详情、我的淘宝）
 */
public class AliSdkWebViewTradeActivity extends WebViewCommonActivity {

    public static void actionShow(Activity activity, String url) {
        Intent intent = new Intent(activity, AliSdkWebViewTradeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, "淘宝");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
