package com.sydetia.mryh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.core.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A web page of the Me tab (帮助中心) and what its JavaScript asks of the app through the APP bridge. */
public class WebPageTest extends UserTestBase {

    /**
     * The invite code is read from the server's record for this phone, because both the income
     * page address and the shared text must carry it.
     */
    @Test
    public void webPageAndItsAppBridge() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        String code = new JSONObject(server(phone)).getString("own");
        main.findViewById(R.id.main_view).findViewById(R.id.btn_help_center).performClick();
        WebViewCommonActivity page = started(main, WebViewCommonActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://app.m.shop.example/g_help.php", shadowOf(web).getLastLoadedUrl());
        View title = page.findViewById(R.id.txt_header_category_title);
        assertEquals("帮助中心\n", texts(title));

        // The page's JavaScript reaches this object as APP. Its calls come in off the main thread,
        // so the test makes them through inBackground or a thread of its own.
        WebViewCommonActivity.JavaScriptBridge app = (WebViewCommonActivity.JavaScriptBridge) shadowOf(web).getJavascriptInterface("APP");
        assertTrue(app.isWebView());
        inBackground(() -> app.setViewTitle("新手帮助"));
        inBackground(() -> app.showToast("欢迎"));
        waitForToast("欢迎");
        assertEquals("新手帮助\n", texts(title));

        Thread js = new Thread(app::intentToIncomeCenter); // the page's JavaScript calls in on its own thread
        js.start();
        js.join();
        assertEquals("http://app.m.shop.example/g_help.php", shadowOf(web).getLastLoadedUrl()); // the WebView is used on the main thread only
        // The load is posted to the main thread, so the new address appears only once the looper
        // has run.
        idle(100);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://agent.example/index.php?/welcome/nqLogin?username=" + phone + "&code=" + code));

        // WeChat is installed so that the share panel's WeChat button has an app to send to.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(wechat);
        inBackground(app::goInvite);
        assertEquals(View.VISIBLE, page.findViewById(R.id.crop_share_view).getVisibility());
        page.findViewById(R.id.btn_share_wechat).performClick();
        Intent[] sent = new Intent[1];
        // The share intent starts only after the invite link comes back as a t.cn address, so the
        // test polls for it.
        waitFor(() -> (sent[0] = nextStarted(page)) != null);
        String text = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(code) && text.contains("http://t.cn/"));

        inBackground(app::intentToWithdraw);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否跳转至提现页面"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WithdrawActivity withdraw = started(page, WithdrawActivity.class);
        assertTrue(withdraw != null);

        // applyResult finishes the page with result code 1003 and the state, and it stores the new
        // code in the user's info.
        inBackground(() -> app.applyResult(1, "NEWC0D"));
        waitFor(page::isFinishing);
        assertEquals(1003, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("apply_state", 0));
        assertEquals("NEWC0D", UserManager.getInstance().userInfo.code);
    }

    /** A page of another site that a link led to gets no change of the account nor the signed-in income page from the bridge. */
    @Test
    public void aPageALinkLedToCannotUseTheAccount() throws Exception {
        MainActivity main = start();
        signIn(main);
        String code = UserManager.getInstance().userInfo.code;
        main.findViewById(R.id.main_view).findViewById(R.id.btn_help_center).performClick();
        WebViewCommonActivity page = started(main, WebViewCommonActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        // From here the page is on another site, so the bridge calls that follow must change
        // nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/today.html"); // the user follows a link
        WebViewCommonActivity.JavaScriptBridge app = (WebViewCommonActivity.JavaScriptBridge) shadowOf(web).getJavascriptInterface("APP");
        inBackground(app::intentToIncomeCenter);
        inBackground(() -> app.applyResult(1, "NEWC0D"));
        // Opening the income page would have replaced this address, so it must still be the
        // followed link.
        assertEquals("http://news.example/today.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        assertEquals(code, UserManager.getInstance().userInfo.code);
    }
}
