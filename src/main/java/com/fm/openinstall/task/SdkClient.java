package com.fm.openinstall.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fm.openinstall.Prefs;
import com.fm.openinstall.net.ApiResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. All requests run one at a time on a single worker thread.
 */
public final class SdkClient {
    private static final String BASE_URL = "http://api.openinstall.io/android/";

    private static final ResultCallback LOG = new ResultCallback() {
        @Override
        public void onResult(ApiResponse apiResponse) {
            Log.d("OpenInstall", apiResponse.toJson());
        }
    };

    final Config config = new Config();
    final Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    private String appKey;
    /**
     * With one thread, the cacheKey set by execute cannot change while a task is still reading or
     * writing it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    //每个请求的结果，只在 executor 线程里读写
    private final Map<String, String> cache = new HashMap<String, String>();
    /**
     * Key of the task now running. It is set just before the task starts.
     */
    private String cacheKey;

    SdkClient() {
    }

    public static SdkClient getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Missing meta-data, key or package all give an empty app key, which is sent as is.
            this.appKey = metaData == null ? "" : metaData.getString("com.openinstall.APP_KEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            this.appKey = "";
        }
        //新的启动不沿用上次的结果
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cache.clear();
            }
        });
        // The install request and registration run only while FM_init_data is empty. The data is
        // saved only when there is no error, so a failed fetch is tried again on the next init.
        if (TextUtils.isEmpty(Prefs.getString(this.context, "FM_init_data"))) {
            //首次运行：取安装参数，统计安装
            execute("init", new InitRequestTask(this, new ResultCallback() {
                @Override
                public void onResult(ApiResponse apiResponse) {
                    if (apiResponse.getError() == null) {
                        Prefs.putString(SdkClient.this.context, "FM_init_data", apiResponse.getData());
                    }
                }
            }));
            // Results of register and alive are only logged.
            execute("stats/register", new RegisterTask(this, LOG));
        }
        JSONObject device = new JSONObject();
        try {
            device.put("model", Build.MODEL);
            device.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
        }
        execute("stats/alive", new AliveTask(this, device.toString(), LOG));
    }

    public void getInstall(ResultCallback callback) {
        // Shares the "init" cache key with the first-run install request.
        execute("init", new InitTask(this, callback));
    }

    public void getWakeUp(String url, ResultCallback callback) {
        // The url is part of the key, so each wakeup url gets its own cache entry.
        execute("stats/wakeup " + url, new WakeupTask(this, url, callback));
    }

    private void execute(final String key, final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Assigned on the worker thread, so getCache and saveCache inside the task see
                // this task's key.
                cacheKey = key;
                task.run();
            }
        });
    }

    ApiResponse getCache() {
        return ApiResponse.fromJson(cache.get(cacheKey));
    }

    static void saveCache(SdkClient client, String json) {
        client.cache.put(client.cacheKey, json);
    }

    static String buildUrl(SdkClient client, String path) {
        // The path is appended without adding a separator, e.g. "init" goes straight after the
        // trailing slash.
        return BASE_URL + path;
    }

    static Map<String, String> buildHeaders(SdkClient client, Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appKey", client.appKey);
        headers.put("package", context.getPackageName());
        return headers;
    }

    /**
     * Every stats flag is on unless changed.
     */
    static final class Config {
        boolean aliveStats = true;
        boolean registerStats = true;
        boolean wakeupStats = true;

        boolean isAliveStatsEnabled() {
            return aliveStats;
        }

        boolean isRegisterStatsEnabled() {
            return registerStats;
        }

        boolean isWakeupStatsEnabled() {
            return wakeupStats;
        }
    }
}
