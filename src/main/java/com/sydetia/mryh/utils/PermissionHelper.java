/*
 * Asks for runtime permissions on API 23 and above. These are external-storage write, plus coarse
 * location and contacts when the manifest declares them. requestPermissions works out which ones
 * are missing and sends one system request with code 100. The Activity is expected to pass the
 * reply to onRequestPermissionsResult, which sorts grants from denials and routes them to the
 * handler methods. hasManifestPermission checks the app's declared permissions, so a permission
 * that is not declared is never asked for. requestStoragePermission acts only while the static
 * flag is true, and it makes no system request: it passes the missing permissions straight to the
 * denial handler.
 */
package com.sydetia.mryh.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;

public class PermissionHelper {
    /**
     * Defaults to false, and requestStoragePermission does nothing unless it is true.
     */
    private static boolean permissionCheckEnabled;

    /**
     * Platform permission names, matched against manifest entries and passed to the system as they
     * are.
     */
    public static final String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    public static void requestPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean needWriteStorage = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

            // Location counts as needed only when it is declared in the manifest and not yet
            // granted; contacts below follows the same rule.
            boolean needreadLocation = hasManifestPermission(activity, PERMISSION_ACCESS_COARSE_LOCATION);
            if (needreadLocation) {
                LogUtils.logDebug("PermissionsHelper", "权限清单包含-->" + PERMISSION_ACCESS_COARSE_LOCATION);
                needreadLocation = ContextCompat.checkSelfPermission(activity,
                        PERMISSION_ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            }

            boolean needreadContact = hasManifestPermission(activity, PERMISSION_READ_CONTACTS);
            if (needreadContact) {
                needreadContact = ContextCompat.checkSelfPermission(activity,
                        PERMISSION_READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;
            }

            String[] permsToRequest = null;
            // All three are requested together only when all three are missing. Otherwise only the
            // first missing one, in the order storage, location, contacts, is requested. For
            // example, with storage and contacts missing but location granted, only storage is
            // asked for, and contacts waits for a later call.
            if (needWriteStorage && needreadLocation && needreadContact) {
                permsToRequest = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        PERMISSION_ACCESS_COARSE_LOCATION,
                        PERMISSION_READ_CONTACTS,
                };
            } else if (needWriteStorage) {
                permsToRequest = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (needreadLocation) {
                permsToRequest = new String[]{PERMISSION_ACCESS_COARSE_LOCATION};
            } else if (needreadContact) {
                permsToRequest = new String[]{PERMISSION_READ_CONTACTS};
            }

            if (permsToRequest != null) {
                // Request code 100 is the value onRequestPermissionsResult switches on.
                ActivityCompat.requestPermissions(activity, permsToRequest, 100);
            }
        }
    }

    /**
     * permissions and grantResults are parallel arrays, so index i of one matches index i of the
     * other.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> deniedPermissions = new ArrayList<>();

            switch (requestCode) {
                case 100:
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    // A single-entry reply for coarse location or camera goes to its own handler
                    // with the raw grant code, whether granted or denied. Any other reply reaches
                    // handleDeniedPermissions only if something was denied. For example, the
                    // location-only request built above lands in handleLocationGranted even when
                    // the user refuses.
                    if (permissions.length == 1 && TextUtils.equals(permissions[0], Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        handleLocationGranted(activity, grantResults[0]);
                    } else if (permissions.length == 1 && TextUtils.equals(permissions[0], Manifest.permission.CAMERA)) {
                        handleCameraGranted(activity, grantResults[0]);
                    } else if (deniedPermissions.size() > 0) {
                        handleDeniedPermissions(activity, deniedPermissions);
                    }
                    break;
            }
        }
    }


    private static void handleLocationGranted(Activity activity, int result) {

    }

    private static void handleCameraGranted(Activity activity, int result) {

    }


    private static void handleDeniedPermissions(Activity activity, ArrayList<String> deniedPermissions) {

    }

    /**
     * Loads the declared permissions with GET_PERMISSIONS and searches them one by one. If the
     * array is null or the lookup fails, the exception is caught and the result is false.
     */
    public static boolean hasManifestPermission(Activity activity, String permissionName) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.equals(permissionName, permissions[i])) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void requestStoragePermission(Activity activity) {
        // Both the flag and API level 23 or higher are required before anything is checked.
        if (permissionCheckEnabled && Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                boolean needReadLocationSms = hasManifestPermission(activity, PERMISSION_ACCESS_COARSE_LOCATION);
                if (needReadLocationSms) {
                    LogUtils.logDebug("PermissionsHelper", "权限清单包含-->" + PERMISSION_ACCESS_COARSE_LOCATION);
                    needReadLocationSms = ContextCompat.checkSelfPermission(activity,
                            PERMISSION_ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                }

                // The && short-circuits, so the grant state is queried only for a declared
                // permission.
                boolean needReadContactSms = hasManifestPermission(activity, PERMISSION_READ_CONTACTS) &&
                        ContextCompat.checkSelfPermission(activity,
                                PERMISSION_READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;

                String[] permsToRequest = null;

                // Storage is listed alone unless location and contacts are both missing as well.
                if (needReadLocationSms && needReadContactSms) {
                    permsToRequest = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            PERMISSION_ACCESS_COARSE_LOCATION,
                            PERMISSION_READ_CONTACTS,
                    };
                } else {
                    permsToRequest = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                }

                if (permsToRequest != null) {
                    // The permissions are copied into a list for the handler; no system dialog is
                    // shown on this path.
                    ArrayList<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < permsToRequest.length; i++) {
                        deniedPermissions.add(permsToRequest[i]);
                    }
                    handleDeniedPermissions(activity, deniedPermissions);
                }
            }
        }
    }
}
