package com.sydetia.mryh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(ValidateUtils.isPhoneNumber("13800138000"));
        assertFalse(ValidateUtils.isPhoneNumber("23800138000"));
        assertFalse(ValidateUtils.isPhoneNumber("1380013800"));
        assertFalse(ValidateUtils.isPhoneNumber("138001380001"));
        // Eleven characters including a letter are refused, so length alone is not enough.
        assertFalse(ValidateUtils.isPhoneNumber("1380013800a"));
        assertFalse(ValidateUtils.isPhoneNumber(null));
    }

    @Test
    public void alipayAccountMayBeAnEmail() {
        assertTrue(ValidateUtils.isEmail("pay.user@example.com"));
        // A domain without a dot is refused.
        assertFalse(ValidateUtils.isEmail("pay.user@example"));
        assertFalse(ValidateUtils.isEmail("example.com"));
        assertFalse(ValidateUtils.isEmail(""));
    }

    @Test
    public void passwordOfSixToSixteenCharacters() {
        assertTrue(ValidateUtils.isValidPassword("123456"));
        // 16 characters is allowed, since the bound is inclusive. 17 fails.
        assertTrue(ValidateUtils.isValidPassword("1234567890abcdef"));
        // Valid passwords raise no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ValidateUtils.isValidPassword("1234567890abcdefg"));
        assertFalse(ValidateUtils.isValidPassword("12345"));
        // The toast is posted to the main looper, so the looper is run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
    }
}
