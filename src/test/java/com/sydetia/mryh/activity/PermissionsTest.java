package com.sydetia.mryh.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.sydetia.mryh.UserTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** On start the app asks for the runtime permissions it still lacks. */
public class PermissionsTest extends UserTestBase {

    @Test
    public void asksOnStartForWhatIsStillMissing() {
        MainActivity main = start();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The same request code must be passed back to onRequestPermissionsResult.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS}, request.requestedPermissions);

        // The result alone changes nothing for the next start, so the granted permissions are also
        // granted on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        MainActivity next = start();
        // Only the permission still missing is asked for.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadowOf(next).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With everything granted, no request is made at all.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }
}
