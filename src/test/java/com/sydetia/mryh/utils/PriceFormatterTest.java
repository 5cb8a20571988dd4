package com.sydetia.mryh.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    @Test
    public void phoneShownWithItsMiddleFourDigitsHidden() {
        // Digits 4 to 7 are hidden: "138" + "****" + "8000".
        assertEquals("138****8000", PriceFormatter.maskPhone("13800138000"));
    }
}
