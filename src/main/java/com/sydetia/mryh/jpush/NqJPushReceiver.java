/*
 * Receives JPush broadcasts and acts only when the user opens a notification; the other actions
 * are logged or ignored. For an opened notification it parses the extra JSON on a background
 * thread. When the type is "1" it fetches the product for goodsId and parses the result, then
 * posts back to the main thread to start MainActivity and navigate to that product. The context
 * saved in onReceive is what the main-thread step uses to start the activity.
 */
package com.sydetia.mryh.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.API.ProductApi;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class NqJPushReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast, so the deferred main-thread runnable uses the context of the
     * most recent onReceive call.
     */
    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set before any background work is scheduled, because the later navigation step reads
        // this field rather than its own parameter.
        appContext = context;
        Bundle bundle = intent.getExtras();

        LogUtils.logWarning("JPush", "onReceive - " + intent.getAction()
                + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // 不处理

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 不处理

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            if (bundle != null) {
                LogUtils.logWarning("JPush", "接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // 用户通知栏被点击事件

            LogUtils.logWarning("JPush", "用户点击打开了通知");

            if (bundle != null) {
                handleNotificationOpen(context, bundle);
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            // 不处理

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        }
    }

    // 获取广播变量
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {

        } else {
            // Reads each value by its known type (int for the notification id, boolean for the
            // connection flag, string otherwise); a null bundle yields an empty string.
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
        }

        return sb.toString();
    }

    // 推送消息点击
    private void handleNotificationOpen(final Context context, final Bundle bundle) {
        // The product lookup goes through ProductApi, so all of it runs off the main thread.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // A missing extra becomes "{}", so type is "" and the method returns early
                    // without a toast.
                    JSONObject obj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));

                    String type = obj.optString("type");
                    // Any type other than "1" exits silently, skipping the failure toast below.
                    if (!"1".equals(type)) {
                        return;
                    }

                    String goodsId = obj.optString("goodsId");

                    if (!TextUtils.isEmpty(goodsId)) {
                        // Only the first parsed element is used, cast to ProductInfo.
                        List<Object> infos = ProductRepository.parseProductList(ProductApi.fetchProductsByIds(goodsId));
                        if (infos.size() != 0) {
                            final AliDef.ProductInfo info = (AliDef.ProductInfo) infos.get(0);
                            if (info != null) {
                                // Set before the navigation is posted, so the failure toast is
                                // suppressed even though the activity starts later.
                                success = true;

                                ThreadHelper.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(appContext, MainActivity.class);
                                        // Needed because the activity is started from a receiver's
                                        // context rather than from an Activity.
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //Activity启动模式设置
                                        appContext.startActivity(i);
                                        PageNavigator.getInstance().navigateToProduct(info);
                                    }
                                });

                            }
                        }
                    }

                    // Reached when goodsId is empty, the list is empty, or its first element is
                    // null.
                    if (!success) {
                        ToastUtils.getInstance().showText("数据获取失败");
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed; no toast is shown.
                    e.printStackTrace();
                }
            }
        });

    }
}
