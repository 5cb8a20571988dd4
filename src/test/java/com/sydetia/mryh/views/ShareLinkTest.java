package com.sydetia.mryh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.core.PageNavigator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The day's activity popup (shown on the next start) opens its page in the share link view, with the page's APP bridge. */
public class ShareLinkTest extends UserTestBase {

    @Test
    public void activityPopupOpensTheShareLinkPage() throws Exception {
        // The activity popup comes on the second start, so the first start's dialog is dismissed
        // first.
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        MainActivity main = start();
        // The latest dialog must be showing and hold image_activity, since another dialog may be
        // the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.image_activity) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.image_activity).performClick();

        View page = main.findViewById(R.id.share_link_view);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(texts(page).contains("今日必抢 邀好友一起领券"));
        WebView web = page.findViewById(R.id.view_share_link_web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://app.m.shop.example/act.php?pdtid="));

        page.findViewById(R.id.frame_header_share_share).performClick();
        page.findViewById(R.id.btn_share_wechat).performClick();
        // Without WeChat installed, sharing there only shows this toast.
        waitForToast("请先安装微信");

        ViewShareLink.JsBridge app = (ViewShareLink.JsBridge) shadowOf(web).getJavascriptInterface("APP");
        assertEquals(1, app.getVersionCode());
        // "…act.php?pdtid=572187499831" gives "572187499831"; a URL without pdtid would come back
        // whole.
        String pdtid = url.replaceAll(".*pdtid=(\\d+).*", "$1");
        // Bridge calls run off the main thread, as a page's JavaScript calls do.
        inBackground(() -> app.setGoodsIdToOpenDetail(pdtid));
        View details = main.findViewById(R.id.product_details_view);
        waitFor(() -> details.getVisibility() == View.VISIBLE);
        // Back from the details returns to the share link page.
        main.onBackPressed();
        assertEquals(View.VISIBLE, page.getVisibility());
        inBackground(() -> app.setUrlToOpenBaichuanH5("mm_1_0_0", "app", "领券页", "https://uland.taobao.com/quan", ""));
        Intent quan = nextStarted(main);
        assertEquals("https://uland.taobao.com/quan", quan.getStringExtra("extra_url"));
        assertEquals("领券页", quan.getStringExtra("extra_title"));
        inBackground(app::goToRegister);
        waitFor(() -> main.findViewById(R.id.login_view).getVisibility() == View.VISIBLE);
    }

    /** The bridge gives the signed-in user's contacts to the site the page was opened on, not to a page of another site it links to. */
    @Test
    public void bridgeGivesTheContactsOnlyToTheOpenedSite() throws Exception {
        MainActivity main = start();
        String own = new JSONObject(server(signIn(main))).getString("own");
        ViewShareLink.ShareData data = new ViewShareLink.ShareData();
        data.url = "http://app.m.shop.example/act.php?pdtid=572187499831";
        PageNavigator.getInstance().navigate(data);
        WebView web = main.findViewById(R.id.view_share_link_web);
        ViewShareLink.JsBridge app = (ViewShareLink.JsBridge) shadowOf(web).getJavascriptInterface("APP");
        String[] weixin = new String[1];
        inBackground(() -> weixin[0] = app.getWeiXin());
        // An own code "AB12" would give "mryh_ab12".
        assertEquals("mryh_" + own.toLowerCase(), weixin[0]);

        // The same bridge on another host's page gets an empty string.
        web.loadUrl("http://other.example/page.html");
        inBackground(() -> weixin[0] = app.getWeiXin());
        assertEquals("", weixin[0]);
    }
}
