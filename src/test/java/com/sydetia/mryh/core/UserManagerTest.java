package com.sydetia.mryh.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * UserManager's input checks: each wrong input stops with its message before any request is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Toasts are posted to the main looper, so it is run before the latest one is read.
     */
    private static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksPhoneThenPassword() {
        UserManager manager = UserManager.getInstance();
        // Each call has exactly one wrong input, so the message names the check that failed. Here
        // the phone has ten digits.
        assertFalse(manager.login("1380013800", "secret1"));
        assertEquals("请输入正确的手机号", lastToast());
        assertFalse(manager.login("13800138000", ""));
        assertEquals("请输入密码", lastToast());
    }

    @Test
    public void resetPasswordChecksTheCodeTheUserTyped() {
        UserManager manager = UserManager.getInstance();
        // (phone, password, typed code, code key from the server, code time) as ViewResetPassword passes them
        assertFalse(manager.resetPassword("2380013800", "secret1", "1234", "key", "60"));
        assertEquals("请输入正确的手机号", lastToast());
        assertFalse(manager.resetPassword("13800138000", "secret1", "", "key", "60"));
        assertEquals("请输入激活码", lastToast());
        assertFalse(manager.resetPassword("13800138000", "", "1234", "key", "60"));
        assertEquals("请输入密码", lastToast());
    }

    @Test
    public void rechargeAndVerifyCodeCheckTheirInput() {
        UserManager manager = UserManager.getInstance();
        assertFalse(manager.recharge("", "CODE1"));
        assertEquals("账号错误", lastToast());
        assertFalse(manager.recharge("13800138000", ""));
        assertEquals("请填写激活码", lastToast());
        // A short phone number here gets its own wording, which differs from the login message.
        assertFalse(manager.requestVerifyCode("138001", null));
        assertEquals("手机号输入错误", lastToast());
    }
}
