/*
 * Gathers process, device and app-package details and shows or hides the soft keyboard through
 * static helpers. The IMEI, the Android ID and the serial number feed one MD5 digest that
 * getUniqueId keeps in a static field for every later call. getImei caches only a non-null IMEI
 * from the telephony service. Version name and code come from the NqApp instance's own package
 * info. The keyboard helpers need a Context that is really an Activity with a focused view.
 */
package com.sydetia.mryh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.sydetia.mryh.NqApp;

import java.io.FileInputStream;
import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * Reads /proc/self/cmdline one byte at a time and stops at the first NUL (0), at end of stream
     * (-1) or after 256 bytes, so only the first argument, the process name, is kept. For example
     * "com.x\0arg" yields "com.x". Longer names are cut at 256 bytes. It returns null when nothing
     * was read or anything throws.
     */
    public static String readProcessName() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("/proc/self/cmdline");
            byte[] cmdNameBytes = new byte[256];
            int cmdNameLen = 0;
            while (true) {
                int ch = fis.read();
                if (ch > 0 && cmdNameLen < cmdNameBytes.length) {
                    cmdNameBytes[cmdNameLen++] = (byte)ch;
                } else {
                    break;
                }
            }

            if (cmdNameLen > 0) {
                return new String(cmdNameBytes, 0, cmdNameLen, "UTF-8");
            } else {
                return null;
            }
        } catch (Throwable e) {
            // ignore
            return null;
        } finally {
            // Runs on every path, including the early returns, so the stream is never left open.
            IoUtils.closeQuietly(fis);
        }
    }

    private static boolean cached = false;
    private static boolean enabled = false;

    private static String imei;

    /**
     * Synchronized so that concurrent first calls see one cached value. If ctx is null, no
     * telephony service exists, getDeviceId throws (for example without phone-state permission) or
     * it returns null, the fixed default is returned but not stored, so the next call tries again.
     */
    public static synchronized String getImei(Context ctx) {
        if (imei != null) {
            return imei;
        }

        if (ctx != null) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    imei = tm.getDeviceId();
                    if (imei != null) {
                        return imei;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // fall back to a default IMEI without caching it
        return "LEMON_DEFAULT_IMEI";
    }

    /**
     * Calls the static SystemProperties.get through reflection; the receiver passed to invoke is
     * ignored for a static method. Any failure leaves the empty string.
     */
    public static String getSerialNumber() {
        String serialno = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialno = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            // ignore
        }
        return serialno;
    }

    private static String uniqueId;

    /**
     * Computed once and then reused. If getImei fell back to its default at that moment, the
     * digest built from it stays for the life of the process. ctx must be non-null here, because
     * getContentResolver is called on it directly.
     */
    public static String getUniqueId(Context ctx) {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = CryptoUtils.md5String(getImei(ctx) +
                            Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID) +
                            getSerialNumber() + "LEMON_BROWSER");
        }

        return uniqueId;
    }

    public static String getVersionName() {
        String version = "";
        try {
            version = NqApp.getInstance().getPackageManager().
                    getPackageInfo(NqApp.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the exception is logged and the empty string is returned.
            LogUtils.logException(e);
        }

        return version;
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = NqApp.getInstance().getPackageManager().
                    getPackageInfo(NqApp.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the exception is logged and 0 is returned.
            LogUtils.logException(e);
        }

        return versionCode;
    }

    public static void showSoftInput(Context context) {
        // Throws ClassCastException if the context is not an Activity.
        Activity activity= ((Activity) context);
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE); //获取输入法管理对象
        // Without a focused view there is nothing to attach the keyboard to, so nothing happens.
        if (imm!= null && activity.getCurrentFocus() != null) {
            //显示输入窗口
            imm.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }


    public static void hideSoftInput(Context context) {
        Activity activity= ((Activity) context);
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE); //获取输入法管理对象
        if (imm != null && activity.getCurrentFocus()!= null ) {
            // Hiding needs the focused view's window token, so a window with no focus is left
            // alone.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
