/*
 * Checks whether the app holds the READ_CONTACTS runtime permission through one lazily created
 * shared instance.
 */
package com.sydetia.mryh.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Describe: 读取联系人权限启用
 */
public class ReadContactsPermission {

    /**
     * Created on the first getInstance call, then reused.
     */
    private static ReadContactsPermission instance = null;


    public static ReadContactsPermission getInstance() {
        // The null check runs outside and again inside the class lock, so only early callers take
        // the lock and a racing thread does not build a second instance.
        if (instance == null) {
            synchronized (ReadContactsPermission.class) {
                if (instance == null) {
                    instance = new ReadContactsPermission();
                }
            }
        }
        return instance;
    }


    /**
     * 判断是否有某项权限
     */
    public boolean hasReadContactsPermission(Context context) {
        // Any result other than PERMISSION_GRANTED counts as missing; both outcomes log at warning
        // level.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logWarning("ReadContactsPermissionUtil", "没有获取权限");
            return false;
        } else {
            LogUtils.logWarning("ReadContactsPermissionUtil", "有获取权限");
            return true;
        }
    }

}
