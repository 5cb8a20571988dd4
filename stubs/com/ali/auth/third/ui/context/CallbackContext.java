package com.ali.auth.third.ui.context;

import android.content.Intent;

/**
 * Stands in for com.ali.auth.third.ui.context.CallbackContext (Ali auth SDK, not on Maven Central): the SDK's sign-in
 * pages hand their result back through onActivityResult; no such page is opened here, so no result is waited for.
 */
public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
