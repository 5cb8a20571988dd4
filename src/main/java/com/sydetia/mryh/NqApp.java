/*
 * Application subclass that sets up the app's SDKs and shared state when its process starts, then
 * serves as a global access point. onCreate installs a logging StrictMode policy and initializes
 * push, thread and crash-report helpers in every process. It does the rest only in the process
 * named after the package: first-run detection, preferences and settings loading, screen size,
 * network type and cache trimming. It also schedules directory creation on a background thread.
 * Directory getters return the fields that background task fills, so they are null until it has
 * run, and always null in other processes. It also saves and reads Serializable objects as private
 * files named by the caller.
 */
package com.sydetia.mryh;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.sydetia.mryh.baichuan.BaiChuanManager;
import com.sydetia.mryh.core.AppConfig;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.env.AppEnv;
import com.sydetia.mryh.utils.CacheUtils;
import com.sydetia.mryh.utils.DeviceUtils;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.NetworkUtils;
import com.sydetia.mryh.utils.SharedPrefsUtils;
import com.sydetia.mryh.utils.StartupUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NqApp extends Application {

    private static final String TAG = "NqApp";

    /**
     * Assigned in onCreate before initApp; getInstance returns null before then, and getAppContext
     * dereferences it, so both need onCreate to have run.
     */
    private static NqApp sInstance;

    private AppConfig mConfigManager;

    /**
     * These paths are written only by createAppDir on a background thread, so they stay null until
     * that task runs and in any non-main process.
     */
    private String mSaveDirPath;
    private String mDownloadDirPath;
    private String mUpdateDirPath;
    private String mDataDirPath;
    private String mBmpCacheDirPath;
    private String mImageDirPath;
    private String mDownloadDataDirPath;
    //是否是首次运行
    private boolean mIsFirstRun = true;
    //是否有更新
    private boolean mIsApkUpdated = false;


    /**
     * Keeps its default 0 when Beta reports no upgrade info.
     */
    private int mUpdateVersion;

    /**
     * Filled lazily by getMid.
     */
    private String mMid;//唯一id
    /**
     * Set in initApp and used as a prefix in every network log line of handleNetworkChanged.
     */
    private static String sRuntimeProcessName;

    /**
     * Name of an empty marker file in the internal files directory; its presence means the app has
     * run before.
     */
    private static final String FIRST_RUN_MARKER = "first_run";

    @Override
    public void onCreate() {
        // detectAll with penaltyLog only logs VM-level violations; installing it before
        // super.onCreate lets it cover everything that follows.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        super.onCreate();

        JPushInterface.init(this);
        // Set before initApp so that CacheUtils.clearCacheIfExceeds(NqApp.getInstance(), ...)
        // inside initApp receives this instance rather than null.
        sInstance = this;

        // Initialized before initApp, which posts its background runnables through
        // ThreadHelper.runInBackground.
        ThreadHelper.init();
        initApp();
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        ThreadHelper.shutdown();
        super.onTerminate();
    }

    private void initApp() {
        // BaiChuan and Bugly are initialized in every process; everything inside the process-name
        // check below runs only in the main one.
        BaiChuanManager.getInstance().init(this);

        // 腾讯crash收集系统
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Reads Beta upgrade info after Bugly.init, since Beta belongs to the Bugly SDK.
        loadUpdateInfo();

        // Retrieve the current process name in which the code is running
        sRuntimeProcessName = getProcessName();

        // Get the name of package to which this application belongs.
        String packageName = getApplicationInfo().packageName;

        // Compare the process name with the one from the manifest
        if (sRuntimeProcessName.equals(packageName)) {
            OpenInstall.init(this);
            // Perform initialization that should happen only in the main process…

            // Check if this app was installed first time.
            mIsFirstRun = firstRunCheck();
            //初始化 SharedPrefs
            SharedPrefsUtils.init(this);
            // Load configuration manager. 加载用户配置
            mConfigManager = AppConfig.getInstance();
            mConfigManager.loadSettings();
            StartupUtils.init();

            // independent task 要做的事放到子线程
            initTaskOnIoThread();
            initTaskOnNetworkThread(mIsFirstRun, mIsApkUpdated);
            //初始化屏幕宽高
            initScreenSize();
            //初始化网络类型
            AppEnv.NETWORK_TYPE = NetworkUtils.getNetworkType(getApplicationContext());
            //清空缓存
            CacheUtils.clearCacheIfExceeds(NqApp.getInstance(), 500);
        }

    }

    /**
     * Copies only the version code from Bugly's upgrade info; a null result leaves mUpdateVersion
     * unchanged.
     */
    private void loadUpdateInfo() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null) {
            //更新版本号
            mUpdateVersion = upgradeInfo.versionCode;
        }

    }

    /**
     * Builds an anonymous receiver that turns the listed actions into AppConfig updates or a
     * network check, and registers it on the application context with the filter below.
     */
    private void initReciever() {
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // TextUtils.equals tolerates a null action, so an intent with no action matches no
                // branch.
                if (TextUtils.equals(action, "com.juzi.browser.ACTION_NIGHT_MODE_CHANGED")) {
                    LogUtils.logDebug("APP", "ACTION_NIGHT_MODE_CHANGED");
                    // A missing extra falls back to false, so an intent without it switches the
                    // mode off.
                    boolean isNightMode = intent.getBooleanExtra("ENABLE_NIGHT_MODE", false);
                    AppConfig.getInstance().setNightMode(isNightMode);
                } else if (TextUtils.equals(action, "com.juzi.browser.ACTION_SCREEN_LOCKED")) {
                    LogUtils.logDebug("APP", "ACTION_SCREEN_LOCKED");
                    boolean isScreenLock = intent.getBooleanExtra("ENABLE_SCREEN_LOCK", false);
                    AppConfig.getInstance().setScreenLock(isScreenLock);

                } else if (TextUtils.equals(action, "com.juzi.browser.ACTION_FULL_SCREEN_CHANGED")) {
                    LogUtils.logDebug("APP", "ACTION_FULL_SCREEN_CHANGED");
                    boolean isFullScreen = intent.getBooleanExtra("ENABLE_FULL_SCREEN", false);
                    AppConfig.getInstance().setFullScreen(isFullScreen);
                } else if (TextUtils.equals(action, "com.juzi.browser.ACTION_DOWNLOAD_FOLDER_CHANGED")) {
                    LogUtils.logDebug("APP", "ACTION_DOWNLOAD_FOLDER_CHANGED");
                    // A null or empty extra keeps the current path; only the in-memory field
                    // changes here, and this branch neither creates the folder nor writes
                    // key_down_root.
                    String key_download_root = intent.getStringExtra("key_down_root");
                    if (!TextUtils.isEmpty(key_download_root)) {
                        mDownloadDirPath = key_download_root;
                    }

                } else if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                    LogUtils.logDebug("APP", ConnectivityManager.CONNECTIVITY_ACTION);
                    //网络断开 or 连接
                    handleNetworkChanged("download");
                } else if (TextUtils.equals(action, "com.juzi.browser.ACTION_DOWNLOAD_ONLY_WIFI")) {


                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.juzi.browser.action_clear_downloaded_task");
        filter.addAction("com.juzi.browser.ACTION_NIGHT_MODE_CHANGED");
        filter.addAction("com.juzi.browser.ACTION_SCREEN_LOCKED");
        filter.addAction("com.juzi.browser.ACTION_FULL_SCREEN_CHANGED");
        filter.addAction("com.juzi.browser.ACTION_DOWNLOAD_FOLDER_CHANGED");
        filter.addAction("com.juzi.browser.ACTION_DOWNLOAD_ONLY_WIFI");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Registers a second receiver that reacts only to connectivity changes and tags them "main".
     */
    private void initCommonReciever() {
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                    LogUtils.logDebug("APP", ConnectivityManager.CONNECTIVITY_ACTION);
                    //网络断开 or 连接
                    handleNetworkChanged("main");
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Logs whether the active network is usable, then reads mobile and Wi-Fi NetworkInfo
     * separately. Only the case where both types exist and neither is connected sends a broadcast,
     * carrying name as key_process. Example: a phone with both radios and both off sends
     * network_un_connect with key_process "main" when called from initCommonReciever.
     */
    private void handleNetworkChanged(String name) {
        NetworkInfo gprs = null;
        NetworkInfo wifi = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // 无活动网络时为 null
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isAvailable()) {
            LogUtils.logDebug("NetWorkChangedReceiver", "当前的网络连接可用");
        } else {
            LogUtils.logDebug("NetWorkChangedReceiver", "当前的网络连接不可用");
        }
        //2个 当前网络类型;
        gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // The branches cover the four combinations of missing types: neither, Wi-Fi only, mobile
        // only, both.
        if (gprs == null && wifi == null) {
            //没有网络连接

            LogUtils.logDebug("NetWorkChangedReceiver", sRuntimeProcessName + "gprs && wifi == null");
        } else if (gprs == null && wifi != null) {
            //有wifi 没有  gprs
            if (!wifi.isConnected())//没有网络连接
            {
                LogUtils.logDebug("NetWorkChangedReceiver__only_wifi", sRuntimeProcessName + "只有wifi类型" + "  网络已断开");
            } else {
                //只有wifi类型   网络已连接
                LogUtils.logDebug("NetWorkChangedReceiver__only_wifi", sRuntimeProcessName + "只有wifi类型" + "   网络已连接");
            }
        }


        if (wifi == null && gprs != null) {
            //只有gprs类型
            if (!gprs.isConnected())//没有网络连接
            {
                LogUtils.logDebug("NetWorkChangedReceiver__only_gprs", sRuntimeProcessName + "只有gprs类型" + "  网络已断开");
            } else {
                LogUtils.logDebug("NetWorkChangedReceiver__only_gprs", sRuntimeProcessName + "只有gprs类型" + "  网络已连接");
            }
        }


        if (gprs != null && wifi != null) {
            //gprs 和 wifi

            if (!gprs.isConnected() && !wifi.isConnected()) {
                //网络断开

                LogUtils.logDebug("NetWorkChangedReceiver", sRuntimeProcessName + "wifi和gprs" + "  网络已断开");

                Intent intent = new Intent("com.juzi.browser.network_un_connect");
                intent.putExtra("key_process", name);
                sendBroadcast(intent);

            } else if (gprs.isConnected()) {

                LogUtils.logDebug("NetWorkChangedReceiver", sRuntimeProcessName + "wifi和gprs" + "  gprs网络已连接");
            } else if (wifi.isConnected()) {
                LogUtils.logDebug("NetWorkChangedReceiver", sRuntimeProcessName + "wifi和gprs" + "  wifi网络已连接");
            }
        }

    }


    /**
     * Null or empty triggers a fresh DeviceUtils lookup, and a non-empty result is cached for
     * later calls.
     */
    public String getMid() {
        if (TextUtils.isEmpty(mMid)) mMid = DeviceUtils.getUniqueId(this);
        return mMid;
    }

    /**
     * Width goes to com.sydetia.mryh.config.AppConfig, a different class from the imported core
     * AppConfig, while height goes to AppEnv; both are pixels for the orientation at startup.
     */
    private void initScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        com.sydetia.mryh.config.AppConfig.SCREEN_WIDTH = dm.widthPixels;   //屏幕宽
        AppEnv.SCREEN_HEIGHT = dm.heightPixels;   //屏幕高
        LogUtils.logDebug("", "AppEnv.SCREEN_WIDTH == " + com.sydetia.mryh.config.AppConfig.SCREEN_WIDTH);
    }

    private void initTaskOnIoThread() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                createAppDir();
            }
        });
    }

    /**
     * The flags are final so the anonymous Runnable can read them after onCreate has returned.
     */
    private void initTaskOnNetworkThread(final boolean first, final boolean firstUpdate) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Check if this app was first run. 应用程序是否第一次使用
                if (first) {
                }

                // Check if this update apk was first run.
                if (firstUpdate) {
                }
            }
        });
    }

    /**
     * Builds every folder under getPhoneStorage. Example with root /storage/emulated/0: save dir
     * /storage/emulated/0/MryhAssis (no trailing separator), default download dir
     * /storage/emulated/0/MryhAssis/MryhAssis_download/, image dir .../MryhAssis/MryhAssis_image/,
     * and so on.
     */
    private void createAppDir() {
        String rootPath = getPhoneStorage();
        mSaveDirPath = new StringBuffer().append(rootPath)
                .append(File.separator).append("MryhAssis")
                .toString();
        createDir(mSaveDirPath);
        StringBuffer downloadPath = new StringBuffer();
        // A saved key_down_root replaces the default download folder; the null default means only
        // an absent key falls back to the built path.
        mDownloadDirPath = SharedPrefsUtils.getString("key_down_root", null);
        if (mDownloadDirPath == null) {
            mDownloadDirPath = downloadPath.append(mSaveDirPath)
                    .append(File.separator).append("MryhAssis_download").append(File.separator).toString();
        }
        LogUtils.logDebug("mDownloadDirPath", "--mDownloadDirPath---------------->>>>>>" + mDownloadDirPath);
        createDir(mDownloadDirPath);

        // 创建图片类型目录
        mImageDirPath = new StringBuffer().append(mSaveDirPath)
                .append(File.separator).append("MryhAssis_image")
                .append(File.separator).toString();
        createDir(mImageDirPath);
        // 创建自动更新apk目录
        mUpdateDirPath = new StringBuffer().append(mSaveDirPath)
                .append(File.separator).append("MryhAssis_update")
                .append(File.separator).toString();
        createDir(mUpdateDirPath);

        //创建APP的管理文件配置
        mDataDirPath = new StringBuffer().append(mSaveDirPath)
                .append(File.separator).append("MryhAssis_config")
                .append(File.separator).toString();
        createDir(mDataDirPath);

        //图片缓存在磁盘中
        mBmpCacheDirPath = new StringBuffer().append(mSaveDirPath)
                .append(File.separator).append("MryhAssis_cache")
                .append(File.separator).toString();
        createDir(mBmpCacheDirPath);

        // Always under the default download folder, even when key_down_root pointed
        // mDownloadDirPath somewhere else.
        mDownloadDataDirPath = new StringBuffer().append(mSaveDirPath)
                .append(File.separator).append("MryhAssis_download")
                .append(File.separator).append("data")
                .append(File.separator).toString();
        createDir(mDownloadDataDirPath);
    }

    /**
     * Starts from primary external storage if it is mounted, else the internal files directory. If
     * primary external storage is removable, it takes the first writable volume path that differs
     * from that choice; if getStorageDirectorys returns null or nothing qualifies, the first
     * choice stands. Example: volumes [/storage/emulated/0, /storage/sdcard1] with path
     * /storage/emulated/0 skips the first and returns the second if writable.
     */
    public String getPhoneStorage() {
        String path = null;

        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());   //判断sd卡是否存在
        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory().toString();

        } else {
            path = getFilesDir().toString();
        }


        if (Environment.isExternalStorageRemovable()) {


            String paths[] = getStorageDirectorys();
            if (paths != null) {
                for (int i = 0; i < paths.length; ++i) {
                    boolean isCanWrite = new File(paths[i]).canWrite();
                    LogUtils.logDebug("", "paths[" + i + "] == " + paths[i]);
                    if (isCanWrite && (!TextUtils.equals(path, paths[i]))) {
                        path = paths[i];
                        break;
                    }
                }
            }
            LogUtils.logInfo("Dwj", "手机存储 == = " + path);
        } else {
            LogUtils.logInfo("Dwj", "手机存储 == = " + path);
        }

        return path;
    }


    /**
     * Returns primary external storage when it is removable, or null when it is not mounted.
     * Otherwise it returns the first writable volume other than primary external storage, or null
     * if none is found.
     */
    public String getSDCardStorage() {
        String path = null;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());   //判断sd卡是否存在
        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory().toString();
        }


        if (Environment.isExternalStorageRemovable()) {

            LogUtils.logInfo("Dwj", "SDCard存储 == = " + path);
        } else {
            // The primary path is kept aside and path reset, so no qualifying volume yields null
            // instead of primary storage.
            String externalPath = path;
            path = null;
            String paths[] = getStorageDirectorys();
            if (paths != null) {
                for (int i = 0; i < paths.length; ++i) {

                    boolean isCanWrite = new File(paths[i]).canWrite();
                    LogUtils.logDebug("", "paths[" + i + "] == " + paths[i]);
                    if (isCanWrite &&
                            (!TextUtils.equals(externalPath, paths[i]))) {
                        path = paths[i];
                        break;
                    }
                }
            }
            LogUtils.logInfo("Dwj", "SDCard存储 == = " + path);
        }

        return path;
    }


    /* 获取手机的默认下载位置 */
    public String getDefaultDownloadFolder() {

        // Example: root /storage/emulated/0 gives /storage/emulated/0/Mryh/Mryh/, created on every
        // call if absent.
        String path = new StringBuffer().append(getPhoneStorage()).append(File.separator).append("Mryh").append(File.separator).append("Mryh").append(File.separator).toString();

        createDir(path);


        return path;
    }

    /**
     * Looks up StorageManager.getVolumePaths by reflection; any exception is printed and null
     * returned, which callers treat as no extra volumes.
     */
    public String[] getStorageDirectorys() {
        String[] paths = null;
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
            paths = (String[]) getVolumePaths.invoke(sm);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return paths;
    }

    /**
     * mkdirs also creates missing parent folders; its boolean result is not checked, so callers
     * get no signal if the folder could not be made.
     */
    public void createDir(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    public static NqApp getInstance() {
        return sInstance;
    }

    public static final Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    /**
     * Null outside the main process, because mConfigManager is assigned only in initApp's
     * main-process branch.
     */
    public AppConfig getConfig() {
        return mConfigManager;
    }


    /**
     * 获取任务输出流的默认存储目录
     */
    public String getDownloadDirPath() {
        return mDownloadDirPath;
    }

    /**
     * 获取图片输出流的默认存储目录
     */
    public String getImageDirPath() {
        return mImageDirPath;
    }

    /**
     * 获得自动更新Apk的路径
     */
    public String getUpdatePath() {
        return mUpdateDirPath;
    }

    /**
     * 获取数据文件夹的目录
     */
    public String getDataPath() {
        return mDataDirPath;
    }

    /**
     * 获取缓存bitmap缓存文件夹的目录
     */
    public String getBmpCachePath() {
        return mBmpCacheDirPath;
    }

    /**
     * check if this is a first time run.
     */
    private boolean firstRunCheck() {
        // An existing marker gives false. Otherwise it tries to create the marker and returns true
        // even if createNewFile threw, in which case the next launch also reports a first run.
        boolean firstRun = false;

        File firstRunMarker = new File(getFilesDir().toString() + "/" + FIRST_RUN_MARKER);
        if (firstRunMarker.exists()) {
            firstRun = false;
        } else {
            try {
                firstRunMarker.createNewFile();
            } catch (IOException e) {
                LogUtils.logException(e);
            }
            firstRun = true;
        }

        return firstRun;
    }

    /**
     * 是否是首次运行
     */
    public boolean isFirstRun() {
        return mIsFirstRun;
    }

    /**
     * 是否更新
     */
    public boolean isApkUpdate() {
        return mIsApkUpdated;
    }

    public int getUpdateVersion() {
        return mUpdateVersion;
    }

    /**
     * Changes only the in-memory flag; the marker file is not touched.
     */
    public void setFirstRun(boolean mIsFirstRun) {
        this.mIsFirstRun = mIsFirstRun;
    }

    public String getDownloadDataDirPath() {
        return mDownloadDataDirPath;
    }

    /**
     * 判断缓存是否存在
     */
    private boolean isExistsDataCache(String cachefile) {
        // getFileStreamPath resolves the name inside the private files directory, the same place
        // openFileInput and openFileOutput use, so callers pass a bare file name.
        boolean exist = false;
        File data = getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }

    /**
     * 读取对象
     */

    public Serializable readObject(String file) {
        // Returns null when the file is absent or any read fails. Only InvalidClassException, a
        // serialized class no longer matching the current one, deletes the file so later reads
        // stop hitting it; other failures leave it in place.
        if (!isExistsDataCache(file))
            return null;
        Serializable obj = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            obj = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            // 类版本不兼容时删除旧缓存
            if (e instanceof InvalidClassException) {
                File data = getFileStreamPath(file);
                if (!data.delete()) {
                    LogUtils.logInfo(TAG, "Delete failed, " + data);
                }
            }
        } finally {
            // Closing the ObjectInputStream also closes fis, so the second close is redundant but
            // harmless.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * 保存对象
     */
    public boolean saveObject(Serializable ser, String file) {
        // MODE_PRIVATE replaces any existing file. Returns true only after writeObject and flush
        // succeed; on an exception it returns false, and the file may hold a partial stream that
        // readObject will then report as null.
        boolean saved = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = openFileOutput(file, MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

    /**
     * Checks existence only; the file may still fail to deserialize in readObject.
     */
    public boolean isReadDataCache(String cachefile) {
        return isExistsDataCache(cachefile);
    }

}
