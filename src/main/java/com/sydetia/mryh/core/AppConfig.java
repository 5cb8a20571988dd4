/*
 * Holds in-memory copies of user settings, with helpers to read and write them and other stored
 * values. loadSettings must run first; until then each field keeps its declared default. Night
 * mode, screen lock and full screen live in the "config" preferences file opened with
 * MODE_MULTI_PROCESS, while the rest go through SharedPrefsUtils. The setters write the store,
 * update the field once SharedPrefsUtils.commit() succeeds and notify every IConfigObserver. Some
 * also send a broadcast intent.
 */
package com.sydetia.mryh.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.i.IConfigObserver;
import com.sydetia.mryh.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppConfig {

    private static volatile AppConfig instance = null;
    private int imageMode = 0;
    private int fontSize = 0;
    private boolean adBlockEnabled = true;
    private int defaultMode = 0;
    private int searchEngine = 0;
    private boolean nightMode = false;
    private boolean reservedFlag = false;
    private boolean fullScreen = false;
    private boolean screenLock = false;
    private boolean firstInstall = true;
    private int uaType = 0;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null)
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        return instance;
    }

    /**
     * Copy-on-write, so the notify loops iterate a snapshot and a listener may be added or removed
     * during a callback without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IConfigObserver> listeners = new CopyOnWriteArrayList<IConfigObserver>();

    public void loadSettings() {
        imageMode = loadImageMode();
        fontSize = loadFontSize();
        uaType = loadUaType();
        adBlockEnabled = loadAdBlock();
        defaultMode = loadDefaultMode();
        searchEngine = loadSearchEngine();
        // Writes the just-loaded engine back and, if that commit succeeds, notifies listeners of
        // it; the field was already set on the line above.
        setSearchEngine(searchEngine);
        nightMode = loadNightMode();
        fullScreen = loadFullScreen();
        screenLock = loadScreenLock();
    }

    private boolean loadNightMode() {
        SharedPreferences prefs = NqApp.getInstance().getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        nightMode = prefs.getBoolean("ENABLE_NIGHT_MODE", false);
        return nightMode;
    }


    /**
     * If the int read throws, a stored false maps to mode 2, and a stored true or an absent key
     * keeps 0.
     */
    private final int loadImageMode() {
        int imageMode = 0;
        try {
            imageMode = SharedPrefsUtils.getInt("ENABLE_IMG", 0);
        } catch (Exception e) {
            // the stored value may still be a boolean
            if (!SharedPrefsUtils.getBoolean("ENABLE_IMG", true)) {
                imageMode = 2;
            }
        }
        return imageMode;
    }

    private boolean loadScreenLock() {
        SharedPreferences prefs = NqApp.getInstance().getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        screenLock = prefs.getBoolean("ENABLE_SCREEN_LOCK", false);
        return screenLock;
    }

    private boolean loadFullScreen() {
        SharedPreferences prefs = NqApp.getInstance().getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        fullScreen = prefs.getBoolean("ENABLE_FULL_SCREEN", false);
        return fullScreen;
    }

    private final boolean loadAdBlock() {
        return SharedPrefsUtils.getBoolean("ENABLE_AD_BLOCK", true);
    }


    private final int loadFontSize() {
        return SharedPrefsUtils.getInt("FONT_SIZE", 0);
    }

    private final int loadSearchEngine() {
        return SharedPrefsUtils.getInt("SEARCH_ENGINE", 0);
    }

    private final int loadUaType() {
        return SharedPrefsUtils.getInt("UA_TYPE", 0);
    }

    /**
     * Always 0; nothing is read from storage.
     */
    private final int loadDefaultMode() {
        return 0;
    }


    /**
     * Returns at once; the comparison, write, listener callbacks and broadcast all run on a
     * background thread.
     */
    public final void setNightMode(final boolean nightMode) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                applyNightMode(nightMode);
            }
        });
    }

    private final void applyNightMode(boolean nightMode) {
        // A value equal to the current field does nothing, so listeners and the broadcast fire
        // only on a real change.
        if (nightMode != this.nightMode) {
            SharedPreferences prefs = NqApp.getInstance().getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("ENABLE_NIGHT_MODE", nightMode).commit();
            // The field, listeners and broadcast depend on SharedPrefsUtils.commit(), not on the
            // result of the config-file commit above.
            if (SharedPrefsUtils.commit()) {
                this.nightMode = nightMode;
                for (final IConfigObserver l : listeners) {
                    l.notifyChanged("ENABLE_NIGHT_MODE", this.nightMode);
                }
                Intent intent = new Intent("com.juzi.browser.ACTION_NIGHT_MODE_CHANGED");
                intent.putExtra("ENABLE_NIGHT_MODE", this.nightMode);
                NqApp.getInstance().sendBroadcast(intent);
            }
        }
    }

    /**
     * 设置屏幕锁定
     */
    public final void setScreenLock(boolean sl) {
        // Runs on the caller's thread. The broadcast goes out whenever the value differs, even if
        // the commit fails, and then carries the unchanged screenLock field.
        if (sl != screenLock) {
            SharedPreferences prefs = NqApp.getInstance().getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("ENABLE_SCREEN_LOCK", sl).commit();
            if (SharedPrefsUtils.commit()) {
                this.screenLock = sl;
                for (final IConfigObserver l : listeners) {
                    l.notifyChanged("ENABLE_SCREEN_LOCK", sl);
                }
            }
            Intent intent = new Intent("com.juzi.browser.ACTION_SCREEN_LOCKED");
            intent.putExtra("ENABLE_SCREEN_LOCK", screenLock);
            NqApp.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * 设置全屏显示
     */
    public final void setFullScreen(boolean fsSln) {
        // Same flow as setScreenLock, including the broadcast sent outside the commit check.
        if (fsSln != fullScreen) {
            SharedPreferences prefs = NqApp.getInstance().getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("ENABLE_FULL_SCREEN", fsSln).commit();
            if (SharedPrefsUtils.commit()) {
                this.fullScreen = fsSln;
                for (final IConfigObserver l : listeners) {
                    l.notifyChanged("ENABLE_FULL_SCREEN", fsSln);
                }
            }
            Intent intent = new Intent("com.juzi.browser.ACTION_FULL_SCREEN_CHANGED");
            intent.putExtra("ENABLE_FULL_SCREEN", fullScreen);
            NqApp.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * No equality check: every call rewrites the value and notifies listeners whenever the commit
     * succeeds.
     */
    public final void setSearchEngine(int searchEngine) {
        SharedPrefsUtils.putInt("SEARCH_ENGINE", searchEngine);
        if (SharedPrefsUtils.commit()) {
            this.searchEngine = searchEngine;
            for (final IConfigObserver l : listeners) {
                l.notifyChanged("SEARCH_ENGINE", searchEngine);
            }
        }
    }

    /**
     * Generic int access by key; an absent key reads as 0.
     */
    public int getInt(String cmd) {
        return SharedPrefsUtils.getInt(cmd, 0);
    }

    public void setInt(String cmd, int value) {
        SharedPrefsUtils.putInt(cmd, value);
        SharedPrefsUtils.commit();
    }

    public void saveSearchKeywords(ArrayList<String> data) {
        SharedPrefsUtils.putStringList("Search_KeyWord_Record", data);
        SharedPrefsUtils.commit();
    }

    /**
     * Returns nothing; keywords can reach the caller only through the list passed in.
     */
    public void loadSearchKeywords(ArrayList<String> data) {
        SharedPrefsUtils.getStringList("Search_KeyWord_Record", data);
    }

    /**
     * @brief 保存自动登录用户的TKSS
     */
    public void saveAutoLoginTkss(String tkss) {
        SharedPrefsUtils.putString("Auto_Login_Tkss", tkss);
        SharedPrefsUtils.commit();
    }

    /**
     * @brief 读取自动登录用户的TKSS
     */
    public String getAutoLoginTkss() {
        // An empty string means nothing was saved.
        return SharedPrefsUtils.getString("Auto_Login_Tkss", "");
    }

    /**
     * @brief 保存用户名
     */
    public void saveAutoLoginUserName(String tkss) {
        SharedPrefsUtils.putString("Auto_Login_UserName", tkss);
        SharedPrefsUtils.commit();
    }

    /**
     * @brief 读取用户名
     */
    public String getAutoLoginUserName() {
        return SharedPrefsUtils.getString("Auto_Login_UserName", "");
    }

    public void setFirstInstall(boolean isFirstInstall) {
        SharedPrefsUtils.putBoolean("is_first_install", isFirstInstall);
        SharedPrefsUtils.commit();
    }

    /**
     * Reads true when the flag has never been written.
     */
    public boolean isFirstInstall() {
        return SharedPrefsUtils.getBoolean("is_first_install", true);
    }

    public void setInviteCode(String inviteCode) {
        SharedPrefsUtils.putString("invite_code", inviteCode);
        SharedPrefsUtils.commit();
    }

    public String getInviteCode() {
        return SharedPrefsUtils.getString("invite_code", "");
    }

    public void setOfficial(String official) {
        SharedPrefsUtils.putString("official", official);
        SharedPrefsUtils.commit();
    }

    public void setShareInviteCode(String inviteCode) {
        SharedPrefsUtils.putString("share_invite_code", inviteCode);
        SharedPrefsUtils.commit();
    }

    public String getShareInviteCode() {
        return SharedPrefsUtils.getString("share_invite_code", "");
    }
}
