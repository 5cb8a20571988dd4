package com.sydetia.mryh.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.utils.CryptoUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules every SAPI request rests on: the answer's error code, and the SRequestParam encoding with its checksum.
 */
@RunWith(RobolectricTestRunner.class)
public class SAPITest {

    /**
     * Idling the main looper runs whatever the check posted, so a toast it shows can be read right
     * after.
     */
    private static boolean isResponseOk(String json) throws Exception {
        Method method = SAPI.class.getDeclaredMethod("isResponseOk", JSONObject.class);
        method.setAccessible(true);
        boolean ok = (Boolean) method.invoke(null, new JSONObject(json));
        shadowOf(Looper.getMainLooper()).idle();
        return ok;
    }

    @Test
    public void errorCodesZeroAndSevenAreOkOthersFailWithTheirMessage() throws Exception {
        // Codes 0 and 7 pass without showing a toast.
        assertTrue(isResponseOk("{\"error\":0}"));
        assertTrue(isResponseOk("{\"error\":7}"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(isResponseOk("{\"error\":17}"));
        assertEquals("激活码不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(isResponseOk("{\"error\":19}"));
        assertEquals("自动登录超时", ShadowToast.getTextOfLatestToast());
        assertFalse(isResponseOk("{\"error\":20}"));
        assertEquals("自动登录错误", ShadowToast.getTextOfLatestToast());
        // An answer without "error" counts as a failure.
        assertFalse(isResponseOk("{\"exist\":1}"));
    }

    @Test
    public void paramsAreWrittenAsKeyValuePairsAndTheCipherRoundTrips() {
        SAPI.SRequestParam param = new SAPI.SRequestParam();
        param.put("username", "13800138000");
        param.put("code", "A1");
        String plain = param.getStringParam();
        // Pairs follow the map's order, so either order is accepted.
        assertTrue(plain.equals("username=13800138000&code=A1") || plain.equals("code=A1&username=13800138000"));

        byte[] body = param.getByteEncodePostDataNoCk2();
        // The encoded body differs from the plain text, but decoding restores it. Empty input
        // decodes to "".
        assertFalse(plain.equals(new String(body)));
        assertEquals(plain, SAPI.SRequestParam.getDecodeByteDataToString(body));
        assertEquals("", SAPI.SRequestParam.getDecodeByteDataToString(new byte[0]));
    }

    @Test
    public void defaultParamsKeepTheCallersValuesAndTheChecksumMatchesTheSentParams() {
        UserManager.getInstance().userInfo.username = "13800138000";
        UserManager.getInstance().userInfo.token = "T-default";
        SAPI.SRequestParam param = new SAPI.SRequestParam();
        param.put("tkss", "T-caller");
        String sent = SAPI.SRequestParam.getDecodeByteDataToString(param.getByteEncodePostData());

        // ck is the last pair. Its value is the MD5 of everything before "&ck=", so any change to
        // a pair breaks it.
        int at = sent.indexOf("&ck=");
        assertTrue(at > 0);
        String params = sent.substring(0, at);
        String ck = sent.substring(at + 4);
        assertEquals(CryptoUtils.md5String(params), ck);
        assertTrue(param.checkCkValue(ck, true));
        assertFalse(param.checkCkValue(ck + "0", true));

        // The caller's token wins over the default one. The defaults add username, from, time, v
        // and mid.
        assertEquals("T-caller", param.get("tkss"));
        assertEquals("13800138000", param.get("username"));
        assertEquals("android", param.get("from"));
        // Checks only that time parses as a long above this bound.
        assertTrue(Long.parseLong(param.get("time")) > 1500000000L);
        assertTrue(param.containsKey("v"));
        assertTrue(param.containsKey("mid"));
        // Wrapping in '&' makes the match a whole pair, not part of another value.
        assertTrue(("&" + params + "&").contains("&tkss=T-caller&"));
    }
}
